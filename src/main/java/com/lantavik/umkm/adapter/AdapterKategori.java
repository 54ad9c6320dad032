/*
 * Fills the category grid, turning each ListDataProduk into a cell of grid_view_items_kategori
 * that shows its first image and its category name. The image is loaded through the shared Volley
 * ImageLoader from AppController. getView creates the inflater and loader once and inflates a cell
 * only when no recycled one is given. It keeps the cell's child views in a ViewHolder stored as
 * the view's tag, so rebinding skips the lookups.
 */
package com.lantavik.umkm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lantavik.umkm.R;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.app.AppController;
import com.lantavik.umkm.data.ListDataProduk;

import java.util.List;

public class AdapterKategori extends BaseAdapter {

    private static final String url_list = AppConfig.URL+"produk.php?tp=produk";
    private Activity activity;
    private LayoutInflater inflater;
    private List<ListDataProduk> items;

    ImageLoader imageLoader;

    public AdapterKategori(Activity activity, List<ListDataProduk> items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /*Method ini sebagai ImageLoader*/
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root the attach flag has no effect, and the inflated cell itself is
            // returned.
            convertView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_view_items_kategori, null, true);

            holder.gambar = convertView.findViewById(R.id.gambar);
            holder.kategori = convertView.findViewById(R.id.kategori);
            convertView.setTag(holder);
        }else {
            // The cast holds because every convertView this adapter gets back was inflated above
            // with a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        ListDataProduk listview = items.get(position);
        holder.gambar.setImageUrl(listview.getGambar1(), imageLoader);
        holder.kategori.setText(listview.getKategori());

        return convertView;
    }

    /**
     * Inner class, so each holder also keeps a reference to its adapter.
     */
    public class ViewHolder{
        NetworkImageView gambar;
        TextView kategori;
    }
}
