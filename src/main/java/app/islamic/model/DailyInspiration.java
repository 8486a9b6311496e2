/*
 * Immutable content record that pairs Arabic text and a transliteration with translations in three
 * languages and references in two. It has value-style equals, hashCode and toString, and
 * getTranslation picks one translation for a given Language.
 */
package app.islamic.model;

import app.settings.Language;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import java.util.List;

public final class DailyInspiration {
  /** The travel supplication shown on the Safar tab and at start with Safar Boot on. */
  public static final DailyInspiration DUA_SAFAR = new DailyInspiration("dua_safar", ContentType.DUA,
      "سُبْحَانَ الَّذِي سَخَّرَ لَنَا هَٰذَا وَمَا كُنَّا لَهُ مُقْرِنِينَ وَإِنَّا إِلَىٰ رَبِّنَا لَمُنْقَلِبُونَ",
      "Subhanal-ladhi sakhkhara lana hadha wa ma kunna lahu muqrinin, wa inna ila Rabbina lamunqalibun",
      "Glory be to Him who placed this at our service, which we could not have done ourselves; and to our Lord we shall return.",
      "پاک ہے وہ جس نے اسے ہمارے بس میں کر دیا اور ہم اسے قابو میں لانے والے نہ تھے، اور بے شک ہم اپنے رب کی طرف لوٹنے والے ہیں",
      "Paak hai woh jis ne ise hamare bas mein kar diya aur hum ise qaboo mein laane wale na the, aur beshak hum apne Rab ki taraf lautne wale hain",
      "Az-Zukhruf 43:13-14", "الزخرف ۴۳:۱۳-۱۴");

  /** The Hadith and Dua tabs' content, one entry of the tab's type a day. */
  public static final List<DailyInspiration> ENTRIES = Arrays.asList(
      new DailyInspiration("hadith_niyyah", ContentType.HADITH, "إِنَّمَا الْأَعْمَالُ بِالنِّيَّاتِ", "Innamal a'malu bin-niyyat",
          "Actions are judged by their intentions.", "اعمال کا دار و مدار نیتوں پر ہے", "Amal ka daromadar niyyaton par hai",
          "Sahih al-Bukhari 1", "صحیح بخاری ۱"),
      new DailyInspiration("hadith_tuhur", ContentType.HADITH, "الطُّهُورُ شَطْرُ الْإِيمَانِ", "At-tuhuru shatrul iman",
          "Purity is half of faith.", "پاکیزگی نصف ایمان ہے", "Pakeezgi nisf iman hai", "Sahih Muslim 223", "صحیح مسلم ۲۲۳"),
      new DailyInspiration("hadith_quran", ContentType.HADITH, "خَيْرُكُمْ مَنْ تَعَلَّمَ الْقُرْآنَ وَعَلَّمَهُ", "Khairukum man ta'allamal Qur'ana wa 'allamahu",
          "The best of you are those who learn the Qur'an and teach it.", "تم میں بہترین وہ ہے جو قرآن سیکھے اور سکھائے",
          "Tum mein behtareen woh hai jo Quran seekhe aur sikhaye", "Sahih al-Bukhari 5027", "صحیح بخاری ۵۰۲۷"),
      new DailyInspiration("dua_hasanah", ContentType.DUA, "رَبَّنَا آتِنَا فِي الدُّنْيَا حَسَنَةً وَفِي الْآخِرَةِ حَسَنَةً وَقِنَا عَذَابَ النَّارِ",
          "Rabbana atina fid-dunya hasanatan wa fil-akhirati hasanatan wa qina 'adhaban-nar",
          "Our Lord, give us good in this world and good in the Hereafter, and save us from the punishment of the Fire.",
          "اے ہمارے رب! ہمیں دنیا میں بھلائی دے اور آخرت میں بھلائی دے اور ہمیں آگ کے عذاب سے بچا",
          "Aye hamare Rab! Humein duniya mein bhalai de aur akhirat mein bhalai de aur humein aag ke azaab se bacha",
          "Al-Baqarah 2:201", "البقرہ ۲:۲۰۱"),
      new DailyInspiration("dua_ilm", ContentType.DUA, "رَبِّ زِدْنِي عِلْمًا", "Rabbi zidni 'ilma", "My Lord, increase me in knowledge.",
          "اے میرے رب! میرا علم بڑھا دے", "Aye mere Rab! Mera ilm barha de", "Ta-Ha 20:114", "طٰہٰ ۲۰:۱۱۴"));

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
   * NullPointerException at the switch, and the default throw is reached only if Language
   * has a constant beyond ENGLISH, URDU and ROMAN_URDU. There is no fallback to English, so a null stored
   * translation is returned as null.
   */
  public final String getTranslation(Language language) {
    return switch (language) {
      case ENGLISH -> this.translationEn;
      case URDU -> this.translationUr;
      case ROMAN_URDU -> this.translationRo;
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
