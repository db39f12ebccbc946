/*
 * Shows the usage guide as swipeable pages: a ViewPager built in code becomes the whole content
 * view, and LayoutPagerAdapter is given the two guide layouts in the order they are paged.
 */
package com.WAstatus.downloader.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.LayoutPagerAdapter;

import com.WAstatus.downloader.R;

public class HowToUse extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = new ViewPager(this);
        setContentView(viewPager);
        viewPager.setAdapter(new LayoutPagerAdapter(this, new int[]{R.layout.how_to_use_1, R.layout.how_to_use_2}));
    }
}
