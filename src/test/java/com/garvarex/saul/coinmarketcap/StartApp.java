/*
 * Launches Navigation and lets it settle by draining the main looper in rounds with short sleeps
 * between them. It then prints the text of every visible TextView in the window and renders the
 * window into target/screen.png. print walks the view tree depth first and stops at any view that
 * is not visible.
 */
package com.garvarex.saul.coinmarketcap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (README): launches Navigation against the API stand-in, prints what
 * its first screen shows and writes target/screen.png. Kept out of the test suite by its name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            // Fifty rounds of idle plus a 40 ms sleep give about two seconds for background work
            // to post results back to the main thread, which a single idle would miss.
            for (int i = 0; i < 50; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(40);
            }
            View decor = c.get().getWindow().getDecorView();
            System.out.println("== Navigation shows ==");
            print(decor);
            // NATIVE graphics mode lets draw paint real pixels, and the bitmap takes the decor
            // view's laid-out width and height.
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            // FileOutputStream throws if the target directory does not exist.
            try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        }
    }

    private static void print(View view) {
        // An invisible or gone view ends the walk for its whole subtree, so text in its children
        // is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and because buttons and edit texts are TextView subclasses,
        // their text prints too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
