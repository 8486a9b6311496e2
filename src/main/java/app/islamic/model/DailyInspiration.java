/*
 * Immutable content record that pairs Arabic text and a transliteration with translations in three
 * languages and references in two. It has value-style equals, hashCode and toString, and
 * getTranslation picks one translation for a given Settings.Language.
 */
package app.islamic.model;

import app.settings.Settings;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class DailyInspiration {
  public final String inspirationId;
  public final ContentType type;
  public final String arabic;
  public final String transliteration;
  public final String translationEn;
  public final String translationUr;
  /**
   * The RO translation has no matching reference field; only referenceEn and referenceUr exist.
   */
  public final String translationRo;
  public final String referenceEn;
  public final String referenceUr;

  public DailyInspiration(String inspirationId, ContentType type, String arabic, String transliteration, String translationEn, String translationUr, String translationRo, String referenceEn, String referenceUr) {
    this.inspirationId = inspirationId;
    this.type = type;
    this.arabic = arabic;
    this.transliteration = transliteration;
    this.translationEn = translationEn;
    this.translationUr = translationUr;
    this.translationRo = translationRo;
    this.referenceEn = referenceEn;
    this.referenceUr = referenceUr;
  }

  /**
   * Maps each language constant to its own translation field. A null language fails with a
   * NullPointerException at the switch, and the default throw is reached only if Settings.Language
   * has a constant beyond EN, UR and RO. There is no fallback to English, so a null stored
   * translation is returned as null.
   */
  public final String getTranslation(Settings.Language language) {
    return switch (language) {
      case EN -> this.translationEn;
      case UR -> this.translationUr;
      case RO -> this.translationRo;
      default -> throw new NoWhenBranchMatchedException();
    };
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof DailyInspiration)) {
      return false;
    } else {
      // All nine fields take part: type is compared by identity with !=, and the strings use
      // null-tolerant areEqual, returning at the first difference.
      DailyInspiration p = (DailyInspiration)o;
      if (!Intrinsics.areEqual(this.inspirationId, p.inspirationId)) {
        return false;
      } else if (this.type != p.type) {
        return false;
      } else if (!Intrinsics.areEqual(this.arabic, p.arabic)) {
        return false;
      } else if (!Intrinsics.areEqual(this.transliteration, p.transliteration)) {
        return false;
      } else if (!Intrinsics.areEqual(this.translationEn, p.translationEn)) {
        return false;
      } else if (!Intrinsics.areEqual(this.translationUr, p.translationUr)) {
        return false;
      } else if (!Intrinsics.areEqual(this.translationRo, p.translationRo)) {
        return false;
      } else if (!Intrinsics.areEqual(this.referenceEn, p.referenceEn)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.referenceUr, p.referenceUr);
      }
    }
  }

  @Override
  public int hashCode() {
    // Each field is dereferenced, so hashCode needs all nine to be non-null, and the 31-multiplier
    // chain makes the result depend on field order.
    int result = this.inspirationId.hashCode();
    result = result * 31 + this.type.hashCode();
    result = result * 31 + this.arabic.hashCode();
    result = result * 31 + this.transliteration.hashCode();
    result = result * 31 + this.translationEn.hashCode();
    result = result * 31 + this.translationUr.hashCode();
    result = result * 31 + this.translationRo.hashCode();
    result = result * 31 + this.referenceEn.hashCode();
    result = result * 31 + this.referenceUr.hashCode();
    return result;
  }

  @Override
  public String toString() {
    // Prints every field in full, including the Arabic text and all three translations, so the
    // output can be long.
    return "DailyInspiration(" +
        "id=" + this.inspirationId +
        ", type=" + this.type +
        ", arabic=" + this.arabic +
        ", transliteration=" + this.transliteration +
        ", translationEn=" + this.translationEn +
        ", translationUr=" + this.translationUr +
        ", translationRo=" + this.translationRo +
        ", referenceEn=" + this.referenceEn +
        ", referenceUr=" + this.referenceUr +
        ")";
  }
}
