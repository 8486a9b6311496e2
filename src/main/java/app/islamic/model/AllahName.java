/*
 * An immutable entry that pairs a number with Arabic text, a transliteration and a meaning, with
 * value equality, hashing and printing over all four fields.
 */
package app.islamic.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.ui.helpers.LayoutFactory;
import java.util.Arrays;
import java.util.List;

public final class AllahName {
    /** A few of the names, shown one a day on the spiritual card. */
    public static final List<AllahName> ENTRIES = Arrays.asList(
            new AllahName(1, "الرَّحْمَٰنُ", "Ar-Rahman", "The Most Merciful"),
            new AllahName(2, "الرَّحِيمُ", "Ar-Rahim", "The Most Compassionate"),
            new AllahName(3, "الْمَلِكُ", "Al-Malik", "The King"),
            new AllahName(4, "الْقُدُّوسُ", "Al-Quddus", "The Most Holy"));

    public final int number;
    public final String arabic;
    public final String transliteration;
    public final String meaning;

    public AllahName(int number, @NonNull String arabic, @NonNull String transliteration, @NonNull String meaning) {
        this.number = number;
        this.arabic = arabic;
        this.transliteration = transliteration;
        this.meaning = meaning;
    }

    public final int hashCode() {
        // The int number seeds the hash as number × 31, arabic and transliteration go through
        // LayoutFactory.combineHash with 31, and the hash of meaning is added last.
        return this.meaning.hashCode() + LayoutFactory.combineHash(this.transliteration, LayoutFactory.combineHash(this.arabic, this.number * 31, 31), 31);
    }

    @NonNull
    public final String toString() {
        return "AllahName(number=" + this.number + ", arabic=" + this.arabic + ", transliteration=" + this.transliteration + ", meaning=" + this.meaning + ')';
    }

    public final boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof AllahName) {
                AllahName allahName = (AllahName) other;
                // number is compared first, so entries with different numbers return false before
                // any String comparison.
                if (this.number != allahName.number || !this.arabic.equals(allahName.arabic) || !this.transliteration.equals(allahName.transliteration) || !this.meaning.equals(allahName.meaning)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }
}
