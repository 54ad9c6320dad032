/*
 * Shows the signed-in account's business name, address, email, name and phone, all read from the
 * local SQLite user record, and routes taps to the edit, location, product and logout actions.
 * When the session reports no login, it only starts the Login screen. Otherwise it copies the user
 * fields into AppConfig's shared static fields and fills the text views from them. Logging out
 * clears the session flag and the local user rows, then restarts MainActivity in a fresh task.
 */
package com.lantavik.umkm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lantavik.umkm.MainActivity;
import com.lantavik.umkm.R;
import com.lantavik.umkm.activity.Akun;
import com.lantavik.umkm.activity.Login;
import com.lantavik.umkm.activity.Lokasi;
import com.lantavik.umkm.activity.ProdukKu;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.helper.SQLiteHandler;
import com.lantavik.umkm.helper.SessionManager;

import java.util.HashMap;

public class AkunFragment extends Fragment {
    private static final String TAG = AkunFragment.class.getSimpleName();

    private SessionManager session;
    private SQLiteHandler db;
    private MainActivity mainActivity;

    /**
     * Each of these views must exist in fragment_akun, since findViewById returns null for a
     * missing id and the setOnClickListener calls below would then throw.
     */
    TextView akun_namaumkm, akun_alamat, akun_email, akun_nama, akun_hp, txt_edit, link_produk, link_keluar, txt_lokasi;
    LinearLayout layout_edit, layout_keluar, layout_lokasi, layout_produk;

    /**
     * The fragment framework needs this empty public constructor to recreate the fragment.
     */
    public AkunFragment(){}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_akun, container, false);
        // Both helpers are built here, and logoutUser uses these same instances, so logout only
        // works after onCreateView has run.
        db = new SQLiteHandler(getContext());
        session = new SessionManager(getContext());
        akun_namaumkm = v.findViewById(R.id.akun_namaumkm);
        akun_alamat = v.findViewById(R.id.akun_alamat);
        akun_email = v.findViewById(R.id.akun_email);
        akun_nama = v.findViewById(R.id.akun_nama);
        akun_hp = v.findViewById(R.id.akun_hp);
        txt_edit = v.findViewById(R.id.txt_edit);
        txt_lokasi = v.findViewById(R.id.txt_lokasi);
        link_produk = v.findViewById(R.id.link_produk);
        link_keluar = v.findViewById(R.id.link_keluar);
        layout_edit = v.findViewById(R.id.layout_edit);
        layout_lokasi = v.findViewById(R.id.layout_lokasi);
        layout_produk = v.findViewById(R.id.layout_produk);
        layout_keluar = v.findViewById(R.id.layout_keluar);

        //Saat session Login == False, pindah ke Halaman Login
        if (!session.isLoggedIn()) {
            Intent i = new Intent(getActivity(), Login.class);
            startActivity(i);
        } else {
            //Ambil data login dari tabel sqlite
            session.setLogin(true);
            // Each key read below must match a key that getUserDetails puts in the map. A missing
            // key gives null, which setText shows as empty but the address concatenation writes as
            // the word null.
            HashMap<String, String> user = db.getUserDetails();
            // The values go into AppConfig's static fields, so they outlive this fragment, and the
            // text views below read them from there rather than from the map.
            AppConfig.session_nama = user.get("name");
            AppConfig.session_umkm = user.get("name_umkm");
            AppConfig.session_email = user.get("email");
            AppConfig.session_nama = user.get("name");
            AppConfig.session_hp = user.get("hp");
            akun_namaumkm.setText(AppConfig.session_umkm);
            // The address joins street, kelurahan and kecamatan with single spaces, so the values
            // A, B and C display as "A B C".
            akun_alamat.setText(user.get("alamat")+" "+user.get("kelurahan")+" "+user.get("kecamatan"));
            akun_email.setText(AppConfig.session_email);
            akun_nama.setText(AppConfig.session_nama);
            akun_hp.setText(AppConfig.session_hp);
        }


        // Each action is wired twice, on its text link and on its surrounding layout, so a change
        // of target must be made in both listeners.
        txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Akun.class);
                startActivity(intent);
            }
        });
        layout_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Akun.class);
                startActivity(intent);
            }
        });
        txt_lokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Lokasi.class);
                startActivity(intent);
            }
        });
        layout_lokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Lokasi.class);
                startActivity(intent);
            }
        });
        link_produk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProdukKu.class);
                startActivity(intent);
            }
        });
        layout_produk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProdukKu.class);
                startActivity(intent);
            }
        });
        link_keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutUser();
            }
        });
        layout_keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutUser();
            }
        });
        return v;
    }

    /**
     * The login flag and the local user rows are cleared before MainActivity starts, so the next
     * screen already finds a logged-out state.
     */
    public void logoutUser() {
        session.setLogin(false);
        db.deleteUsers();

        Toast.makeText(getActivity(), "Keluar dari aplikasi !!", Toast.LENGTH_SHORT).show();

        //Kembali ke halaman depan/MainActivity
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK together with CLEAR_TASK removes the current task's activities before
        // MainActivity starts, so Back cannot return to screens that showed the account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("Exit", true);
        startActivity(intent);
        getActivity().finish();
    }
}
