/*
 * Robolectric tests for the apps panel and the home screen's quick drive tiles. Four launchable
 * apps are registered in the shadow PackageManager before the activity is built. The main looper
 * is drained and rail item 3 switches to the apps panel, whose grid cardLabels reads row by row.
 */
package com.britetec.mymadanitheme.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.assets.AppListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Apps tab and the quick drive tiles: installed launchable apps, filtered, ordered and launched. */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {
    private Application app;
    private CarLauncherActivity activity;
    private AppListView apps;

    /**
     * Registers the package and an exported ".Main" activity with a MAIN/LAUNCHER filter, which
     * makes it launchable; the label goes on both the application and the activity.
     */
    private void install(String pkg, String label) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = pkg;
        activityInfo.name = pkg + ".Main";
        activityInfo.applicationInfo = appInfo;
        activityInfo.nonLocalizedLabel = label;
        activityInfo.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = appInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activityInfo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), filter);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install("com.example.zeta", "Zeta");
        install("com.example.alpha", "alpha");
        install("com.music.player", "Tunes");
        install("com.example.maps", "Maps");
        activity = Robolectric.buildActivity(CarLauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.railItems.get(3).performClick();
        apps = activity.appsPanel;
    }

    /**
     * Only LinearLayout children of a row count as cards, and a card's label is its second child.
     */
    private List<String> cardLabels() {
        List<String> labels = new ArrayList<>();
        for (int r = 0; r < apps.grid.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) apps.grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c) instanceof LinearLayout) labels.add(((TextView) ((ViewGroup) row.getChildAt(c)).getChildAt(1)).getText().toString());
            }
        }
        return labels;
    }

    @Test
    public void listsEveryLaunchableAppByPriorityThenLabelFiltersAndLaunches() {
        // There are five cards: the four installed plus this app. Maps and Tunes lead, and the
        // rest are ordered ignoring case, so "alpha" precedes "myMadaniTheme Car" and "Zeta",
        // while a case-sensitive order would put Zeta first.
        assertEquals(List.of("Maps", "Tunes", "alpha", "myMadaniTheme Car", "Zeta"), cardLabels());
        assertEquals("All Head Unit Apps (5)", apps.title.getText().toString());

        // "ZE" matches Zeta ignoring case. "example" matches no label but does match the
        // com.example packages, so the filter also searches package names and keeps the same
        // order.
        apps.searchField.setText("ZE");
        assertEquals(List.of("Zeta"), cardLabels());
        apps.searchField.setText("example");
        assertEquals(List.of("Maps", "alpha", "Zeta"), cardLabels());

        ((LinearLayout) apps.grid.getChildAt(0)).getChildAt(2).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.zeta", started.getComponent().getPackageName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.railItems.get(0).performClick();
        ViewGroup side = (ViewGroup) activity.qiblaCardText.getParent();
        // The quick drive tiles sit two children after the Qibla card text; the first is Maps and
        // launches com.example.maps.
        ViewGroup tiles = (ViewGroup) side.getChildAt(side.indexOfChild(activity.qiblaCardText) + 2);
        assertEquals("Maps", ((TextView) ((ViewGroup) tiles.getChildAt(0)).getChildAt(1)).getText().toString());
        tiles.getChildAt(0).performClick();
        assertEquals("com.example.maps", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void emptyQueryShowsAllAgainAndAPackageWithoutLaunchIntentIsIgnored() {
        apps.searchField.setText("nothing-matches");
        assertEquals(List.of(), cardLabels());
        // A blank query counts as empty and brings back all five cards.
        apps.searchField.setText("  ");
        assertEquals(5, cardLabels().size());

        // Cleared so the null check sees only what launchPackage starts for a package that is not
        // installed.
        shadowOf(app).clearNextStartedActivities();
        apps.launcher.launchPackage("com.not.installed");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
