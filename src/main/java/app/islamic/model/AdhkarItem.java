/*
 * An immutable text item tagged with an AdhkarPeriod, carrying an id, Arabic text, a
 * transliteration, three translations and a target count, with value equality, hashing and
 * printing over all eight fields.
 */
package app.islamic.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.ui.helpers.LayoutFactory;

public final class AdhkarItem {
    public final String id;
    /**
     * The value is one of MORNING, EVENING or SLEEP.
     */
    public final AdhkarPeriod period;
    public final String arabic;
    public final String transliteration;
    public final String translationEn;
    public final String translationUr;
    public final String translationRo;
    public final int targetCount;

    public AdhkarItem(@NonNull String id, @NonNull AdhkarPeriod period, @NonNull String arabic, @NonNull String transliteration, @NonNull String translationEn, @NonNull String translationUr, @NonNull String translationRo, int targetCount) {
        this.id = id;
        this.period = period;
        this.arabic = arabic;
        this.transliteration = transliteration;
        this.translationEn = translationEn;
        this.translationUr = translationUr;
        this.translationRo = translationRo;
        this.targetCount = targetCount;
    }

    public final int hashCode() {
        // The seed is (id.hashCode() × 31 + period.hashCode()) × 31, and the five Strings are then
        // folded through combineHash with targetCount added last. An enum's hashCode is its
        // identity hash, so this value can differ between process runs and should not be stored.
        return LayoutFactory.combineHash(this.translationRo, LayoutFactory.combineHash(this.translationUr, LayoutFactory.combineHash(this.translationEn, LayoutFactory.combineHash(this.transliteration, LayoutFactory.combineHash(this.arabic, (this.period.hashCode() + (this.id.hashCode() * 31)) * 31, 31), 31), 31), 31), 31) + this.targetCount;
    }

    @NonNull
    public final String toString() {
        return "AdhkarItem(id=" + this.id + ", period=" + this.period + ", arabic=" + this.arabic + ", transliteration=" + this.transliteration + ", translationEn=" + this.translationEn + ", translationUr=" + this.translationUr + ", translationRo=" + this.translationRo + ", targetCount=" + this.targetCount + ')';
    }

    public final boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof AdhkarItem) {
                AdhkarItem adhkarItem = (AdhkarItem) other;
                // period is compared with != because enum constants are singletons, and id is
                // checked first.
                if (!this.id.equals(adhkarItem.id) || this.period != adhkarItem.period || !this.arabic.equals(adhkarItem.arabic) || !this.transliteration.equals(adhkarItem.transliteration) || !this.translationEn.equals(adhkarItem.translationEn) || !this.translationUr.equals(adhkarItem.translationUr) || !this.translationRo.equals(adhkarItem.translationRo) || this.targetCount != adhkarItem.targetCount) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }
}
