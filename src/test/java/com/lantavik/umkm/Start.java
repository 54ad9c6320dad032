/*
 * Waits until the home screen has categories, products and banner dots, then two more seconds. It
 * then lays out the window's decor view at its own size and draws it into a bitmap. Native
 * graphics mode makes Canvas produce real pixels, and the qualifiers fix a 360 by 720 dp screen.
 */
package com.lantavik.umkm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (not a test): runs stubs/server.py, opens MainActivity under Robolectric, waits for
 * the home screen's answers, prints the texts on the screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Start {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView kategori = activity.findViewById(R.id.list_kategori);
        final GridView produk = activity.findViewById(R.id.list_produk);
        final LinearLayout dots = activity.findViewById(R.id.pagesContainer);
        // The three conditions must all hold, because the grids and banners arrive as separate
        // answers.
        StubServer.waitFor(() -> kategori.getCount() > 0 && produk.getCount() > 0 && dots.getChildCount() > 0);
        long end = System.currentTimeMillis() + 2000;
        // waitFor is used here as a poll that only ends once the two seconds of wall time have
        // passed.
        StubServer.waitFor(() -> System.currentTimeMillis() > end);

        View root = activity.getWindow().getDecorView();
        print(root);
        // The views are measured at exactly the current window size and laid out again, so the
        // drawing matches what the loaded data changed.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start.png");
    }

    /**
     * Walks the tree depth first, in child order, and prints each shown TextView with text;
     * buttons and EditTexts are TextViews, so their texts print too.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
