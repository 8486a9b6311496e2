/*
 * The start example (not a test): Robolectric stands in for the car head unit. It creates CarApp
 * and CarLauncherActivity as the host would, opens each rail tab and writes a picture of the
 * screen to target/screens/<tab>.png. Run it with the README's start command.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StartExample {
    @Test
    public void start() throws Exception {
        CarLauncherActivity activity = Robolectric.buildActivity(CarLauncherActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String[] tabs = {"home", "qibla", "hijri", "apps", "night", "setup"};
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < tabs.length; i++) {
            activity.railItems.get(i).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1024, 600);
            Bitmap bitmap = Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, tabs[i] + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/screens/" + tabs[i] + ".png");
            if (i == 4) {
                activity.nightView.performClick();
            }
        }
    }
}
