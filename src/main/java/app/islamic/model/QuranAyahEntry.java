/*
 * An immutable record of one verse entry: an id, a surah number, two surah names, a label, the
 * Arabic text, a transliteration and six translation strings in two sets of three. It has no logic
 * beyond value semantics, so two entries built from the same thirteen values compare equal, hash
 * alike and print the same.
 */
package app.islamic.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.ui.helpers.LayoutFactory;
import java.util.Arrays;
import java.util.List;

public final class QuranAyahEntry {
    /** The spiritual card's verses, a few short ones with both translation sets. */
    public static final List<QuranAyahEntry> ENTRIES = Arrays.asList(
            new QuranAyahEntry("2_152", 2, "Al-Baqarah", "البقرہ", "2:152", "فَاذْكُرُونِي أَذْكُرْكُمْ", "Fazkuruni azkurkum",
                    "تو میری یاد کرو، میں تمہیں یاد کروں گا", "To meri yaad karo, main tumhein yaad karunga", "So remember Me; I will remember you.",
                    "سو تم مجھے یاد کیا کرو، میں تمہیں یاد رکھوں گا", "So tum mujhe yaad kiya karo, main tumhein yaad rakhunga", "So remember Me, and I shall keep you in remembrance."),
            new QuranAyahEntry("13_28", 13, "Ar-Ra'd", "الرعد", "13:28", "أَلَا بِذِكْرِ اللَّهِ تَطْمَئِنُّ الْقُلُوبُ", "Ala bi-dhikrillahi tatma'innul qulub",
                    "سن لو! اللہ کی یاد ہی میں دلوں کا چین ہے", "Sun lo! Allah ki yaad hi mein dilon ka chain hai", "Listen! In the remembrance of Allah hearts find rest.",
                    "جان لو کہ اللہ ہی کے ذکر سے دلوں کو اطمینان نصیب ہوتا ہے", "Jaan lo ke Allah hi ke zikr se dilon ko itminan naseeb hota hai", "Know that hearts find peace only in the remembrance of Allah."),
            new QuranAyahEntry("94_6", 94, "Ash-Sharh", "الانشراح", "94:6", "إِنَّ مَعَ الْعُسْرِ يُسْرًا", "Inna ma'al 'usri yusra",
                    "بے شک دشواری کے ساتھ آسانی ہے", "Beshak dushwari ke saath aasani hai", "Indeed, with hardship there is ease.",
                    "یقیناً ہر دشواری کے ساتھ آسانی ہے", "Yaqeenan har dushwari ke saath aasani hai", "Surely with every hardship comes ease."));

    public final String id;
    public final int surahNumber;
    public final String surahNameEn;
    public final String surahNameUr;
    public final String ayahLabel;
    public final String arabic;
    public final String transliteration;
    public final String kanzulImanUrdu;
    public final String kanzulImanRoman;
    public final String kanzulImanEnglish;
    public final String kanzulIrfanUrdu;
    public final String kanzulIrfanRoman;
    public final String kanzulIrfanEnglish;

    /**
     * The arguments are stored exactly as passed, with no validation, and since every field is
     * final and of type String or int, an entry cannot change after construction.
     */
    public QuranAyahEntry(@NonNull String id, int surahNumber, @NonNull String surahNameEn, @NonNull String surahNameUr, @NonNull String ayahLabel, @NonNull String arabic, @NonNull String transliteration, @NonNull String kanzulImanUrdu, @NonNull String kanzulImanRoman, @NonNull String kanzulImanEnglish,
                           @NonNull String kanzulIrfanUrdu, @NonNull String kanzulIrfanRoman, @NonNull String kanzulIrfanEnglish) {
        this.id = id;
        this.surahNumber = surahNumber;
        this.surahNameEn = surahNameEn;
        this.surahNameUr = surahNameUr;
        this.ayahLabel = ayahLabel;
        this.arabic = arabic;
        this.transliteration = transliteration;
        this.kanzulImanUrdu = kanzulImanUrdu;
        this.kanzulImanRoman = kanzulImanRoman;
        this.kanzulImanEnglish = kanzulImanEnglish;
        this.kanzulIrfanUrdu = kanzulIrfanUrdu;
        this.kanzulIrfanRoman = kanzulIrfanRoman;
        this.kanzulIrfanEnglish = kanzulIrfanEnglish;
    }

