/*
 * Fetches the category list from produk.php?tp=kategori and shows it in a grid, and a tap opens
 * Produk for the tapped category. kategoriList links the request callback, the adapter and the
 * click handler: the callback fills it and then notifies the adapter, and the click handler reads
 * the row at the tapped position. Categories reuse ListDataProduk with only id, kategori and
 * gambar1 set.
 */
package com.lantavik.umkm.activity;

import android.app.Activity;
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
import com.lantavik.umkm.adapter.AdapterKategori;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.app.AppController;
import com.lantavik.umkm.data.ListDataProduk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every category in a grid. A tap opens Produk for that category.
 */
public class Kategori extends Activity {
    /**
     * Tags the debug lines for the response and for errors.
     */
    private static final String TAG = Kategori.class.getSimpleName();

    private GridView list_kategori;
    /**
     * getDataKategori fills this list and the click handler reads it by grid position.
     */
    private List<ListDataProduk> kategoriList = new ArrayList<ListDataProduk>();
    private AdapterKategori adapterKategori;

    ImageView actionbar_logo, actionbar_back;
    TextView actionbar_judul;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kategori);

        actionbar_logo = findViewById(R.id.actionbar_logo);
        actionbar_back = findViewById(R.id.actionbar_back);
        actionbar_judul = findViewById(R.id.actionbar_judul);

        // The logo is hidden, so the bar shows only the back arrow and the title.
        actionbar_logo.setVisibility(View.GONE);
        actionbar_judul.setText("Kategori Produk");
        actionbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts MainActivity and finishes this screen, rather than only returning to
                // the screen below.
                Intent i = new Intent(Kategori.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        list_kategori = findViewById(R.id.list_kategori);
        adapterKategori = new AdapterKategori(this, kategoriList);
        list_kategori.setAdapter(adapterKategori);

        list_kategori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(Kategori.this, Produk.class);
                // Produk gets the category's id, name and image from the row at the tapped
                // position.
                intent.putExtra("id_kategori", kategoriList.get(position).getId());
                intent.putExtra("nama_kategori", kategoriList.get(position).getKategori());
                intent.putExtra("gambar", kategoriList.get(position).getGambar1());
                // The other three filters are sent as empty strings, so Produk finds all six
                // extras present.
                intent.putExtra("search", "");
                intent.putExtra("id_umkm", "");
                intent.putExtra("nama_umkm", "");
                startActivity(intent);
            }
        });

        getDataKategori();
    }

    private void getDataKategori() {
        // Cleared before the request, so a repeat call does not append a second copy; the grid
        // learns of the change only when the response arrives and notifyDataSetChanged runs.
        kategoriList.clear();
        JsonArrayRequest req = new JsonArrayRequest(AppConfig.URL + "produk.php?tp=kategori",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, "Ambil Response: " + response.toString());
                        // Each element needs id_kategori, nama_kategori and gambar; if any is
                        // missing, getString throws before add, so that element is logged and
                        // skipped and the rest still load.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                ListDataProduk md = new ListDataProduk();
                                md.setId(obj.getString("id_kategori"));
                                md.setKategori(obj.getString("nama_kategori"));
                                md.setGambar1(obj.getString("gambar"));
                                kategoriList.add(md);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // One notification after the loop, once every row is in the list.
                        adapterKategori.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only writes a debug log; the grid keeps what the list holds.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
        // Volley calls the listeners on the main thread, so they may touch the list and the
        // adapter.
        AppController.getInstance().addToRequestQueue(req);
    }
}
