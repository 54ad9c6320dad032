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
 * Edits the logged-in account: name, UMKM name, email and hp, saved on the server.
 */
public class Akun extends Activity {
    EditText name, name_umkm, email, hp;
    Button btn_simpan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.akun);

        final HashMap<String, String> user = new SQLiteHandler(this).getUserDetails();
        name = (EditText) findViewById(R.id.name);
        name_umkm = (EditText) findViewById(R.id.name_umkm);
        email = (EditText) findViewById(R.id.email);
        hp = (EditText) findViewById(R.id.hp);
        btn_simpan = (Button) findViewById(R.id.btn_simpan);

        name.setText(user.get("name"));
        name_umkm.setText(user.get("name_umkm"));
        email.setText(user.get("email"));
        hp.setText(user.get("hp"));

        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id_umkm", user.get("id_umkm"));
                params.put("name", name.getText().toString().trim());
                params.put("name_umkm", name_umkm.getText().toString().trim());
                params.put("email", email.getText().toString().trim());
                params.put("hp", hp.getText().toString().trim());
                Login.simpanUser(Akun.this, "akun", params);
            }
        });
    }
}
