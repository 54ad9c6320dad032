package com.lantavik.umkm.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lantavik.umkm.R;

/**
 * Edits the logged-in account: name, UMKM name, email and hp, saved on the server.
 */
public class Akun extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.akun);

        Login.formUser(this, "akun", new String[]{"name", "name_umkm", "email", "hp"},
                new int[]{R.id.name, R.id.name_umkm, R.id.email, R.id.hp});
    }
}
