/*
 * Robolectric tests of the home screen's spiritual card: which of its tabs opens first, what each
 * tab shows for the day, and how the tasbih counter counts and wraps. Each test writes its
 * preferences before start() builds the activity, because the card reads language, Quran source
 * and the Safar Boot switch from them.
 */
package com.britetec.mymadanitheme.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import app.assets.SpiritualTab;
import app.islamic.model.AllahName;
import app.islamic.model.ContentType;
import app.islamic.model.DailyInspiration;
import app.islamic.model.QuranAyahEntry;
import app.islamic.model.TasbihPreset;
import app.settings.Language;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home spiritual card's six tabs, the tasbih counter and Safar Boot. */
@RunWith(RobolectricTestRunner.class)
public class SpiritualCardTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("madani_car_prefs", Context.MODE_PRIVATE);
    }

    private CarLauncherActivity start() {
        // Idling after setup runs the posted work that fills the card.
        CarLauncherActivity activity = Robolectric.buildActivity(CarLauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(CarLauncherActivity a) {
        return a.spiritualText.getText().toString();
    }

    private static void tab(CarLauncherActivity a, SpiritualTab tab) {
        // The tab strip's children follow the enum's order, so ordinal() picks the child.
        a.spiritualTabs.getChildAt(tab.ordinal()).performClick();
    }

    @Test
    public void tabsShowTheirContentInTheStoredLanguageAndTasbihCountsToItsTarget() {
        CarLauncherActivity a = start();
        assertSame(SpiritualTab.SAFAR, a.spiritualTab);
        assertTrue(text(a).contains(DailyInspiration.DUA_SAFAR.arabic));
        int day = a.times.date.getDayOfYear();

        tab(a, SpiritualTab.AYAH);
        // The ayah is picked by day of year modulo the entry count; for example, day 45 with 30
        // entries gives index 15.
        QuranAyahEntry ayah = QuranAyahEntry.ENTRIES.get(day % QuranAyahEntry.ENTRIES.size());
        assertTrue(text(a).startsWith(ayah.arabic + "\n" + ayah.kanzulImanEnglish));
        tab(a, SpiritualTab.HADITH);
        assertTrue(text(a).contains("— Sahih"));
        tab(a, SpiritualTab.DUA);
        // The dua is entry 3 or entry 4, depending on whether the day of year is even or odd.
        DailyInspiration dua = DailyInspiration.ENTRIES.get(3 + day % 2);
        assertSame(ContentType.DUA, dua.type);
        assertTrue(text(a).contains(dua.getTranslation(Language.ENGLISH)));
        tab(a, SpiritualTab.NAMES);
        assertTrue(text(a).contains(AllahName.ENTRIES.get(day % AllahName.ENTRIES.size()).transliteration));

        tab(a, SpiritualTab.TASBIH);
        assertEquals(View.VISIBLE, a.tasbihButton.getVisibility());
        assertEquals("TAP", a.tasbihButton.getText().toString());
        TasbihPreset preset = TasbihPreset.ENTRIES.get(day % TasbihPreset.ENTRIES.size());
        // Tapping the preset's target number of times shows "target / target", and the next tap
        // wraps the count to 1.
        for (int i = 0; i < preset.defaultTarget; i++) a.tasbihButton.performClick();
        assertTrue(text(a).endsWith(preset.defaultTarget + " / " + preset.defaultTarget));
        a.tasbihButton.performClick();
        assertTrue(text(a).endsWith("\n1 / " + preset.defaultTarget));

        // Preferences are changed under the running activity, and reopening the home rail
        // re-renders the card with the Urdu text and the Kanz-ul-Irfan source.
        prefs.edit().putString("lang", "URDU").putString("quran_src", "KANZUL_IRFAN").commit();
        tab(a, SpiritualTab.AYAH);
        a.railItems.get(0).performClick();
        assertTrue(text(a).contains(ayah.kanzulIrfanUrdu));
        assertTrue(text(a).contains("کنز العرفان"));
        tab(a, SpiritualTab.HADITH);
        assertTrue(text(a).contains("— صحیح"));
    }

    @Test
    public void withSafarBootOffTheCardOpensOnTheAyah() {
        // With Safar Boot off the card opens on the Ayah, and the tasbih button stays hidden.
        prefs.edit().putBoolean("dua_safar_start", false).commit();
        CarLauncherActivity a = start();
        assertSame(SpiritualTab.AYAH, a.spiritualTab);
        assertEquals(View.GONE, a.tasbihButton.getVisibility());
    }
}
