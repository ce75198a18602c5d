package dallavan.com.photoblender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.data.TemplateRepository;

/**
 * The start command (README): runs the launcher activity, or with -Dmode=N, after the launcher has
 * loaded the app's resources, FunctionActivity with launch mode N and then the activity it opens,
 * and writes its window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String mode = System.getProperty("mode");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> !TemplateRepository.templateMap.isEmpty());
        if (mode != null) {
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // the launcher's own starts (the permission request) are not followed
            }
            activity = TestSupport.startMode(Integer.parseInt(mode));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        TestSupport.idle();
        TestSupport.layOut(activity);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + activity.getClass().getSimpleName() + ")");
    }
}
