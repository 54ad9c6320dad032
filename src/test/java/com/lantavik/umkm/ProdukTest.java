/*
 * Tests the Produk list and ProdukDetail against the stub server: how the filter extras choose the
 * query and the title, how a row that lacks a key is dropped, ordering through WhatsApp, and the
 * links back and to the seller. Produk is always opened through the helper with six positional
 * extras. Started intents are read back in start order with next(). One test serves a changed copy
 * of a stub answer from its own HttpServer, so it can check how the list parses a bad row.
 */
package com.lantavik.umkm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lantavik.umkm.activity.Akun;
import com.lantavik.umkm.activity.Produk;
import com.lantavik.umkm.activity.ProdukDetail;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.data.ListDataProduk;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import static com.lantavik.umkm.StubServer.loggedIn;
import static com.lantavik.umkm.StubServer.next;
import static com.lantavik.umkm.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product list, ordering over WhatsApp, the product detail and its seller.
 */
@RunWith(RobolectricTestRunner.class)
public class ProdukTest {
    /**
     * The seller's hp "081234567890" loses its leading 0 and gets +62, giving +6281234567890. The
     * message is form-encoded, with + for spaces and %3A for the colon.
     */
    private static final String ORDER = "https://api.whatsapp.com/send?phone=+6281234567890&text="
            + "Hai+Dapur+Sari.+Saya+akan+memesan+produk+anda+%3A+Keripik+Singkong.+Terima+kasih";
    /**
     * The store page for WhatsApp, which the app opens when WhatsApp is not installed.
     */
    private static final String STORE = "market://details?id=com.whatsapp";

    @Rule
    public StubServer server = new StubServer();

