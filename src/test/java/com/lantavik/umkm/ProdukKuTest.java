/*
 * Tests the ProdukKu screen, where a logged-in UMKM manages its own products. The helpers follow
 * the app's own flow: ProdukKu starts ProdukKuDetail with a "tp" extra naming the action, and the
 * form is built from that same intent. Pressing the form's button finishes it and starts ProdukKu
 * again, and the rebuilt list is then awaited. Lists and category spinners are filled from the
 * stub server, so each step polls for the expected count before reading.
 */
package com.lantavik.umkm;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.lantavik.umkm.activity.ProdukDetail;
import com.lantavik.umkm.activity.ProdukKu;
import com.lantavik.umkm.activity.ProdukKuDetail;
import com.lantavik.umkm.data.ListDataProduk;
import com.lantavik.umkm.helper.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.lantavik.umkm.StubServer.loggedIn;
import static com.lantavik.umkm.StubServer.next;
import static com.lantavik.umkm.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The logged-in UMKM's own products.
 */
@RunWith(RobolectricTestRunner.class)
public class ProdukKuTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Opens ProdukKu and waits for its list.
     */
    private static ProdukKu produkKu(int count) throws Exception {
        // Building the activity sends the request; the grid is empty until the answer arrives, so
        // the count is polled for.
        ProdukKu produkKu = Robolectric.buildActivity(ProdukKu.class).setup().get();
        final GridView grid = produkKu.findViewById(R.id.list_produk);
        waitFor(() -> grid.getCount() == count);
        return produkKu;
    }

    /**
     * Each entry is "name category price", so whole lists can be compared as one string.
     */
    private static List<String> names(ProdukKu produkKu) {
        GridView grid = produkKu.findViewById(R.id.list_produk);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            ListDataProduk produk = (ListDataProduk) grid.getAdapter().getItem(i);
            names.add(produk.getProduk() + " " + produk.getKategori() + " " + produk.getHarga());
        }
        return names;
    }

    /**
     * The cell of the product at position, with its buttons.
     */
    private static View cell(ProdukKu produkKu, int position) {
        GridView grid = produkKu.findViewById(R.id.list_produk);
        // Asks the adapter for a new cell with no recycled view, so its buttons are wired to the
        // item at position.
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Opens ProdukKuDetail with the intent that ProdukKu started, and waits for its categories.
     */
    private static ProdukKuDetail form(String tp) throws Exception {
        Intent intent = next();
        // tp tells the form what to do; it is "input", "edit", "delete", or "" when a cell itself
        // was tapped.
        assertEquals(tp, intent.getStringExtra("tp"));
        ProdukKuDetail form = Robolectric.buildActivity(ProdukKuDetail.class, intent).setup().get();
        final Spinner kategori = form.findViewById(R.id.kategori);
        // The spinner holds five categories once loaded; selecting by position or by name before
        // then would find nothing.
        waitFor(() -> kategori.getCount() == 5);
        return form;
    }

    private static void set(ProdukKuDetail form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Presses the form's button and follows the app back to ProdukKu.
     */
    private static ProdukKu save(ProdukKuDetail form, int count) throws Exception {
        form.findViewById(R.id.btn_simpan).performClick();
        waitFor(form::isFinishing);
        // After saving, the form starts ProdukKu again rather than only returning to the old one,
        // so that intent is consumed here.
        assertEquals(ProdukKu.class.getName(), next().getComponent().getClassName());
        return produkKu(count);
    }

    @Test
    public void listsTheLoggedInUmkmsProductsAndGoesBack() throws Exception {
        loggedIn("budi@umkm.id", "anyaman");
        ProdukKu produkKu = produkKu(2);
        assertEquals("[Tas Anyaman Pandan Kerajinan 85000, Topi Bambu Kerajinan 35000]", names(produkKu).toString());
        produkKu.findViewById(R.id.actionbar_back).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void openedLoggedOutItLogsOutToMainActivity() {
        ProdukKu produkKu = Robolectric.buildActivity(ProdukKu.class).setup().get();
        // With no session the screen does not load a list; it shows the toast and restarts
        // MainActivity with FLAG_ACTIVITY_CLEAR_TASK, clearing the task.
        assertFalse(new SessionManager(produkKu).isLoggedIn());
        assertEquals("Keluar dari aplikasi !!", ShadowToast.getTextOfLatestToast());
        Intent intent = next();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void addSavesANewProductAndItIsListed() throws Exception {
        loggedIn("budi@umkm.id", "anyaman");
        produkKu(2).findViewById(R.id.btn_add).performClick();
        ProdukKuDetail form = form("input");
        // A new product opens with empty fields.
        assertEquals("", ((EditText) form.findViewById(R.id.nama_produk)).getText().toString());
        set(form, R.id.nama_produk, "Kopi Gula Aren");
        set(form, R.id.harga, "25000");
        set(form, R.id.tgl_iumk1, "2025-02-03");
        ((Spinner) form.findViewById(R.id.kategori)).setSelection(1);
        // Budi had two products, so a successful save raises the count to three, with the new one
        // last.
        ProdukKu produkKu = save(form, 3);
        assertEquals("Kopi Gula Aren Minuman 25000", names(produkKu).get(2));
        // The date is typed as yyyy-MM-dd and listed with an Indonesian month name: "2025-02-03"
        // becomes "3 Februari 2025".
        assertEquals("3 Februari 2025", ((ListDataProduk) ((GridView) produkKu.findViewById(R.id.list_produk))
                .getAdapter().getItem(2)).getTglIUMK());
    }

    @Test
    public void aRefusedFormShowsTheServersMessageAndStays() throws Exception {
        loggedIn("budi@umkm.id", "anyaman");
        produkKu(2).findViewById(R.id.btn_add).performClick();
        final ProdukKuDetail form = form("input");
        set(form, R.id.tgl_iumk1, "3 Februari");
        form.findViewById(R.id.btn_simpan).performClick();
        waitFor(() -> "Nama produk harus diisi".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal keeps the form open, so what was typed survives.
        assertFalse(form.isFinishing());
    }

    @Test
    public void editFromTheIconOrTheCellSavesTheChange() throws Exception {
        loggedIn("sari@umkm.id", "rahasia");
        ProdukKu produkKu = produkKu(3);
        cell(produkKu, 0).findViewById(R.id.menu_edit).performClick();
        ProdukKuDetail form = form("edit");
        assertEquals("Keripik Singkong", ((EditText) form.findViewById(R.id.nama_produk)).getText().toString());
        // The form keeps the date in yyyy-MM-dd, unlike the list, which shows "5 Maret 2024".
        assertEquals("2024-03-05", ((EditText) form.findViewById(R.id.tgl_iumk1)).getText().toString());
        // The intent has no id_kategori: the category is found by its name.
        assertEquals("Makanan", ((Spinner) form.findViewById(R.id.kategori)).getSelectedItem());
        set(form, R.id.harga, "17000");
        produkKu = save(form, 3);
        assertEquals("Keripik Singkong Makanan 17000", names(produkKu).get(0));

        GridView grid = produkKu.findViewById(R.id.list_produk);
        grid.performItemClick(null, 1, 1);
        // Tapping the cell itself starts the form with an empty tp, and it still saves as an edit:
        // the count stays three.
        form = form("");
        assertEquals("Minuman", ((Spinner) form.findViewById(R.id.kategori)).getSelectedItem());
        set(form, R.id.nama_produk, "Kopi Bubuk Robusta");
        // The name changes, while category and price stay those of the second product.
        assertEquals("Kopi Bubuk Robusta Minuman 45000", names(save(form, 3)).get(1));
    }

    @Test
    public void deleteRemovesTheProduct() throws Exception {
        loggedIn("sari@umkm.id", "rahasia");
        cell(produkKu(3), 2).findViewById(R.id.menu_delete).performClick();
        ProdukKuDetail form = form("delete");
        assertEquals("Sambal Bawang", ((EditText) form.findViewById(R.id.nama_produk)).getText().toString());
        // In delete mode the same form relabels its button "Hapus" and removes the product,
        // leaving two products in order.
        assertEquals("Hapus", ((Button) form.findViewById(R.id.btn_simpan)).getText().toString());
        assertEquals("[Keripik Singkong Makanan 15000, Kopi Bubuk Arabika Minuman 45000]", names(save(form, 2)).toString());
    }

    @Test
    public void theProductNameOpensProdukDetail() throws Exception {
        loggedIn("sari@umkm.id", "rahasia");
        cell(produkKu(3), 1).findViewById(R.id.produk).performClick();
        Intent intent = next();
        assertEquals(ProdukDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("Kopi Bubuk Arabika", intent.getStringExtra("nama_produk"));
        // Its seller opens that UMKM's products.
        assertEquals("1", intent.getStringExtra("id_umkm"));
    }
}
