/*
 * Shows each ListData as one row of list_row_adapterlistmulti, whose CheckedTextView displays the
 * entry's getTitle1 text. The inflater is obtained once on first use, and recycled rows are
 * rebound in place. getItem returns the typed ListData, so callers need no cast.
 */
package com.lantavik.umkm.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.lantavik.umkm.R;
import com.lantavik.umkm.data.ListData;

import java.util.HashMap;
import java.util.List;

/**
 * Kelas AdapterListMulti berfungsi membuat Layout List dengan fungsi cheacked
 */
public class AdapterListMulti extends BaseAdapter {
    private LayoutInflater inflater;
    private CheckedTextView cTextView;
    private SparseBooleanArray checkedState=new SparseBooleanArray();
    private Activity activity;
    private List<ListData> items;
    public HashMap<String,String> checked=new HashMap<String,String>();

    public AdapterListMulti(Activity activity, List<ListData> items) {
        this.activity = activity;
        // The list is kept by reference, so getCount and getView reflect whatever it holds when
        // they run.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListData getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row_adapterlistmulti, null);

        ListData data = items.get(position);
        ((CheckedTextView) convertView.findViewById(R.id.text1)).setText(data.getTitle1());

        return convertView;
    }
}
