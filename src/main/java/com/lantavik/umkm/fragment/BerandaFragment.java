/*
 * Builds the home screen from three Volley JSON requests to the server under AppConfig.URL:
 * banners, a category grid requested with limit=12 and a product grid requested with limit=16.
 * Each request goes to the shared AppController queue. Each response appends parsed items to a
 * list that the matching adapter already holds, then notifies that adapter, while an error is only
 * logged and leaves its part empty. The banner response fills url_maps, and only then does
 * setupSlider turn each entry into a FragmentSlider page. Search, the all-products link and
 * category taps each open Produk with the same six string extras.
 */
package com.lantavik.umkm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lantavik.umkm.MainActivity;
import com.lantavik.umkm.R;
import com.lantavik.umkm.activity.Kategori;
import com.lantavik.umkm.activity.Produk;
import com.lantavik.umkm.adapter.AdapterBanner;
import com.lantavik.umkm.adapter.AdapterKategori;
import com.lantavik.umkm.adapter.AdapterProduk;
import com.lantavik.umkm.adapter.SliderPagerAdapter;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.app.AppController;
import com.lantavik.umkm.data.ListData;
import com.lantavik.umkm.data.ListDataProduk;
import com.lantavik.umkm.decoration.BannerSlider;
import com.lantavik.umkm.decoration.SliderIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BerandaFragment extends Fragment {
    private static final String TAG = BerandaFragment.class.getSimpleName();
    private static final int REQUEST_PEr = 0;
    private MainActivity mainActivity;
    private ListView list_banner;
    private SliderPagerAdapter mAdapter;
    private SliderIndicator mIndicator;
    private GridView listProduk, list_kategori;
    private AdapterProduk adapterProduk;
    private AdapterKategori adapterKategori;
    private List<ListData> modelList = new ArrayList<ListData>();
    private List<ListDataProduk> produkList = new ArrayList<ListDataProduk>();
    private LinearLayout mLinearLayout;

    private TextView txt_kategori, txt_semua_produk;
    private EditText edt_cari;
    private Button btn_search;
    private AdapterBanner adapter;

    ImageView actionbar_back, actionbar_logo;
    TextView actionbar_judul;
    private BannerSlider bannerSlider;
    /**
     * Maps banner name to an image string and is filled by getDataBanner. As a HashMap it keeps
     * one entry per name and no fixed order.
     */
    HashMap<String,String> url_maps;

    /**
     * This list is shared with adapterKategori and items are appended to it in place, so the grid
     * and the item click handler see the same indexes.
     */
    private List<ListDataProduk> kategoriList = new ArrayList<ListDataProduk>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_beranda, container, false);

        listProduk = v.findViewById(R.id.list_produk);
        list_kategori = v.findViewById(R.id.list_kategori);
        txt_kategori = v.findViewById(R.id.txt_kategori);
        txt_semua_produk = v.findViewById(R.id.txt_semua_produk);
        edt_cari = v.findViewById(R.id.edt_cari);
        btn_search = v.findViewById(R.id.btn_search);

        // The adapter is set before the request starts, so the response only has to append and
        // notify. The clear empties a list that persists in the field when the view is created
        // again.
        adapterProduk = new AdapterProduk(getActivity(), produkList);
        listProduk.setAdapter(adapterProduk);
        produkList.clear();
        adapterProduk.notifyDataSetChanged();
        getDataProduk();

        adapterKategori = new AdapterKategori(getActivity(), kategoriList);
        list_kategori.setAdapter(adapterKategori);
        kategoriList.clear();
        adapterKategori.notifyDataSetChanged();
        getDataKategori();

        txt_kategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), Kategori.class);
                startActivity(intent);
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the search extra carries a value, the trimmed text. Every filter extra is
                // sent empty, so an empty box sends the same extras as the all-products link.
                Intent intent = new Intent(view.getContext(), Produk.class);
                intent.putExtra("id_kategori", "");
                intent.putExtra("nama_kategori", "");
                intent.putExtra("gambar", "");
                intent.putExtra("search", edt_cari.getText().toString().trim());
                intent.putExtra("id_umkm", "");
                intent.putExtra("nama_umkm", "");
                startActivity(intent);
            }
        });

        txt_semua_produk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), Produk.class);
                intent.putExtra("id_kategori", "");
                intent.putExtra("nama_kategori", "");
                intent.putExtra("gambar", "");
                intent.putExtra("search", "");
                intent.putExtra("id_umkm", "");
                intent.putExtra("nama_umkm", "");
                startActivity(intent);
            }
        });

        list_kategori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position indexes kategoriList directly, which holds because adapterKategori was
                // built on this same list.
                Intent intent = new Intent(getActivity(), Produk.class);
                intent.putExtra("id_kategori", kategoriList.get(position).getId());
                intent.putExtra("nama_kategori", kategoriList.get(position).getKategori());
                intent.putExtra("gambar", kategoriList.get(position).getGambar1());
                intent.putExtra("search", "");
                intent.putExtra("id_umkm", "");
                intent.putExtra("nama_umkm", "");
                startActivity(intent);
            }
        });

        // A new map is made before the banner request, so a recreated view does not reuse entries
        // from an earlier load.
        url_maps = new HashMap<>();
        bannerSlider = v.findViewById(R.id.sliderView);
        mLinearLayout = v.findViewById(R.id.pagesContainer);
        getDataBanner();

        return v;
    }

    //========================================================================================
    @Override
    public void onStop() {
        super.onStop();
    }

    //SLIDER==================================================================================
    private void setupSlider() {
        // Runs from the banner response, after url_maps has been filled, so there is one slide per
        // map entry.
        bannerSlider.setDurationScroll(800);
        List<Fragment> fragments = new ArrayList<>();
        // Any exception is printed and stops the remaining steps, so the adapter or the indicator
        // may be left unset.
        try {
            for (String name : url_maps.keySet()) {
                // Each value has the form image##image, so splitting on ## and taking index 1
                // yields the image string. For example, "a.jpg" is stored as "a.jpg##a.jpg" and
                // comes back as "a.jpg". Slide order follows HashMap key order, not the server's
                // order.
                fragments.add(FragmentSlider.newInstance(url_maps.get(name).split("##")[1]));
            }
            // getChildFragmentManager ties the slide fragments to this fragment's lifecycle rather
            // than to the activity's.
            mAdapter = new SliderPagerAdapter(getChildFragmentManager(), fragments);
            bannerSlider.setAdapter(mAdapter);
            mIndicator = new SliderIndicator(getContext(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
            // The indicator gets the same count as the adapter, so the dots match the pages.
            mIndicator.setPageCount(fragments.size());
            mIndicator.show();
        }catch (Exception e){ e.printStackTrace(); };
    }
    //Ambil data banner dari Server
    private void getDataBanner() {
        JsonArrayRequest req = new JsonArrayRequest(AppConfig.URL+"banner.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Volley delivers this callback on the main thread, so url_maps and the
                        // slider views can be touched directly.
                        Log.d(TAG, "Ambil Response: " + response.toString());
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                // Reading id_banner throws JSONException when the key is absent,
                                // so the catch below skips any banner without it.
                                obj.getString("id_banner");
                                // Banners with an empty image are left out. A repeated nama_banner
                                // overwrites the earlier entry, so only the last image for that
                                // name becomes a slide.
                                if(!(obj.getString("gambar")).equals("")){
                                    url_maps.put(obj.getString("nama_banner"), (obj.getString("gambar")+"##"+(obj.getString("gambar"))));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Called once after the loop, even for an empty array, which gives zero
                        // pages.
                        setupSlider();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is retried, so url_maps stays empty and no slider is built.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }
    //END SLIDER==================================================================================

    //========================================================================================
    private void getDataKategori() {
        // Clearing before the request leaves only this response's items in the list. The grid is
        // redrawn when the response calls notify.
        kategoriList.clear();
        JsonArrayRequest req = new JsonArrayRequest(AppConfig.URL+"produk.php?tp=kategori&limit=12",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, "Ambil Response: " + response.toString());
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // Any key missing from an entry throws, which skips that whole
                                // entry while later entries still load.
                                JSONObject obj = response.getJSONObject(i);
                                ListDataProduk md = new ListDataProduk();
                                md.setId(obj.getString("id_kategori"));
                                md.setKategori(obj.getString("nama_kategori"));
                                md.setGambar1(obj.getString("gambar"));

                                if((obj.getString("gambar")) != "") {
                                    md.setGambar1(obj.getString("gambar"));
                                }else{
                                    md.setGambar1("");
                                }

                                kategoriList.add(md);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // One notify after the loop redraws the grid with every category parsed
                        // from this response.
                        adapterKategori.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The category grid stays empty after a failed request because kategoriList was
                // cleared beforehand.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    //========================================================================================
    private void getDataProduk() {
        // As with categories, clearing first means the grid shows only this response's products
        // once it is notified.
        produkList.clear();
        JsonArrayRequest req = new JsonArrayRequest(AppConfig.URL+"produk.php?tp=produk&limit=16",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, "Ambil Response: " + response.toString());
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // Every field is read as a string, including harga and the dates,
                                // and telp is stored as the phone number. A missing key throws and
                                // drops only this product.
                                JSONObject obj = response.getJSONObject(i);
                                ListDataProduk md = new ListDataProduk();
                                md.setId(obj.getString("id_produk"));
                                md.setKategori(obj.getString("nama_kategori"));
                                md.setProduk(obj.getString("nama_produk"));
                                md.setHarga(obj.getString("harga"));
                                md.setKeterangan(obj.getString("keterangan"));
                                md.setNoIUMK(obj.getString("no_iumk"));
                                md.setTglIUMK(obj.getString("tgl_iumk"));
                                md.setNoPIRT(obj.getString("no_pirt"));
                                md.setTglPIRT(obj.getString("tgl_pirt"));
                                md.setNoHKI(obj.getString("no_hki"));
                                md.setTglHKI(obj.getString("tgl_hki"));
                                md.setNoHalal(obj.getString("no_halal"));
                                md.setTglHalal(obj.getString("tgl_halal"));
                                md.setIdUMKM(obj.getString("id_umkm"));
                                md.setNamaUMKM(obj.getString("nama_umkm"));
                                md.setNamaKecamatan(obj.getString("nama_kecamatan"));
                                md.setNamaKelurahan(obj.getString("nama_kelurahan"));
                                md.setAlamat(obj.getString("alamat"));
                                md.setNoHP(obj.getString("telp"));
                                md.setGambar1(obj.getString("gambar1"));
                                md.setGambar2(obj.getString("gambar2"));
                                md.setGambar3(obj.getString("gambar3"));
                                md.setGambar4(obj.getString("gambar4"));
                                md.setGambar5(obj.getString("gambar5"));
                                if((obj.getString("gambar1")) != "") {
                                    md.setGambar1(obj.getString("gambar1"));
                                }else{
                                    md.setGambar1("");
                                }

                                produkList.add(md);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Notifying once after all entries are parsed avoids a redraw per product.
                        adapterProduk.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure produkList stays empty, so the product grid shows nothing.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }
    //END========================================================================================
}