    /**
     * Opens Produk with the six extras, in their order, and waits for the list.
     */
    private static Produk produk(int count, String... extras) throws Exception {
        // extras must hold at least six values, matched to these keys by position; an empty string
        // means that filter is off.
        String[] keys = {"id_kategori", "nama_kategori", "gambar", "search", "id_umkm", "nama_umkm"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Produk.class);
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], extras[i]);
        }
        Produk produk = Robolectric.buildActivity(Produk.class, intent).setup().get();
        final GridView grid = produk.findViewById(R.id.list_produk);
        waitFor(() -> grid.getCount() == count);
        return produk;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.actionbar_judul)).getText().toString();
    }

    private static String first(Produk produk) {
        GridView grid = produk.findViewById(R.id.list_produk);
        return ((ListDataProduk) grid.getAdapter().getItem(0)).getProduk();
    }

    /**
     * The cell of the first product, with its buttons.
     */
    private static View cell(Produk produk) {
        GridView grid = produk.findViewById(R.id.list_produk);
        return grid.getAdapter().getView(0, null, grid);
    }

    @Test
    public void searchWinsOverUmkmAndUmkmOverCategoryInQueryAndTitle() throws Exception {
        // All three filters are set, and search decides both the title and the single result.
        Produk search = produk(1, "1", "Makanan", "", "kopi bubuk", "2", "Anyaman Budi");
        assertEquals("Produk kopi bubuk", title(search));
        assertEquals("Kopi Bubuk Arabika", first(search));
        // With no search term, the UMKM filter beats the category, so Budi's two products are
        // listed.
        Produk umkm = produk(2, "1", "", "", "", "2", "Anyaman Budi");
        assertEquals("Produk Anyaman Budi", title(umkm));
        assertEquals("Tas Anyaman Pandan", first(umkm));
        Produk kategori = produk(2, "1", "Makanan", "", "", "", "");
        assertEquals("Produk Makanan", title(kategori));
        assertEquals("Keripik Singkong", first(kategori));
        // With no filter the title is "Produk UMKM" and all five products come back.
        assertEquals("Produk UMKM", title(produk(5, "", "", "", "", "", "")));
    }

    @Test
    public void searchDropsHashAndSendsSpacesAsUnderscores() throws Exception {
        // The "#" does not stop the term from matching the one coffee product.
        assertEquals("Kopi Bubuk Arabika", first(produk(1, "", "", "", "kopi #bubuk", "", "")));
    }

    @Test
    public void backGoesToMainActivity() throws Exception {
        Produk produk = produk(5, "", "", "", "", "", "");
        produk.findViewById(R.id.actionbar_back).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // Back starts MainActivity and finishes Produk.
        assertTrue(produk.isFinishing());
    }

    @Test
    public void aRowWithAMissingKeyIsSkipped() throws Exception {
        JSONArray rows;
        // Reads the stub's real answer for UMKM 2, so that only one key differs from a valid
        // answer.
        try (InputStream in = new URL(AppConfig.URL + "produk.php?tp=produk&idu=2").openStream()) {
            rows = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // Only the first row loses tgl_hki1, so the list must keep the second row, Topi Bambu, and
        // the count drops to one.
        rows.getJSONObject(0).remove("tgl_hki1");
        final byte[] body = rows.toString().getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is then written into AppConfig.URL so the
        // app asks this server.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        AppConfig.URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            assertEquals("Topi Bambu", first(produk(1, "", "", "", "", "2", "Anyaman Budi")));
        } finally {
            // Stopping the server in finally frees the port even when the assertion fails.
            http.stop(0);
        }
    }

    @Test
    public void orderFromACardOpensWhatsAppWithThe62NumberThenTheStoreWhenItIsAbsent() throws Exception {
        Produk produk = produk(2, "1", "Makanan", "", "", "", "");
        cell(produk).findViewById(R.id.menu_phone).performClick();
        // With WhatsApp absent, one tap starts two intents: the store page first, then the order
        // link.
        assertEquals(STORE, next().getData().toString());
        assertEquals(ORDER, next().getData().toString());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Once the shadow package manager lists com.whatsapp, the same tap starts only the order
        // link.
        shadowOf(produk.getPackageManager()).installPackage(whatsapp);
        cell(produk).findViewById(R.id.menu_phone).performClick();
        assertEquals(ORDER, next().getData().toString());
        // null here shows that the second tap started nothing else.
        assertNull(next());

        // A UMKM that clears its hp is still ordered from, with just +62.
        loggedIn("sari@umkm.id", "rahasia");
        final Akun akun = Robolectric.buildActivity(Akun.class).setup().get();
        ((EditText) akun.findViewById(R.id.hp)).setText("");
        akun.findViewById(R.id.btn_simpan).performClick();
        waitFor(akun::isFinishing);
        // Consumes the MainActivity intent from saving Akun, so the next intent read is the order.
        next();
        cell(produk(2, "1", "Makanan", "", "", "", "")).findViewById(R.id.menu_phone).performClick();
        // With hp empty there is no number to join, so the phone is just +62.
        assertEquals(ORDER.replace("6281234567890", "62"), next().getData().toString());
    }

    @Test
    public void detailShowsEveryFieldAndOrdersAndGoesBack() throws Exception {
        Produk produk = produk(2, "1", "Makanan", "", "", "", "");
        cell(produk).findViewById(R.id.menu_search).performClick();
        ProdukDetail detail = Robolectric.buildActivity(ProdukDetail.class, next()).setup().get();
        // ids and shown are read in pairs; the three dates come back with Indonesian month names.
        int[] ids = {R.id.produk, R.id.kategori, R.id.harga, R.id.keterangan, R.id.no_iumk, R.id.tgl_iumk, R.id.no_pirt,
                R.id.tgl_pirt, R.id.no_halal, R.id.tgl_halal, R.id.penjual, R.id.kelurahan, R.id.kecamatan};
        String[] shown = {"Keripik Singkong", "Makanan", "15000", "Keripik singkong pedas manis 250 gram", "IUMK-001",
                "5 Maret 2024", "PIRT-2101", "10 April 2024", "HALAL-77", "1 Juni 2024", "Dapur Sari", "Sukamaju", "Cibeunying"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) detail.findViewById(ids[i])).getText().toString());
        }
        final NetworkImageView gambar = detail.findViewById(R.id.gambar);
        // The product image is loaded from the network, so its drawable is polled for.
        waitFor(() -> gambar.getDrawable() != null);

        detail.findViewById(R.id.menu_phone).performClick();
        assertEquals(STORE, next().getData().toString());
        assertEquals(ORDER, next().getData().toString());

        detail.findViewById(R.id.actionbar_back).performClick();
        // Back from the detail starts Produk with no filter, which shows "Produk UMKM".
        Produk back = Robolectric.buildActivity(Produk.class, next()).setup().get();
        assertEquals("Produk UMKM", title(back));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theSellerListsThatUmkmsProducts() throws Exception {
        // The "topi" search finds Budi's Topi Bambu, so this detail's seller is Anyaman Budi.
        Produk produk = produk(1, "", "", "", "topi", "", "");
        cell(produk).findViewById(R.id.menu_search).performClick();
        Intent intent = next();
        for (int id : new int[]{R.id.penjual, R.id.layout_penjual}) {
            // A new detail is built from the same intent for each of the two links, because a
            // click may finish the one before.
            ProdukDetail detail = Robolectric.buildActivity(ProdukDetail.class, intent).setup().get();
            detail.findViewById(id).performClick();
            Produk seller = Robolectric.buildActivity(Produk.class, next()).setup().get();
            assertEquals("Produk Anyaman Budi", title(seller));
            final GridView grid = seller.findViewById(R.id.list_produk);
            // The seller's list holds both of Budi's products.
            waitFor(() -> grid.getCount() == 2);
        }
    }
}