    public final int hashCode() {
        // Fields are folded from the innermost call outward. id seeds the value as (id.hashCode()
        // × 31 + surahNumber) × 31, then each String from surahNameEn to kanzulIrfanRoman passes
        // through LayoutFactory.combineHash with 31, and kanzulIrfanEnglish's hash is added last.
        // If a field is added, it must also enter both this chain and equals.
        return this.kanzulIrfanEnglish.hashCode() + LayoutFactory.combineHash(this.kanzulIrfanRoman, LayoutFactory.combineHash(this.kanzulIrfanUrdu, LayoutFactory.combineHash(this.kanzulImanEnglish, LayoutFactory.combineHash(this.kanzulImanRoman, LayoutFactory.combineHash(this.kanzulImanUrdu, LayoutFactory.combineHash(this.transliteration, LayoutFactory.combineHash(this.arabic, LayoutFactory.combineHash(this.ayahLabel, LayoutFactory.combineHash(this.surahNameUr, LayoutFactory.combineHash(this.surahNameEn, ((this.id.hashCode() * 31) + this.surahNumber) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @NonNull
    public final String toString() {
        // Every field is printed, including the full Arabic and translation texts, so the output
        // can be long.
        return "QuranAyahEntry(id=" + this.id + ", surahNumber=" + this.surahNumber + ", surahNameEn=" + this.surahNameEn + ", surahNameUr=" + this.surahNameUr + ", ayahLabel=" + this.ayahLabel + ", arabic=" + this.arabic + ", transliteration=" + this.transliteration + ", kanzulImanUrdu=" + this.kanzulImanUrdu + ", kanzulImanRoman=" + this.kanzulImanRoman + ", kanzulImanEnglish=" + this.kanzulImanEnglish + ", kanzulIrfanUrdu=" + this.kanzulIrfanUrdu + ", kanzulIrfanRoman=" + this.kanzulIrfanRoman + ", kanzulIrfanEnglish=" + this.kanzulIrfanEnglish + ')';
    }

    public final boolean equals(@Nullable Object other) {
        // Identity returns true at once. Any other object that is not a QuranAyahEntry, including
        // null, fails instanceof and returns false.
        if (this != other) {
            if (other instanceof QuranAyahEntry) {
                QuranAyahEntry quranAyahEntry = (QuranAyahEntry) other;
                // id and surahNumber are compared first, so entries with different ids return
                // false before any long text field is compared.
                if (!this.id.equals(quranAyahEntry.id) || this.surahNumber != quranAyahEntry.surahNumber || !this.surahNameEn.equals(quranAyahEntry.surahNameEn) || !this.surahNameUr.equals(quranAyahEntry.surahNameUr) || !this.ayahLabel.equals(quranAyahEntry.ayahLabel) || !this.arabic.equals(quranAyahEntry.arabic) || !this.transliteration.equals(quranAyahEntry.transliteration) || !this.kanzulImanUrdu.equals(quranAyahEntry.kanzulImanUrdu) || !this.kanzulImanRoman.equals(quranAyahEntry.kanzulImanRoman) || !this.kanzulImanEnglish.equals(quranAyahEntry.kanzulImanEnglish) || !this.kanzulIrfanUrdu.equals(quranAyahEntry.kanzulIrfanUrdu) || !this.kanzulIrfanRoman.equals(quranAyahEntry.kanzulIrfanRoman) || !this.kanzulIrfanEnglish.equals(quranAyahEntry.kanzulIrfanEnglish)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }
}
