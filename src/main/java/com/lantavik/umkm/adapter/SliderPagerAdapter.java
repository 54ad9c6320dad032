package com.lantavik.umkm.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantavik.umkm.fragment.FragmentSlider;

import java.util.List;

/**
 * Pager that repeats a fixed list of slider fragments to look endless.
 */
public class SliderPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> mFrags;

    // Construct the pager adapter
    public SliderPagerAdapter(FragmentManager fm, List<Fragment> frags) {
        super(fm);

        // Update local variable
        this.mFrags = frags;
    }

    /**
     * Makes a new FragmentSlider for each page from the stored fragment's "imgSlider" argument.
     */
    @Override
    public Fragment getItem(int position) {
        // getCount returns a large number, so wrap the
        // position around the list size

        // Get fragment position
        int index = position % mFrags.size();

        // Return new instance of the fragment with a string from the list in args
        return FragmentSlider.newInstance(mFrags.get(index).getArguments().getString("imgSlider"));

    }

    /**
     * The page count is only a bound for the modulo above; no real page list of this size exists.
     */
    @Override
    public int getCount() {
        // Not really infinite but works

        // 2147483647
        return Integer.MAX_VALUE;
    }

}
