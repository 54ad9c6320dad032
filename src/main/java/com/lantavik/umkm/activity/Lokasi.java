package com.lantavik.umkm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lantavik.umkm.R;
import com.lantavik.umkm.helper.SQLiteHandler;

import java.util.HashMap;

/**
 * Edits the logged-in UMKM's location: alamat, kelurahan and kecamatan, saved on the server.
 */
public class Lokasi extends Activity {
    EditText alamat, kelurahan, kecamatan;
    Button btn_simpan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lokasi);

        final HashMap<String, String> user = new SQLiteHandler(this).getUserDetails();
        alamat = (EditText) findViewById(R.id.alamat);
        kelurahan = (EditText) findViewById(R.id.kelurahan);
        kecamatan = (EditText) findViewById(R.id.kecamatan);
        btn_simpan = (Button) findViewById(R.id.btn_simpan);

        alamat.setText(user.get("alamat"));
        kelurahan.setText(user.get("kelurahan"));
        kecamatan.setText(user.get("kecamatan"));

        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id_umkm", user.get("id_umkm"));
                params.put("alamat", alamat.getText().toString().trim());
                params.put("kelurahan", kelurahan.getText().toString().trim());
                params.put("kecamatan", kecamatan.getText().toString().trim());
                Login.simpanUser(Lokasi.this, "lokasi", params);
            }
        });
    }
}
