/*
 * Drives login, the account tab, the account and location forms, and logout against the stub
 * server. Each test then reads the result in two places: the session flag and the user row that
 * SQLiteHandler stores, and the texts of a MainActivity built from the intent the app started.
 * After a save, the local row is wiped and the user logs in again, so a value can only come back
 * if the server kept it.
 */
package com.lantavik.umkm;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavik.umkm.activity.Akun;
import com.lantavik.umkm.activity.Login;
import com.lantavik.umkm.activity.Lokasi;
import com.lantavik.umkm.activity.ProdukKu;
import com.lantavik.umkm.helper.SQLiteHandler;
import com.lantavik.umkm.helper.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lantavik.umkm.StubServer.loggedIn;
import static com.lantavik.umkm.StubServer.login;
import static com.lantavik.umkm.StubServer.next;
import static com.lantavik.umkm.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Login, the account tab, editing the account and the location, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AkunTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Builds a new SessionManager on each call, so it reads the stored flag as it is now and not a
     * cached one.
     */
    private static boolean sessionOn() {
        return new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn();
    }

    /**
     * Returns null when no user row is stored, or when the row lacks the key; the failed-login and
     * logout tests rely on that null.
     */
    private static String stored(String key) {
        return new SQLiteHandler(RuntimeEnvironment.getApplication()).getUserDetails().get(key);
    }

    /**
     * Opens MainActivity as the app does after a login or a save, and reads the account tab.
     */
    private static String accountTab(Intent intent, int id) {
        // Builds a new MainActivity on every call, so each field read comes from its own activity
        // started by the same intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void loginStoresTheUserAndShowsTheAccountTab() throws Exception {
        final Login login = login("sari@umkm.id", "rahasia");
        // Login finishes only after a successful answer, so waiting for isFinishing means the
        // session and user row are already written.
        waitFor(login::isFinishing);
        assertTrue(sessionOn());
        assertEquals("1", stored("id_umkm"));
        // The intent that Login started, which opens MainActivity on the account tab.
        Intent main = next();
        assertEquals("Dapur Sari", accountTab(main, R.id.akun_namaumkm));
        // The tab joins the street address, kelurahan and kecamatan with spaces: "Jl. Melati 5" +
        // "Sukamaju" + "Cibeunying".
        assertEquals("Jl. Melati 5 Sukamaju Cibeunying", accountTab(main, R.id.akun_alamat));
        assertEquals("sari@umkm.id", accountTab(main, R.id.akun_email));
        assertEquals("Sari Wulandari", accountTab(main, R.id.akun_nama));
        assertEquals("081234567890", accountTab(main, R.id.akun_hp));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefusedWithAMessage() throws Exception {
        login("sari@umkm.id", "");
        // The empty password is refused at once, with no wait, before any answer could arrive.
        assertEquals("Email dan password harus diisi !!", ShadowToast.getTextOfLatestToast());

        final Login login = login("sari@umkm.id", "salah");
        // The wrong password is only refused once the server answers, so the toast text is polled
        // for.
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("Email atau password salah"));
        assertFalse(login.isFinishing());
        assertFalse(sessionOn());
        // A refused login writes no user row, so the stored email is still null.
        assertEquals(null, stored("email"));
    }

    @Test
    public void akunSavesTheAccountOnTheServerAndTheTabShowsIt() throws Exception {
        loggedIn("sari@umkm.id", "rahasia");
        final Akun akun = Robolectric.buildActivity(Akun.class).setup().get();
        EditText nameUmkm = akun.findViewById(R.id.name_umkm);
        // The form opens filled from the stored user row.
        assertEquals("Dapur Sari", nameUmkm.getText().toString());
        nameUmkm.setText("Dapur Sari Rasa");
        ((EditText) akun.findViewById(R.id.hp)).setText("081299990000");
        akun.findViewById(R.id.btn_simpan).performClick();
        waitFor(akun::isFinishing);
        Intent main = next();
        assertEquals("Dapur Sari Rasa", accountTab(main, R.id.akun_namaumkm));
        assertEquals("081299990000", accountTab(main, R.id.akun_hp));
        // The server keeps it: a new login brings the new name.
        new SQLiteHandler(RuntimeEnvironment.getApplication()).deleteUsers();
        loggedIn("sari@umkm.id", "rahasia");
        assertEquals("Dapur Sari Rasa", stored("name_umkm"));
    }

    @Test
    public void lokasiSavesTheLocationOnTheServerAndTheTabShowsIt() throws Exception {
        loggedIn("budi@umkm.id", "anyaman");
        final Lokasi lokasi = Robolectric.buildActivity(Lokasi.class).setup().get();
        EditText kelurahan = lokasi.findViewById(R.id.kelurahan);
        assertEquals("Cigadung", kelurahan.getText().toString());
        kelurahan.setText("Sekeloa");
        lokasi.findViewById(R.id.btn_simpan).performClick();
        waitFor(lokasi::isFinishing);
        // Only the kelurahan changed, so the address reads "Jl. Kenanga 12" + "Sekeloa" +
        // "Cibeunying Kaler".
        assertEquals("Jl. Kenanga 12 Sekeloa Cibeunying Kaler", accountTab(next(), R.id.akun_alamat));
        new SQLiteHandler(RuntimeEnvironment.getApplication()).deleteUsers();
        loggedIn("budi@umkm.id", "anyaman");
        assertEquals("Sekeloa", stored("kelurahan"));
    }

    @Test
    public void theAccountTabLinksAndKeluarLogsOut() throws Exception {
        loggedIn("sari@umkm.id", "rahasia");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("akun", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The two arrays are read in pairs: the text and its layout must both open the same
        // activity.
        int[] links = {R.id.txt_edit, R.id.layout_edit, R.id.txt_lokasi, R.id.layout_lokasi, R.id.link_produk, R.id.layout_produk};
        Class<?>[] opens = {Akun.class, Akun.class, Lokasi.class, Lokasi.class, ProdukKu.class, ProdukKu.class};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            // Each click must start exactly one activity, since next() takes the intents in the
            // order they were started.
            assertEquals(opens[i].getName(), next().getComponent().getClassName());
        }
        // Keluar ends the session, clears the user row, starts a fresh MainActivity and finishes
        // this one.
        main.findViewById(R.id.link_keluar).performClick();
        assertFalse(sessionOn());
        assertEquals(null, stored("email"));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
