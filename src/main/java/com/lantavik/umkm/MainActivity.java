package com.lantavik.umkm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lantavik.umkm.app.AppController;
import com.lantavik.umkm.fragment.AkunFragment;
import com.lantavik.umkm.fragment.BerandaFragment;
import com.lantavik.umkm.helper.SQLiteHandler;
import com.lantavik.umkm.helper.SessionManager;

/**
 * The launcher: two tabs, Beranda (home) and Akun (account), shown in one container. It opens on
 * Beranda, or on Akun when started with the extra "akun".
 */
public class MainActivity extends FragmentActivity {

    TextView tab_beranda, tab_akun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tab_beranda = findViewById(R.id.tab_beranda);
        tab_akun = findViewById(R.id.tab_akun);

        tab_beranda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(new BerandaFragment());
            }
        });
        tab_akun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(new AkunFragment());
            }
        });

        if (savedInstanceState == null) {
            showTab(getIntent().getBooleanExtra("akun", false) ? new AkunFragment() : new BerandaFragment());
        }
    }

    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Logs out as AkunFragment.logoutUser does. It works through the application, so a screen
     * that is not this activity can call it.
     */
    public void logoutUser() {
        Context context = AppController.getInstance();
        new SessionManager(context).setLogin(false);
        new SQLiteHandler(context).deleteUsers();

        Toast.makeText(context, "Keluar dari aplikasi !!", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
