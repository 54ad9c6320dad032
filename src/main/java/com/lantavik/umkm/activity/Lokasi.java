package com.lantavik.umkm.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lantavik.umkm.R;

/**
 * Edits the logged-in UMKM's location: alamat, kelurahan and kecamatan, saved on the server.
 */
public class Lokasi extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lokasi);

        Login.formUser(this, "lokasi", new String[]{"alamat", "kelurahan", "kecamatan"},
                new int[]{R.id.alamat, R.id.kelurahan, R.id.kecamatan});
    }
}
