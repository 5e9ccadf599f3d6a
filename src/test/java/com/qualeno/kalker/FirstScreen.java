/*
 * Starts MainActivity under Robolectric with native graphics, prints the visible text of its first
 * screen, and saves a PNG picture of the window. The main looper is idled for two seconds first so
 * that posted and delayed work has run. The picture path comes from the kalker.screenshot system
 * property, or target/first-screen.png when it is unset.
 */
package com.qualeno.kalker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * MainActivity as the host starts it; run by Start, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstScreen {

    @Test
    public void show() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View root = activity.getWindow().getDecorView();
        System.out.println("First screen:");
        print(root);

        // Native graphics mode makes draw paint real pixels into this bitmap, which is sized to
        // the laid-out decor view.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        String file = System.getProperty("kalker.screenshot", "target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all its
     * children. EditText is checked before TextView because it is one, so its hint shows in
     * brackets even when its text is empty. Other text views print only when they hold text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof EditText)
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
