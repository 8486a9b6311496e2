/*
 * The two translation sets a QuranAyahEntry carries.
 */
package app.settings;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum QuranSource {
    KANZUL_IMAN("Kanzul Iman", "کنز الایمان"),
    KANZUL_IRFAN("Kanzul Irfan", "کنز العرفان");

    public static final List<QuranSource> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    public final String labelEn;
    public final String labelUr;

    QuranSource(String labelEn, String labelUr) {
        this.labelEn = labelEn;
        this.labelUr = labelUr;
    }

    /**
     * Only URDU gets the Urdu label; ENGLISH and ROMAN_URDU both get the English one, so
     * ROMAN_URDU with KANZUL_IMAN shows "Kanzul Iman".
     */
    public String label(Language language) {
        return language == Language.URDU ? labelUr : labelEn;
    }
}
