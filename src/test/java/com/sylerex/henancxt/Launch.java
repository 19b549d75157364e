package com.sylerex.henancxt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sylerex.henancxt.app.GuideActivity;
import com.sylerex.henancxt.app.MainActivity;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn -B test -Dtest=Launch): does the host's part — the stand-in
 * server up, permissions granted, the launcher intent launched — lets the app run until
 * MainActivity shows, prints its visible texts and writes target/start.png.
 */
public class Launch extends AppTest {
    @Test
    public void start() throws Exception {
        launch();
        // A first run shows the guide; it is left the way a user leaves it, by its start button.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        if (shadowOf(app()).peekNextStartedActivity().getComponent()
                .getClassName().equals(GuideActivity.class.getName())) {
            GuideActivity guide = follow(GuideActivity.class);
            System.out.println("GuideActivity shows: " + visibleTexts(guide));
            startButton(guide.findViewById(R.id.gv_guide)).performClick();
        }
        MainActivity main = follow(MainActivity.class);
        run(3000);
        System.out.println("MainActivity shows: " + visibleTexts(main));
        View decor = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static Button startButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = startButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
