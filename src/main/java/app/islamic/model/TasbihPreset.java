/*
 * An immutable preset made of an id, Arabic text, a transliteration, three meaning strings and a
 * default target count, with value equality, hashing and printing over all seven fields.
 */
package app.islamic.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.ui.helpers.LayoutFactory;
import java.util.Arrays;
import java.util.List;

public final class TasbihPreset {
    /** The car tasbih's presets, one a day. */
    public static final List<TasbihPreset> ENTRIES = Arrays.asList(
            new TasbihPreset("subhanallah", "سُبْحَانَ اللَّهِ", "SubhanAllah", "Glory be to Allah", "اللہ پاک ہے", "Allah paak hai", 33),
            new TasbihPreset("alhamdulillah", "الْحَمْدُ لِلَّهِ", "Alhamdulillah", "All praise is for Allah", "سب تعریفیں اللہ کے لیے ہیں", "Sab tareefein Allah ke liye hain", 33),
            new TasbihPreset("allahuakbar", "اللَّهُ أَكْبَرُ", "Allahu Akbar", "Allah is the Greatest", "اللہ سب سے بڑا ہے", "Allah sab se bara hai", 34));

    public final String id;
    public final String arabic;
    public final String transliteration;
    public final String meaningEn;
    public final String meaningUr;
    public final String meaningRo;
    public final int defaultTarget;

    /**
     * defaultTarget has no range check, so zero or negative values are stored as given.
     */
    public TasbihPreset(@NonNull String id, @NonNull String arabic, @NonNull String transliteration, @NonNull String meaningEn, @NonNull String meaningUr, @NonNull String meaningRo, int defaultTarget) {
        this.id = id;
        this.arabic = arabic;
        this.transliteration = transliteration;
        this.meaningEn = meaningEn;
        this.meaningUr = meaningUr;
        this.meaningRo = meaningRo;
        this.defaultTarget = defaultTarget;
    }

    public final int hashCode() {
        // id seeds the hash as id.hashCode() × 31, the five Strings are folded through
        // LayoutFactory.combineHash with 31 in declaration order, and defaultTarget is added at
        // the end. For example, two presets that differ only in a defaultTarget of 33 versus 100
        // have hashes exactly 67 apart.
        return LayoutFactory.combineHash(this.meaningRo, LayoutFactory.combineHash(this.meaningUr, LayoutFactory.combineHash(this.meaningEn, LayoutFactory.combineHash(this.transliteration, LayoutFactory.combineHash(this.arabic, this.id.hashCode() * 31, 31), 31), 31), 31), 31) + this.defaultTarget;
    }

    @NonNull
    public final String toString() {
        return "TasbihPreset(id=" + this.id + ", arabic=" + this.arabic + ", transliteration=" + this.transliteration + ", meaningEn=" + this.meaningEn + ", meaningUr=" + this.meaningUr + ", meaningRo=" + this.meaningRo + ", defaultTarget=" + this.defaultTarget + ')';
    }

    public final boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof TasbihPreset) {
                TasbihPreset tasbihPreset = (TasbihPreset) other;
                // defaultTarget is also compared, so two presets with identical texts but
                // different targets are not equal.
                if (!this.id.equals(tasbihPreset.id) || !this.arabic.equals(tasbihPreset.arabic) || !this.transliteration.equals(tasbihPreset.transliteration) || !this.meaningEn.equals(tasbihPreset.meaningEn) || !this.meaningUr.equals(tasbihPreset.meaningUr) || !this.meaningRo.equals(tasbihPreset.meaningRo) || this.defaultTarget != tasbihPreset.defaultTarget) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }
}
