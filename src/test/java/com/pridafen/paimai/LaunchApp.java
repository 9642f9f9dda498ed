/*
 * Starts the app's launcher screen under Robolectric and captures what it shows. When the
 * paimai.api system property is empty or unset, it first starts an in-process StandInBackend and
 * puts that backend's URL in the property; a backend named by the property is used as it is. After
 * the app settles, it clicks through a welcome dialog if one is showing. It then lays the
 * activity's decor view out at 1080 by 1920, prints every visible non-empty text and renders the
 * same tree into a PNG. A backend this run started is stopped after the screenshot is written.
 */
package com.pridafen.paimai;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridafen.paimai.standin.StandInBackend;
import com.pridafen.paimai.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.pridafen.paimai.StandIn.settle;

/**
 * The README's start command: starts the launcher MainActivity under Robolectric (the app's host
 * here) against the stand-in backend (in-process, unless -Dpaimai.api names a running one), agrees
 * to the welcome dialog, prints the texts on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        // Stays null when paimai.api was already set, and the stop at the end relies on that to
        // leave an outside backend running.
        StandInBackend backend = null;
        // The empty default makes an unset property and an empty one take the same branch.
        if (System.getProperty("paimai.api", "").isEmpty()) {
            backend = StandInBackend.start(0);
            // Set before MainActivity is built, so the address is in place by the time the
            // activity starts.
            System.setProperty("paimai.api", backend.baseUrl());
        }
        System.out.println("backend: " + System.getProperty("paimai.api"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2000);
        Dialog welcome = ShadowDialog.getLatestDialog();
        // getLatestDialog can be null when no dialog was ever created, and a dialog can exist but
        // already be dismissed; either case skips the click.
        if (welcome != null && welcome.isShowing()) {
            System.out.println("== welcome dialog");
            print(welcome.getWindow().getDecorView());
            // After tv_zdl is clicked, settling a second time lets whatever the click starts
            // finish before the main screen is printed and drawn.
            welcome.findViewById(R.id.tv_zdl).performClick();
            settle(3000);
        }
        View root = activity.getWindow().getDecorView();
        // An explicit EXACTLY measure and layout fixes the tree at 1080x1920, the same size as the
        // bitmap drawn below, so printing and drawing see one layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== MainActivity");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // With GraphicsMode NATIVE the draw produces real pixels rather than an empty bitmap.
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must already exist, or
        // FileOutputStream throws.
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Depth-first walk, parent before children. A view that is not VISIBLE is skipped together
     * with its whole subtree, so the texts of children inside an INVISIBLE or GONE container are
     * never printed. Each non-empty TextView text goes on its own indented line.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
