/*
 * Checks that each adapter builds a row from the item at the given position. It shows a row with
 * no second title at position 0, so position 1 must be the item read. The banner row is a
 * NetworkImageView that loads the URL held in title2, and the multi-choice row is a
 * CheckedTextView that shows title1.
 */
package com.lantavik.umkm;

import android.app.Activity;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.lantavik.umkm.adapter.AdapterBanner;
import com.lantavik.umkm.adapter.AdapterListMulti;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.data.ListData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.lantavik.umkm.StubServer.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * AdapterBanner and AdapterListMulti render their rows from ListData.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void bannerRowsShowTitle2sImageAndListMultiRowsTitle1() throws Exception {
        // Adapters need a real Context and a parent, so a set-up Activity supplies both, with the
        // parent set as its content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        ListData banner = new ListData();
        banner.setTitle1("Pameran UMKM");
        banner.setTitle2(AppConfig.URL + "img/banner1.png");
        ListData kosong = new ListData();
        kosong.setTitle1("Belanja Lokal");

        // Position 1 is the banner item, so the image row loads AppConfig.URL + "img/banner1.png".
        final NetworkImageView gambar = (NetworkImageView) new AdapterBanner(activity, Arrays.asList(kosong, banner))
                .getView(1, null, parent);
        parent.addView(gambar);
        // The image only loads once the view is attached, so it is added to the parent before
        // waiting for a drawable.
        waitFor(() -> gambar.getDrawable() != null);

        AdapterListMulti multi = new AdapterListMulti(activity, Arrays.asList(kosong, banner));
        // Position 1 again, so the expected text is the banner's title1 rather than the title1 of
        // the item at position 0.
        assertEquals("Pameran UMKM", ((CheckedTextView) multi.getView(1, null, parent)).getText().toString());
    }
}
