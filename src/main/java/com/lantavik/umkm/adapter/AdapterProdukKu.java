/*
 * Fills the grid of a seller's own products, turning each ListDataProduk into a cell of
 * grid_view_items_produkku that shows its first image, category, name and price, plus edit and
 * delete icons. Tapping the name opens ProdukDetail. The edit and delete icons both open
 * ProdukKuDetail and differ in the tp extra they send, edit or delete, and in whether the four
 * tgl_*1 fields go along. All three listeners read the row at tap time, through the final position
 * captured at bind time. Cells are reused through a ViewHolder kept in the view's tag, and the
 * inflater and image loader are fetched once.
 */
package com.lantavik.umkm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lantavik.umkm.activity.ProdukKuDetail;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.app.AppController;
import com.lantavik.umkm.data.ListDataProduk;

import java.util.List;

public class AdapterProdukKu extends BaseAdapter {
    private static String url_list = AppConfig.URL+"produk.php?tp=produk";
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference, so the grid shows whatever the caller's list holds when getCount and
     * getView run.
     */
    private List<ListDataProduk> items;

    /**
     * Fetched lazily from AppController on the first bind, so every cell shares one Volley loader.
     */
    ImageLoader imageLoader;

    public AdapterProdukKu(Activity activity, List<ListDataProduk> items) {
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
        // Ids are positions, so they shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /*Method ini sebagai ImageLoader*/
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        ViewHolder holder = null;
        // A cell is inflated and its views looked up only when the list has no recycled cell to
        // hand over.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root the attach flag is ignored, and the inflated cell itself is
            // returned.
            convertView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_view_items_produkku, null, true);

            holder.gambar = convertView.findViewById(R.id.gambar);
            holder.kategori = convertView.findViewById(R.id.kategori);
            holder.produk = convertView.findViewById(R.id.produk);
            holder.harga = convertView.findViewById(R.id.harga);
            holder.menu_edit = convertView.findViewById(R.id.menu_edit);
            holder.menu_delete = convertView.findViewById(R.id.menu_delete);
            // Storing the holder as the tag lets the else branch below recover the same child
            // views, and the cast there relies on every recycled cell coming from this inflation.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListDataProduk listview = items.get(position);
        holder.gambar.setImageUrl(listview.getGambar1(), imageLoader);
        holder.kategori.setText(listview.getKategori());
        holder.produk.setText(listview.getProduk());
        // Image and texts are rebound on every call, since a recycled cell still shows the
        // previous row's values until they are overwritten.
        holder.harga.setText(listview.getHarga());

        // Tapping the product name opens the read-only detail screen. It sends the edit intent's
        // extras without "tp" and with id_umkm, the logged-in UMKM's, whose products these are.
        // Unlike AdapterProduk it adds the tgl_*1 fields.
        holder.produk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the row inside onClick means the extras come from the list as it is at
                // tap time.
                ListDataProduk listview = items.get(position);
                Intent intent = new Intent(activity, ProdukDetail.class);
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
                intent.putExtra("tgl_iumk1",listview.getTglIUMK1());
                intent.putExtra("tgl_pirt1",listview.getTglPIRT1());
                intent.putExtra("tgl_hki1",listview.getTglHKI1());
                intent.putExtra("tgl_halal1",listview.getTglHalal1());
                intent.putExtra("id_umkm",AppConfig.session_id_umkm);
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

        // Edit menu button click
        holder.menu_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDataProduk listview = items.get(position);
                Intent intent = new Intent(activity, ProdukKuDetail.class);
                // tp is set to edit here and to delete in the listener below; those two intents
                // otherwise carry the same keys, except the four tgl_*1 fields, which only this
                // one sends.
                intent.putExtra("tp","edit");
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
                // Each tgl_*1 extra is sent alongside its tgl_* counterpart, each taken from its
                // own getter of the row.
                intent.putExtra("tgl_iumk1",listview.getTglIUMK1());
                intent.putExtra("tgl_pirt1",listview.getTglPIRT1());
                intent.putExtra("tgl_hki1",listview.getTglHKI1());
                intent.putExtra("tgl_halal1",listview.getTglHalal1());
                // Neither the edit intent nor the delete intent carries id_umkm.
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

        holder.menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDataProduk listview = items.get(position);
                Intent intent = new Intent(activity, ProdukKuDetail.class);
                // This intent sends tp=delete and skips the tgl_*1 extras, so a receiver looking
                // them up finds no entry under those keys.
                intent.putExtra("tp","delete");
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
     * Inner class, so each holder also keeps a reference to its adapter.
     */
    public class ViewHolder{
        NetworkImageView gambar;
        TextView kategori;
        TextView produk;
        TextView harga;
        ImageView menu_edit;
        ImageView menu_delete;
    }
}
