/*
 * The launcher themes, in the ordinal order ThemePalettes maps to palettes: AUTO_SOLAR picks light
 * or dark by prayer period and NIGHT_RED is the crimson palette.
 */
package app.assets;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ThemeMode {
    AUTO_SOLAR("Auto Solar"),
    ANDALUSIAN_IVORY("Andalusian Ivory"),
    MAKKAH_MIDNIGHT("Makkah Midnight"),
    MADINAH_EMERALD("Madinah Emerald"),
    RAMADAN_GOLD("Ramadan Gold"),
    FAJR_SAPPHIRE("Fajr Sapphire"),
    AL_AQSA_DAWN("Al-Aqsa Dawn"),
    IZNIK_TURQUOISE("Iznik Turquoise"),
    DESERT_CRESCENT("Desert Crescent"),
    NABAWI_MARBLE("Nabawi Marble"),
    NIGHT_RED("Night Red");

    public static final List<ThemeMode> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    public final String label;

    ThemeMode(String label) {
        this.label = label;
    }
}
