/*
 * Shows one banner slide. The image address given to newInstance is loaded with Glide into the
 * slide's ImageView, which shows the app logo until the image arrives.
 */
package com.lantavik.umkm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lantavik.umkm.R;
import com.bumptech.glide.Glide;

public class FragmentSlider extends Fragment {

    private static final String ARG_PARAM1 = "imgSlider";
    private String imageUrl;

    /**
     * The URL travels in the arguments bundle, which the framework restores when it recreates the
     * fragment. For that reason, create slides through this method rather than the bare
     * constructor.
     */
    public static FragmentSlider newInstance(String imageUrl) {
        FragmentSlider f = new FragmentSlider();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, imageUrl);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imageUrl = getArguments().getString(ARG_PARAM1);
        View v = inflater.inflate(R.layout.fragment_banner_slider, container, false);
        ImageView img = v.findViewById(R.id.img);
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.logo)
                .into(img);
        return v;
    }
}
