/*
 * Shows the logged-in UMKM's products in a grid and opens a detail screen to view one or to add a
 * new one. onCreate builds the action bar, copies the stored user's details into static AppConfig
 * fields, attaches an adapter to produkList and then calls getDataProduk. The session must be read
 * first, because getDataProduk builds its request URL from AppConfig.session_id_umkm. The Volley
 * response fills the shared produkList and refreshes the adapter. Item clicks read produkList by
 * grid position and pass each field to ProdukKuDetail as an Intent extra; the add button sends the
 * same keys empty with tp set to "input".
 */
package com.lantavik.umkm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lantavik.umkm.MainActivity;
import com.lantavik.umkm.R;
import com.lantavik.umkm.adapter.AdapterProdukKu;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.app.AppController;
import com.lantavik.umkm.data.ListDataProduk;
import com.lantavik.umkm.helper.SQLiteHandler;
import com.lantavik.umkm.helper.SessionManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage Produk ku
 **/
public class ProdukKu extends Activity {
    private static final String TAG = ProdukKu.class.getSimpleName();
    private ProgressDialog pDialog;
    private GridView listProduk;
    /**
     * Holds the products shown in the grid; this list object is never reassigned, only cleared and
     * refilled in place, and the adapter is notified after each change.
     */
    private List<ListDataProduk> produkList = new ArrayList<ListDataProduk>();
    private AdapterProdukKu adapterProdukKu;

    ImageView actionbar_logo,actionbar_back;
    TextView actionbar_judul;

