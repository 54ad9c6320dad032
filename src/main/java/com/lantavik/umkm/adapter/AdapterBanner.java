/*
 * Supplies the banner gallery with one image cell per ListData entry, taking each image URL from
 * getTitle2 and loading it through the app-wide Volley ImageLoader held by AppController. The
 * inflater and loader are fetched lazily on the first getView call and kept for later rows, and a
 * cell handed back for reuse is rebound rather than inflated again.
 */
package com.lantavik.umkm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lantavik.umkm.R;
import com.lantavik.umkm.app.AppController;
import com.lantavik.umkm.data.ListData;

import java.util.List;

/**
 * Class pada AdapterBanner sebagai adapter untuk membuat UI Gallery Banner
 */
public class AdapterBanner extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so changes made to the caller's list show up in getCount and
     * getView.
     */
    private List<ListData> items;
    ImageLoader imageLoader;

    public AdapterBanner(Activity activity, List<ListData> items) {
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
        // Ids are just positions, so they shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Keperluan untuk mendapatkan inflater dari class
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /*Method ini sebagai ImageLoader*/
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row_adapterbanner, null);
        // No holder is kept, so the image view is looked up again on every bind.
        NetworkImageView gambar = convertView
                .findViewById(R.id.thumbnail_image);
        ListData listview = items.get(position);
        gambar.setImageUrl(listview.getTitle2(), imageLoader);

        return convertView;
    }
}
