/*
 * Fills the public product grid, turning each ListDataProduk into a cell of grid_view_items_produk
 * that shows its first image, category, name and price, with a phone icon and a search icon. The
 * phone icon builds a WhatsApp send link to the seller's number with a prefilled order message and
 * opens it. After that, when neither WhatsApp package is found, it also opens the store listing.
 * The search icon opens ProdukDetail with the row's fields as intent extras. Views are reused
 * through a ViewHolder kept in each cell's tag, and the inflater and image loader are fetched
 * once.
 */
package com.lantavik.umkm.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lantavik.umkm.R;
import com.lantavik.umkm.activity.ProdukDetail;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.app.AppController;
import com.lantavik.umkm.data.ListDataProduk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AdapterProduk extends BaseAdapter {
    private static String url_list = AppConfig.URL+"produk.php?tp=produk";
    private Activity activity;
    private LayoutInflater inflater;
    private List<ListDataProduk> items;

    ImageLoader imageLoader;

    public AdapterProduk(Activity activity, List<ListDataProduk> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_view_items_produk, null, true);
            holder.gambar = convertView.findViewById(R.id.gambar);
            holder.kategori = convertView.findViewById(R.id.kategori);
            holder.produk = convertView.findViewById(R.id.produk);
            holder.harga = convertView.findViewById(R.id.harga);
            holder.menu_phone = convertView.findViewById(R.id.menu_phone);
            holder.menu_search = convertView.findViewById(R.id.menu_search);
            // Storing the holder as the tag lets the recycled branch below get back the same child
            // views without calling findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListDataProduk listview = items.get(position);
        holder.gambar.setImageUrl(listview.getGambar1(), imageLoader);
        holder.kategori.setText(listview.getKategori());
        holder.produk.setText(listview.getProduk());
        holder.harga.setText(listview.getHarga());
        holder.menu_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read again at tap time, so the message uses the list's contents when
                // tapped rather than when bound.
                ListDataProduk listview = items.get(position);
                String noHP = listview.getNoHP();
                // With a seller name A and a product B, the text becomes "Hai A. Saya akan memesan
                // produk anda : B. Terima kasih".
                String text = "Hai " + listview.getNamaUMKM() + ". Saya akan memesan produk anda : " + listview.getProduk() + ". Terima kasih";
                Intent i = new Intent(Intent.ACTION_VIEW);
                try {
                    // The first character of noHP is replaced by +62, e.g. "081234567" becomes
                    // "+6281234567". An empty noHP gives just "+62".
                    String url = "https://api.whatsapp.com/send?phone=+62" + noHP.substring(Math.min(1,noHP.length())) + "&text=" + URLEncoder.encode(text, "UTF-8");
                    // URLEncoder applies form encoding, so spaces become + and the colon becomes
                    // %3A; for example "anda : B" is sent as "anda+%3A+B".
                    i.setData(Uri.parse(url));
                    activity.startActivity(i);
                } catch (UnsupportedEncodingException e) {
                    Log.d("notSupport", "thrown by encoder");
                }

                // The send link has already been started above, so the store check that follows
                // runs after it, not instead of it.
                PackageManager packageManager = activity.getPackageManager();

                // Neither WhatsApp nor WhatsApp Business installed: open the store page
                if (!isPackageInstalled("com.whatsapp", packageManager) || !isPackageInstalled("com.whatsapp", packageManager)) {
                    if (!isPackageInstalled("com.whatsapp.w4b", packageManager) || !isPackageInstalled("com.whatsapp.w4b", packageManager)) {
                        try {
                            // The market: scheme is handled by an installed store app, and when no
                            // activity accepts it the catch below falls back to the web listing.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.whatsapp")));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.whatsapp")));
                        }

                    }
                }
            }
        });

        holder.menu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDataProduk listview = items.get(position);
                Intent intent = new Intent(activity, ProdukDetail.class);
                // ProdukDetail receives the row under these key names; id_umkm here is the row's
                // own seller id, and no tgl_*1 fields are sent.
                intent.putExtra("id_produk",listview.getId());
                intent.putExtra("nama_kategori",listview.getKategori());
                intent.putExtra("nama_produk",listview.getProduk());
                intent.putExtra("harga",listview.getHarga());
                intent.putExtra("keterangan",listview.getKeterangan());
                intent.putExtra("no_iumk",listview.getNoIUMK());
                intent.putExtra("tgl_iumk",listview.getTglIUMK());
                intent.putExtra("no_pirt",listview.getNoPIRT());
                intent.putExtra("tgl_pirt",listview.getTglPIRT());
                intent.putExtra("no_hki",listview.getNoHKI());
                intent.putExtra("tgl_hki",listview.getTglHKI());
                intent.putExtra("no_halal",listview.getNoHalal());
                intent.putExtra("tgl_halal",listview.getTglHalal());
                intent.putExtra("id_umkm",listview.getIdUMKM());
                intent.putExtra("nama_umkm",listview.getNamaUMKM());
                intent.putExtra("nama_kecamatan",listview.getNamaKecamatan());
                intent.putExtra("nama_kelurahan",listview.getNamaKelurahan());
                intent.putExtra("alamat",listview.getAlamat());
                intent.putExtra("telp",listview.getNoHP());
                intent.putExtra("gambar1",listview.getGambar1());
                intent.putExtra("gambar2",listview.getGambar2());
                intent.putExtra("gambar3",listview.getGambar3());
                intent.putExtra("gambar4",listview.getGambar4());
                intent.putExtra("gambar5",listview.getGambar5());
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, which becomes
     * false here; flag 0 asks for no extra package details.
     */
    private boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Static, so a holder kept in a cell's tag holds no reference to the adapter.
     */
    public static class ViewHolder{
        NetworkImageView gambar;
        TextView kategori;
        TextView produk;
        TextView harga;
        ImageView menu_search;
        ImageView menu_phone;
    }
}
