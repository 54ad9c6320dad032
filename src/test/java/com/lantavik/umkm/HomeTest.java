/*
 * Exercises the home tab of MainActivity as a shopper sees it: the tab switch, the banner slider
 * and its dots, the category and product grids, search, and the links to Produk and Kategori. A
 * new MainActivity is built before each test. Every route to Produk is checked through the same
 * six extras, where an empty string means no filter. Lists fill only after the stub server
 * answers, so counts are polled with waitFor.
 */
package com.lantavik.umkm;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lantavik.umkm.activity.Kategori;
import com.lantavik.umkm.activity.Login;
import com.lantavik.umkm.activity.Produk;
import com.lantavik.umkm.data.ListDataProduk;
import com.lantavik.umkm.fragment.AkunFragment;
import com.lantavik.umkm.fragment.BerandaFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lantavik.umkm.StubServer.next;
import static com.lantavik.umkm.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab as a shopper uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Built again before each test, so no test sees another test's fragments or started intents.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Every home-tab route passes the UMKM extras as empty strings rather than leaving them out,
     * so getStringExtra returns "" and not null.
     */
    private static void assertOpensProduk(Intent intent, String idKategori, String namaKategori, String search) {
        assertEquals(Produk.class.getName(), intent.getComponent().getClassName());
        assertEquals(idKategori, intent.getStringExtra("id_kategori"));
        assertEquals(namaKategori, intent.getStringExtra("nama_kategori"));
        assertEquals(search, intent.getStringExtra("search"));
        assertEquals("", intent.getStringExtra("id_umkm"));
        assertEquals("", intent.getStringExtra("nama_umkm"));
    }

    @Test
    public void opensOnHomeAndTheSecondTabShowsTheAccount() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BerandaFragment);
        activity.findViewById(R.id.tab_akun).performClick();
        // The fragment transaction only runs once the main looper is idled, so the container is
        // read after that.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AkunFragment);
        // Logged out, the account tab sends the user to Login.
        assertEquals(Login.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void bannersBecomeSliderPagesWithOneDotEachAndTheCurrentDotStandsOut() throws Exception {
        final LinearLayout dots = activity.findViewById(R.id.pagesContainer);
        // The stub gives three banners, and each banner adds one dot.
        waitFor(() -> dots.getChildCount() == 3);
        ViewPager slider = activity.findViewById(R.id.sliderView);
        // The pager reports more pages than there are banners, which is what lets page 4 exist at
        // all.
        assertTrue(slider.getAdapter().getCount() > 3);
        slider.setCurrentItem(4);
        // Page 4 of the endless pager is banner 4 % 3 = 1.
        for (int i = 0; i < 3; i++) {
            // The current dot is fully opaque, and the others are at 0.3; the 0.01 delta allows
            // for float rounding.
            assertEquals(i == 1 ? 1f : 0.3f, dots.getChildAt(i).getAlpha(), 0.01);
        }
        // The slides leave with the home tab, and come back with it.
        activity.findViewById(R.id.tab_akun).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Switching tabs replaces the home fragment instead of stacking a second one, so one
        // fragment remains.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        activity.findViewById(R.id.tab_beranda).performClick();
        shadowOf(activity.getMainLooper()).idle();
        final LinearLayout again = activity.findViewById(R.id.pagesContainer);
        // A new dots container is looked up, because the old one left with the replaced fragment;
        // it must be refilled with three dots.
        waitFor(() -> again.getChildCount() == 3);
    }

    @Test
    public void categoriesAndProductsLoadAndACategoryTapOpensItsProducts() throws Exception {
        final GridView kategori = activity.findViewById(R.id.list_kategori);
        final GridView produk = activity.findViewById(R.id.list_produk);
        waitFor(() -> kategori.getCount() == 5 && produk.getCount() == 5);
        assertEquals("Keripik Singkong", ((ListDataProduk) produk.getAdapter().getItem(0)).getProduk());
        // Grid position 2 holds the category with id "3", so the ids in the stub data run one
        // ahead of the positions.
        kategori.performItemClick(null, 2, 2);
        assertOpensProduk(next(), "3", "Kerajinan", "");
    }

    @Test
    public void searchOpensProdukWithTheTrimmedTerm() {
        ((EditText) activity.findViewById(R.id.edt_cari)).setText("  kopi bubuk ");
        activity.findViewById(R.id.btn_search).performClick();
        // Leading and trailing spaces are trimmed, but the inner space stays.
        assertOpensProduk(next(), "", "", "kopi bubuk");
    }

    @Test
    public void semuaProdukOpensProdukWithNoFilter() {
        activity.findViewById(R.id.txt_semua_produk).performClick();
        assertOpensProduk(next(), "", "", "");
    }

    @Test
    public void kategoriListsEveryCategoryAndATapOpensItsProducts() throws Exception {
        activity.findViewById(R.id.txt_kategori).performClick();
        Intent intent = next();
        assertEquals(Kategori.class.getName(), intent.getComponent().getClassName());
        Kategori kategori = Robolectric.buildActivity(Kategori.class, intent).setup().get();
        final GridView grid = kategori.findViewById(R.id.list_kategori);
        waitFor(() -> grid.getCount() == 5);
        // Position 4 is the fifth and last category, id "5".
        grid.performItemClick(null, 4, 4);
        assertOpensProduk(next(), "5", "Pertanian", "");
        // Back starts MainActivity explicitly as well as finishing Kategori.
        kategori.findViewById(R.id.actionbar_back).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(kategori.isFinishing());
    }
}