    // User Session
    private SQLiteHandler db;
    private SessionManager session;
    private MainActivity mainActivity = new MainActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.produkku);

        db = new SQLiteHandler(getApplicationContext());

        // session manager
        session = new SessionManager(getApplicationContext());

        actionbar_logo = findViewById(R.id.actionbar_logo);
        actionbar_back = findViewById(R.id.actionbar_back);
        actionbar_judul = findViewById(R.id.actionbar_judul);

        actionbar_logo.setVisibility(View.GONE);
        actionbar_judul.setText("Produk UMKM");

        // Starts MainActivity and finishes this activity, so going back does not return to this
        // grid.
        actionbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProdukKu.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Check if user is already logged in or not
        if (!session.isLoggedIn()) {
            // When no login is stored, logoutUser is called, but onCreate still continues below:
            // the grid is set up and the fetch runs with whatever AppConfig.session_id_umkm
            // already holds.
            mainActivity.logoutUser();
        } else {
            // Fetching user details from sqlite
            session.setLogin(true);
            // Row from the local SQLite user table; its values go into static AppConfig fields
            // that other code can read without touching the database.
            HashMap<String, String> user = db.getUserDetails();
            AppConfig.session_nama = user.get("name");
            AppConfig.session_umkm = user.get("name_umkm");
            AppConfig.session_email = user.get("email");

            AppConfig.session_nama  = user.get("name");
            AppConfig.session_hp  = user.get("hp");

            // getDataProduk reads this value, so it must be set before the fetch further down in
            // onCreate.
            AppConfig.session_id_umkm  = user.get("id_umkm");
        }

        // Progress Run
        pDialog = new ProgressDialog(this);
        // Not cancelable, so while shown the dialog cannot be dismissed with the back button.
        pDialog.setCancelable(false);

        listProduk = findViewById(R.id.list_produk);
        adapterProdukKu = new AdapterProdukKu(this, produkList);
        listProduk.setAdapter(adapterProdukKu);

        // Empties the grid before loading, so it shows nothing until the server response arrives.
        produkList.clear();
        adapterProdukKu.notifyDataSetChanged();

        // Load Data
        getDataProduk();

        // position indexes produkList directly, so this relies on the grid showing items in the
        // same order as the list.
        listProduk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // On selecting single menu item
                Intent i = new Intent(ProdukKu.this, ProdukKuDetail.class);
                // An empty tp marks an existing product, as opposed to "input", which the add
                // button sends for a new one.
                i.putExtra("tp", "");
                i.putExtra("id_produk", produkList.get(position).getId());
                i.putExtra("id_kategori", produkList.get(position).getIdKategori());
                i.putExtra("nama_kategori", produkList.get(position).getKategori());
                i.putExtra("nama_produk", produkList.get(position).getProduk());
                i.putExtra("harga", produkList.get(position).getHarga());
                i.putExtra("keterangan", produkList.get(position).getKeterangan());
                i.putExtra("no_iumk", produkList.get(position).getNoIUMK());
                i.putExtra("tgl_iumk", produkList.get(position).getTglIUMK());
                i.putExtra("no_pirt", produkList.get(position).getNoPIRT());
                i.putExtra("tgl_pirt", produkList.get(position).getTglPIRT());
                i.putExtra("no_hki", produkList.get(position).getNoHKI());
                i.putExtra("tgl_hki", produkList.get(position).getTglHKI());
                i.putExtra("no_halal", produkList.get(position).getNoHalal());
                i.putExtra("tgl_halal", produkList.get(position).getTglHalal());

                i.putExtra("tgl_iumk1", produkList.get(position).getTglIUMK1());
                i.putExtra("tgl_pirt1", produkList.get(position).getTglPIRT1());
                i.putExtra("tgl_hki1", produkList.get(position).getTglHKI1());
                i.putExtra("tgl_halal1", produkList.get(position).getTglHalal1());

                i.putExtra("nama_umkm", produkList.get(position).getNamaUMKM());
                i.putExtra("nama_kecamatan", produkList.get(position).getNamaKecamatan());
                i.putExtra("nama_kelurahan", produkList.get(position).getNamaKelurahan());

                i.putExtra("alamat", produkList.get(position).getAlamat());
                // The extra key is "telp" but the value comes from getNoHP, matching the parse in
                // getDataProduk, where the JSON field "telp" is stored with setNoHP.
                i.putExtra("telp", produkList.get(position).getNoHP());
                i.putExtra("gambar1", produkList.get(position).getGambar1());
                i.putExtra("gambar2", produkList.get(position).getGambar2());
                i.putExtra("gambar3", produkList.get(position).getGambar3());
                i.putExtra("gambar4", produkList.get(position).getGambar4());
                i.putExtra("gambar5", produkList.get(position).getGambar5());

                // Click item
                startActivity(i);
            }
        });

        // Floating Button Produk Add
        FloatingActionButton btn_add = findViewById(R.id.btn_add);
        // Sends every key the item click sends, all empty, so ProdukKuDetail receives the same set
        // of extras in both modes and tells them apart by tp.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the detail form empty, in input mode
                Intent i = new Intent(ProdukKu.this, ProdukKuDetail.class);
                i.putExtra("tp", "input");
                i.putExtra("id_produk", "");
                i.putExtra("id_kategori", "");
                i.putExtra("nama_kategori", "");
                i.putExtra("nama_produk", "");
                i.putExtra("harga", "");
                i.putExtra("keterangan", "");
                i.putExtra("no_iumk", "");
                i.putExtra("tgl_iumk", "");
                i.putExtra("no_pirt", "");
                i.putExtra("tgl_pirt", "");
                i.putExtra("no_hki", "");
                i.putExtra("tgl_hki", "");
                i.putExtra("no_halal", "");
                i.putExtra("tgl_halal", "");

                i.putExtra("tgl_iumk1", "");
                i.putExtra("tgl_pirt1", "");
                i.putExtra("tgl_hki1", "");
                i.putExtra("tgl_halal1", "");

                i.putExtra("nama_umkm", "");
                i.putExtra("nama_kecamatan", "");
                i.putExtra("nama_kelurahan", "");

                i.putExtra("alamat", "");
                i.putExtra("telp", "");
                i.putExtra("gambar1", "");
                i.putExtra("gambar2", "");
                i.putExtra("gambar3", "");
                i.putExtra("gambar4", "");
                i.putExtra("gambar5", "");
                startActivity(i);
            }
        });

    }

    /**
     * Fungsi Get Data Produk
     * */
    private void getDataProduk() {
        // Cleared again here because the request is asynchronous; new items are only added when
        // the response arrives.
        produkList.clear();
        // Creating volley request obj
        JsonArrayRequest jArr = new JsonArrayRequest(AppConfig.URL + "produk.php?tp=produk&idu="+AppConfig.session_id_umkm, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, "Ambil Response: " + response.toString());
                // The try sits inside the loop, so a JSONException on one element (for example a
                // missing key, which makes getString throw) skips only that product and the rest
                // are still added.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        ListDataProduk k = new ListDataProduk();

                        k.setId(obj.getString("id_produk"));
                        k.setIdKategori(obj.getString("id_kategori"));
                        k.setKategori(obj.getString("nama_kategori"));
                        k.setProduk(obj.getString("nama_produk"));
                        k.setHarga(obj.getString("harga"));
                        k.setKeterangan(obj.getString("keterangan"));
                        k.setNoIUMK(obj.getString("no_iumk"));
                        k.setTglIUMK(obj.getString("tgl_iumk"));
                        k.setNoPIRT(obj.getString("no_pirt"));
                        k.setTglPIRT(obj.getString("tgl_pirt"));
                        k.setNoHKI(obj.getString("no_hki"));
                        k.setTglHKI(obj.getString("tgl_hki"));
                        k.setNoHalal(obj.getString("no_halal"));
                        k.setTglHalal(obj.getString("tgl_halal"));

                        k.setTglIUMK1(obj.getString("tgl_iumk1"));
                        k.setTglPIRT1(obj.getString("tgl_pirt1"));
                        k.setTglHKI1(obj.getString("tgl_hki1"));
                        k.setTglHalal1(obj.getString("tgl_halal1"));

                        k.setNamaUMKM(obj.getString("nama_umkm"));
                        k.setNamaKecamatan(obj.getString("nama_kecamatan"));
                        k.setNamaKelurahan(obj.getString("nama_kelurahan"));

                        k.setAlamat(obj.getString("alamat"));
                        k.setNoHP(obj.getString("telp"));
                        k.setGambar1(obj.getString("gambar1"));
                        k.setGambar2(obj.getString("gambar2"));
                        k.setGambar3(obj.getString("gambar3"));
                        k.setGambar4(obj.getString("gambar4"));
                        k.setGambar5(obj.getString("gambar5"));

                        if(obj.getString("gambar1") != ""){
                            k.setGambar1(obj.getString("gambar1"));
                        }else{
                            k.setGambar1("");
                        }
                        // Reached only after every getString above has succeeded, so a product
                        // with any missing field never enters the list.
                        produkList.add(k);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // notifikasi ke adapter untuk refresh list
                adapterProdukKu.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; produkList stays as cleared, so the grid shows no
                // products and there is no retry.
                VolleyLog.d(TAG, "Error: " + error.getMessage());

            }
        });

        // menambah ke request queue
        AppController.getInstance().addToRequestQueue(jArr);
    }

}
