/*
 * Shows a grid of products fetched as a JSON array from the server's produk.php endpoint, filtered
 * by one of three inputs passed as intent extras: a search term, a seller (UMKM) id, or a category
 * id. onCreate reads the extras, sets the title, binds the grid to produkList through
 * AdapterProduk, then calls getDataProduk. That method picks the query, queues a Volley request,
 * and fills the same list in the response callback. The adapter is notified once the whole array
 * has been parsed.
 */
package com.lantavik.umkm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lantavik.umkm.MainActivity;
import com.lantavik.umkm.R;
import com.lantavik.umkm.adapter.AdapterProduk;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.app.AppController;
import com.lantavik.umkm.data.ListDataProduk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Produk extends Activity {

    private static final String TAG=Produk.class.getSimpleName();
    private ProgressDialog pDialog;

    private GridView listProduk;
    /**
     * Owned by this activity and handed to the adapter. It is emptied before each load and
     * refilled in place, and the adapter is notified after each change.
     */
    private List<ListDataProduk> produkList = new ArrayList<ListDataProduk>();
    private AdapterProduk adapterProduk;

    String id_kategori="";
    String nama_kategori="";
    String gambar="";
    String search="";
    String url="";
    String id_umkm="";
    String nama_umkm="";

    ImageView actionbar_logo,actionbar_back;
    TextView actionbar_judul;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.produk);

        // getStringExtra returns null for a missing extra. search is always dereferenced, so
        // callers must pass it, even as an empty string. ProdukDetail passes every extra, with ""
        // for unused ones.
        id_kategori=getIntent().getStringExtra("id_kategori");
        nama_kategori=getIntent().getStringExtra("nama_kategori");
        gambar=getIntent().getStringExtra("gambar");
        search=getIntent().getStringExtra("search");
        id_umkm=getIntent().getStringExtra("id_umkm");
        nama_umkm=getIntent().getStringExtra("nama_umkm");

        actionbar_logo = findViewById(R.id.actionbar_logo);
        actionbar_back = findViewById(R.id.actionbar_back);
        actionbar_judul = findViewById(R.id.actionbar_judul);

        actionbar_logo.setVisibility(View.GONE);
        // Title priority is search, then category name, then seller name, then a generic fallback.
        // For example, search "" with nama_kategori "Makanan" gives "Produk Makanan". The URL
        // below checks id_umkm before id_kategori, which is a different order from this.
        if(!search.equals("")){
            actionbar_judul.setText("Produk "+search.trim());
        }else{
            if(!nama_kategori.equals("")){
                actionbar_judul.setText("Produk "+nama_kategori.trim());
            }else if(!nama_umkm.equals("")){
                actionbar_judul.setText("Produk "+nama_umkm.trim());
            }else{
                actionbar_judul.setText("Produk UMKM");
            }
        }
        actionbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always returns to MainActivity, not to whichever screen opened this one.
                // finish() removes this screen from the stack.
                Intent i = new Intent(Produk.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        listProduk = findViewById(R.id.list_produk);

        adapterProduk = new AdapterProduk(this, produkList);
        listProduk.setAdapter(adapterProduk);
        // Clearing and notifying before the first request makes the grid start empty, not with
        // stale rows.
        produkList.clear();
        adapterProduk.notifyDataSetChanged();

        getDataProduk();
    }

    /**
     * Builds the query URL from the extras and sends it asynchronously. Volley calls the listeners
     * below on the main thread, so the callback can touch produkList and the adapter directly.
     */
    private void getDataProduk(){
        produkList.clear();
        if(!search.equals("")){
            // Spaces become underscores and '#' is removed, e.g. "kopi #bubuk" -> "kopi_#bubuk" ->
            // "kopi_bubuk". The rest is percent-encoded, so '&' or '%' stays part of the term.
            String search_produk=search.replace(" ", "_").replace("#","");
            url = AppConfig.URL + "produk.php?tp=produk&search="+Uri.encode(search_produk);
        }else{
            // id_umkm is trimmed, but id_kategori is appended as given. If both are empty, the
            // request ends in "idk=" with no value, which is how ProdukDetail's back button asks
            // for the unfiltered list.
            if(!id_umkm.equals("")){ //Mencari Produk berdasarkan ID UMKM
                url = AppConfig.URL + "produk.php?tp=produk&idu="+id_umkm.trim();
            }else{ //Mencari Produk berdasar ID Kategori
                url = AppConfig.URL + "produk.php?tp=produk&idk="+id_kategori;
            }
        }
        // Creating volley request obj
        JsonArrayRequest req = new JsonArrayRequest(url,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, "Ambil Response: " + response.toString());
                // The try sits inside the loop. If any listed key is missing, getString throws a
                // JSONException, and only that element is skipped; the other rows are still added.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);

                        ListDataProduk dataProduk = new ListDataProduk();
                        dataProduk.setId(obj.getString("id_produk"));
                        dataProduk.setKategori(obj.getString("nama_kategori"));
                        dataProduk.setProduk(obj.getString("nama_produk"));
                        dataProduk.setHarga(obj.getString("harga"));
                        dataProduk.setKeterangan(obj.getString("keterangan"));
                        dataProduk.setNoIUMK(obj.getString("no_iumk"));
                        dataProduk.setTglIUMK(obj.getString("tgl_iumk"));
                        dataProduk.setNoPIRT(obj.getString("no_pirt"));
                        dataProduk.setTglPIRT(obj.getString("tgl_pirt"));
                        dataProduk.setNoHKI(obj.getString("no_hki"));
                        dataProduk.setTglHKI(obj.getString("tgl_hki"));
                        dataProduk.setNoHalal(obj.getString("no_halal"));
                        dataProduk.setTglHalal(obj.getString("tgl_halal"));
                        dataProduk.setTglIUMK1(obj.getString("tgl_iumk1"));
                        dataProduk.setTglPIRT1(obj.getString("tgl_pirt1"));
                        dataProduk.setTglHKI1(obj.getString("tgl_hki1"));
                        dataProduk.setTglHalal1(obj.getString("tgl_halal1"));
                        dataProduk.setIdUMKM(obj.getString("id_umkm"));
                        dataProduk.setNamaUMKM(obj.getString("nama_umkm"));
                        dataProduk.setNamaKecamatan(obj.getString("nama_kecamatan"));
                        dataProduk.setNamaKelurahan(obj.getString("nama_kelurahan"));
                        dataProduk.setAlamat(obj.getString("alamat"));
                        dataProduk.setNoHP(obj.getString("telp"));
                        dataProduk.setGambar1(obj.getString("gambar1"));
                        dataProduk.setGambar2(obj.getString("gambar2"));
                        dataProduk.setGambar3(obj.getString("gambar3"));
                        dataProduk.setGambar4(obj.getString("gambar4"));
                        dataProduk.setGambar5(obj.getString("gambar5"));

                        if (obj.getString("gambar1") != "") {
                            dataProduk.setGambar1(obj.getString("gambar1"));
                        } else {
                            dataProduk.setGambar1("");
                        }

                        // adding product to product list
                        produkList.add(dataProduk);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // notifying list adapter about data changes
                // so that it renders the list view with updated data
                adapterProduk.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged. The grid stays as it was, which is empty,
                // because the list was cleared before the request.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }
}
