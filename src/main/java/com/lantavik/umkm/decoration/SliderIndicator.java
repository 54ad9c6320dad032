/*
 * Draws one dot per page into a container and marks the current page's dot by its alpha.
 * setPageCount must run before show. show builds the dots, registers this listener on the pager
 * and marks the pager's current item.
 */
package com.lantavik.umkm.decoration;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per banner in a LinearLayout under the pager. The dot of the current page (the pager's
 * position modulo the page count) is shown solid, the others faded.
 */
public class SliderIndicator implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private LinearLayout mContainer;
    private ViewPager mPager;
    private int mDrawable;
    private int mPageCount;

    public SliderIndicator(Context context, LinearLayout container, ViewPager pager, int drawableRes) {
        mContext = context;
        mContainer = container;
        mPager = pager;
        mDrawable = drawableRes;
    }

    /**
     * The count of dots; pager positions may exceed it, and onPageSelected wraps them with modulo.
     */
    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public void show() {
        // Old dots are removed first, so a repeat call rebuilds the row instead of adding to it.
        mContainer.removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageResource(mDrawable);
            dot.setPadding(4, 4, 4, 4);
            mContainer.addView(dot);
        }
        mPager.addOnPageChangeListener(this);
        // Marks the current page at once instead of waiting for the first page change.
        onPageSelected(mPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            // With mPageCount 3 and position 7, 7 % 3 = 1, so the second dot gets alpha 1 and the
            // others 0.3.
            mContainer.getChildAt(i).setAlpha(i == position % mPageCount ? 1f : 0.3f);
        }
    }

    /**
     * Left empty; only page selection changes the dots.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
