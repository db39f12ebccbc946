/*
 * Supplies one ViewPager page per layout resource in a fixed array, inflating each page when the
 * pager asks for it and removing it when the pager discards it.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LayoutPagerAdapter extends PagerAdapter {
    private Activity activity;
    private int[] layoutIds;
    public LayoutPagerAdapter(Activity activity, int[] layoutIds) {
        this.activity=activity;
        this.layoutIds=layoutIds;
    }

    @Override
    public int getCount() {
        return layoutIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    /**
     * Position indexes layoutIds directly, so it runs from 0 to length minus one as reported by
     * getCount; the returned view doubles as the page key checked by isViewFromObject.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int layoutId = layoutIds[position];
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutId, container, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
