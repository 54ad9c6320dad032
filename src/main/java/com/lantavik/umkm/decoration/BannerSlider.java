package com.lantavik.umkm.decoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The home banner pager. setDurationScroll sets how long a change of page scrolls.
 */
public class BannerSlider extends ViewPager {

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewPager keeps its scroller private, so a scroller with a fixed duration is put in its place.
     */
    public void setDurationScroll(final int millis) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, millis);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
