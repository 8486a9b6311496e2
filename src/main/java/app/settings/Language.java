/*
 * The label languages; PrayerHelpers.getLabels reads them by ordinal (English, Urdu, Roman Urdu).
 */
package app.settings;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Language {
    ENGLISH("English"),
    URDU("اردو"),
    ROMAN_URDU("Roman Urdu");

    public static final List<Language> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    public final String label;

    Language(String label) {
        this.label = label;
    }
}
