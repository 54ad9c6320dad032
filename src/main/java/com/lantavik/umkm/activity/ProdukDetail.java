/*
 * Shows one product's details and offers actions on them. All displayed text and the first image
 * come from intent extras, so no network request for data is made here. The phone icon converts
 * the seller's local number to international form. It then opens a WhatsApp send link with a
 * prefilled order message, and also opens the Play Store page when neither WhatsApp package is
 * installed. Back, the seller name and the seller panel each relaunch Produk with a chosen set of
 * extras, then finish this activity.
 */
package com.lantavik.umkm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lantavik.umkm.R;
import com.lantavik.umkm.adapter.AdapterProduk;
import com.lantavik.umkm.app.AppController;
import com.lantavik.umkm.data.ListDataProduk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ProdukDetail extends Activity {
    private static final String TAG=ProdukDetail.class.getSimpleName();
    private ProgressDialog pDialog;

    private GridView listProduk;
    private List<ListDataProduk> produkList = new ArrayList<ListDataProduk>();
    private AdapterProduk adapterProduk;

    TextView id_produk,nama_kategori,nama_produk,no_iumk,tgl_iumk,no_pirt,tgl_pirt,no_hki,tgl_hki,no_halal,tgl_halal,keterangan,nama_umkm,nama_kecamatan,nama_kelurahan,harga,telp,alamat;
    LinearLayout layout_penjual;
    NetworkImageView gambar1,gambar2,gambar3,gambar4,gambar5;
    ImageLoader imageLoader;

    ImageView actionbar_logo,actionbar_back, menu_phone;
    TextView actionbar_judul;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.produk_detail);

        actionbar_logo = findViewById(R.id.actionbar_logo);
        actionbar_back = findViewById(R.id.actionbar_back);
        actionbar_judul = findViewById(R.id.actionbar_judul);

        actionbar_logo.setVisibility(View.GONE);
        actionbar_judul.setText("Produk UMKM");

        actionbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All extras are set to "" because Produk calls equals on them. In Produk, this
                // gives the title "Produk UMKM" and a request by empty category id, which returns
                // the unfiltered list.
                Intent i = new Intent(ProdukDetail.this, Produk.class);
                i.putExtra("id_kategori","");
                i.putExtra("nama_kategori","");
                i.putExtra("gambar","");
                i.putExtra("search","");
                i.putExtra("id_umkm","");
                i.putExtra("nama_umkm","");
                startActivity(i);
                finish();
            }
        });
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // The loader is the app-wide one from AppController. The NetworkImageView needs it to
        // fetch and cache the image.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        nama_kategori= findViewById(R.id.kategori);
        nama_produk= findViewById(R.id.produk);
        harga= findViewById(R.id.harga);
        no_iumk= findViewById(R.id.no_iumk);
        tgl_iumk= findViewById(R.id.tgl_iumk);
        no_pirt= findViewById(R.id.no_pirt);
        tgl_pirt= findViewById(R.id.tgl_pirt);
        no_hki= findViewById(R.id.no_hki);
        tgl_hki= findViewById(R.id.tgl_hki);
        no_halal= findViewById(R.id.no_halal);
        tgl_halal= findViewById(R.id.tgl_halal);
        keterangan= findViewById(R.id.keterangan);
        nama_umkm= findViewById(R.id.penjual);
        nama_kecamatan= findViewById(R.id.kecamatan);
        nama_kelurahan= findViewById(R.id.kelurahan);
        gambar1= findViewById(R.id.gambar);
        menu_phone= findViewById(R.id.menu_phone);
        layout_penjual= findViewById(R.id.layout_penjual);

        // Each value is shown as passed. A missing extra gives null, which setText shows as empty
        // text.
        nama_kategori.setText(getIntent().getStringExtra("nama_kategori"));
        nama_produk.setText(getIntent().getStringExtra("nama_produk"));
        harga.setText(getIntent().getStringExtra("harga"));
        no_iumk.setText(getIntent().getStringExtra("no_iumk"));
        tgl_iumk.setText(getIntent().getStringExtra("tgl_iumk"));
        no_pirt.setText(getIntent().getStringExtra("no_pirt"));
        tgl_pirt.setText(getIntent().getStringExtra("tgl_pirt"));
        no_hki.setText(getIntent().getStringExtra("no_hki"));
        tgl_hki.setText(getIntent().getStringExtra("tgl_hki"));
        no_halal.setText(getIntent().getStringExtra("no_halal"));
        tgl_halal.setText(getIntent().getStringExtra("tgl_halal"));
        keterangan.setText(getIntent().getStringExtra("keterangan"));
        nama_umkm.setText(getIntent().getStringExtra("nama_umkm"));
        nama_kecamatan.setText(getIntent().getStringExtra("nama_kecamatan"));
        nama_kelurahan.setText(getIntent().getStringExtra("nama_kelurahan"));
        // Only the first image URL is displayed.
        gambar1.setImageUrl(getIntent().getStringExtra("gambar1"), imageLoader);

        menu_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // telp must be present, because it is read character by character. The loop drops
                // the first character and keeps the rest. For example, "0812345" becomes
                // "62812345". A telp of "" or one character leaves only "62".
                String nohp = getIntent().getStringExtra("telp");
                // replace the leading digit of the local number with the country code 62
                String p = "62";
                for(int i=1;i<nohp.length();i++){
                    p += nohp.charAt(i);
                }

                String nama_umkm = getIntent().getStringExtra("nama_umkm");
                String nama_produk = getIntent().getStringExtra("nama_produk");
                // URLEncoder applies form encoding, so the spaces in this message become '+' in
                // the text parameter.
                String message = "Hai "+nama_umkm+". Saya akan memesan produk anda : "+nama_produk+". Terima kasih";

                // The link is opened first; the install checks below run afterwards, in the same
                // tap.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    String url = "https://api.whatsapp.com/send?phone=+"+ p +"&text=" + URLEncoder.encode(message, "UTF-8");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    Log.d("notSupport", "thrown by encoder");
                }

                // The regular and business WhatsApp packages are checked separately. Each pair of
                // flags is true only when isPackageInstalled finds that package.
                PackageManager packageManager = getPackageManager();
                boolean installedNow = false;
                boolean installedNow2 = false;
                installedNow = isPackageInstalled("com.whatsapp", packageManager);
                if (installedNow==true) {
                    installedNow2 = isPackageInstalled("com.whatsapp", packageManager);
                }

                boolean installedNowBisnis = false;
                boolean installedNowBisnis2 = false;
                installedNowBisnis = isPackageInstalled("com.whatsapp.w4b", packageManager);
                if (installedNowBisnis==true) {
                    installedNowBisnis2 = isPackageInstalled("com.whatsapp.w4b", packageManager);
                }

                // If either package is present, nothing more happens, because the link has already
                // been opened.
                if ((installedNow==true&&installedNow2==true)||(installedNowBisnis==true&&installedNowBisnis2==true)) {

                } else {
                    try {
                        // The market: scheme targets an installed store app. If no activity can
                        // handle it, ActivityNotFoundException is caught and the same page is
                        // opened over https instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.whatsapp")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.whatsapp")));
                    }
                }
            }
        });

        nama_umkm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Produk filtered by this product's seller. With search and nama_kategori
                // empty, Produk uses the title "Produk <seller>" and queries by idu, the seller
                // id.
                Intent i = new Intent(ProdukDetail.this, Produk.class);
                i.putExtra("id_kategori","");
                i.putExtra("nama_kategori","");
                i.putExtra("gambar","");
                i.putExtra("search","");
                i.putExtra("id_umkm",getIntent().getStringExtra("id_umkm"));
                i.putExtra("nama_umkm",getIntent().getStringExtra("nama_umkm"));
                startActivity(i);
                finish();
            }
        });
        layout_penjual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as tapping the seller name, so the whole seller panel acts as one
                // target.
                Intent i = new Intent(ProdukDetail.this, Produk.class);
                i.putExtra("id_kategori","");
                i.putExtra("nama_kategori","");
                i.putExtra("gambar","");
                i.putExtra("search","");
                i.putExtra("id_umkm",getIntent().getStringExtra("id_umkm"));
                i.putExtra("nama_umkm",getIntent().getStringExtra("nama_umkm"));
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not visible to this app.
     * Flags 0 ask for no extra package details, so this only tests whether the package exists.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
