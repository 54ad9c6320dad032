/*
 * Shows one product in a form filled from intent extras and sends it to produk.php, with the
 * action taken from the extra tp. onCreate fills the eleven text fields, locks them and the
 * category spinner in delete mode, and starts loading categories. getDataKategori fills
 * id_kategori and the spinner's adapter of names side by side, then selects the product's category
 * by its name. simpan collects id_produk, the session's id_umkm, the selected category id and
 * every text field, posts them, and on success returns to ProdukKu.
 */
package com.lantavik.umkm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.lantavik.umkm.R;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.app.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product of the logged-in UMKM in a form. "tp" picks the mode: "input" adds a product,
 * "edit" or "" saves changes, "delete" removes it. Afterwards ProdukKu lists the server's state.
 */
public class ProdukKuDetail extends Activity {
    // The form's text fields, named as the server's keys; the dates use the yyyy-mm-dd keys.
    private static final String[] FIELDS = {"nama_produk", "harga", "keterangan", "no_iumk", "tgl_iumk1",
            "no_pirt", "tgl_pirt1", "no_hki", "tgl_hki1", "no_halal", "tgl_halal1"};
    /**
     * FIELD_IDS[i] is the view for FIELDS[i]; both arrays must keep the same length and order,
     * because onCreate and simpan walk them by index.
     */
    private static final int[] FIELD_IDS = {R.id.nama_produk, R.id.harga, R.id.keterangan, R.id.no_iumk, R.id.tgl_iumk1,
            R.id.no_pirt, R.id.tgl_pirt1, R.id.no_hki, R.id.tgl_hki1, R.id.no_halal, R.id.tgl_halal1};

    /**
     * The action sent to the server: input, edit or delete, after "" has been turned into edit.
     */
    String tp;
    Spinner kategori;
    Button btn_simpan;
    /**
     * Category ids in the order their names go into adapterKategori, so one spinner position
     * indexes both.
     */
    List<String> id_kategori = new ArrayList<String>();
    ArrayAdapter<String> adapterKategori;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.produkku_detail);

        tp = getIntent().getStringExtra("tp");
        // A tap on a cell sends "" and is an edit.
        if (tp.equals("")) {
            tp = "edit";
        }
        for (int i = 0; i < FIELDS.length; i++) {
            EditText field = findViewById(FIELD_IDS[i]);
            // Each field is filled from the extra named after its key; an absent extra gives null,
            // which shows as empty.
            field.setText(getIntent().getStringExtra(FIELDS[i]));
            // Delete shows the values read-only, while input and edit leave them editable.
            field.setEnabled(!tp.equals("delete"));
        }
        kategori = findViewById(R.id.kategori);
        kategori.setEnabled(!tp.equals("delete"));
        // The adapter stays empty until the categories arrive, so the spinner has no selection
        // before then.
        adapterKategori = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        kategori.setAdapter(adapterKategori);
        btn_simpan = findViewById(R.id.btn_simpan);
        btn_simpan.setText(tp.equals("delete") ? "Hapus" : "Simpan");
        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpan();
            }
        });

        // Categories are loaded once each time the screen is created.
        getDataKategori();
    }

    /**
     * The categories come from the server. The intents carry no id_kategori, so the product's
     * category is chosen by its name.
     */
    private void getDataKategori() {
        JsonArrayRequest req = new JsonArrayRequest(AppConfig.URL + "produk.php?tp=kategori",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                // For a complete element, the id and the name are appended at the
                                // same position in both lists.
                                id_kategori.add(obj.getString("id_kategori"));
                                adapterKategori.add(obj.getString("nama_kategori"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // getPosition gives -1 when the name is not found; max turns that into 0.
                        // With names [A, B, C], an extra of "B" selects 1, and "Z" selects 0, the
                        // first category.
                        kategori.setSelection(Math.max(0, adapterKategori.getPosition(getIntent().getStringExtra("nama_kategori"))));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ProdukKuDetail.this, "Tidak dapat terhubung ke server", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Sends the form to produk.php?tp=input, edit or delete. On success ProdukKu is opened anew,
     * so it loads the changed list; a refusal shows the server's message.
     */
    private void simpan() {
        final Map<String, String> params = new HashMap<String, String>();
        // The product id comes from the intent, and the UMKM id from AppConfig.session_id_umkm,
        // which must be set before this screen saves.
        params.put("id_produk", getIntent().getStringExtra("id_produk"));
        params.put("id_umkm", AppConfig.session_id_umkm);
        // The position is -1 when nothing is selected, for example before the categories load;
        // id_kategori is then sent as an empty string.
        int position = kategori.getSelectedItemPosition();
        params.put("id_kategori", position < 0 ? "" : id_kategori.get(position));
        for (int i = 0; i < FIELDS.length; i++) {
            // Disabled fields still give their text, so in delete mode the shown values are sent
            // too.
            params.put(FIELDS[i], ((EditText) findViewById(FIELD_IDS[i])).getText().toString().trim());
        }
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL + "produk.php?tp=" + tp,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A refusal shows the server's error_msg and keeps the form open.
                            if (jObj.getBoolean("error")) {
                                Toast.makeText(ProdukKuDetail.this, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // CLEAR_TOP finishes any activities above a ProdukKu already in the
                            // task, so the started ProdukKu loads the current list.
                            Intent intent = new Intent(ProdukKuDetail.this, ProdukKu.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            Toast.makeText(ProdukKuDetail.this, "Jawaban server tidak dikenal", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures leave the form open with its values.
                Toast.makeText(ProdukKuDetail.this, "Tidak dapat terhubung ke server", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
