/*
 * Opens the app on three tabs backed by a ViewPager, asks for storage access, and reopens the How
 * to use guide from the menu. The tab strip and the pager each follow the other, so a tap on a tab
 * turns the page and a swipe selects the tab. The storage request is made from onCreate, and a
 * granted result recreates the activity so the tab fragments scan again.
 */
package com.WAstatus.downloader.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.adapter.StatusTabsAdapter;

import com.WAstatus.downloader.R;
import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabLayout tabLayout = findViewById(R.id.tabLayout_main);
        ViewPager viewPager = findViewById(R.id.viewPager_main);

        // The adapter is sized from the tabs declared in the layout, so pages and tabs stay one to
        // one; a tab added to the layout alone would have no page.
        viewPager.setAdapter(new StatusTabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), this));
        // The pager reports page changes to the tab strip, and the next line has the tab strip
        // report selections to the pager; dropping either breaks sync in that one direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // Only one request is made, for both permissions together, as soon as any one of them is
        // missing; the break stops a second dialog for the other permission.
        for (String permission : PERMISSIONS){
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
                break;
            }
        }
    }

    /**
     * Recreated on a grant, so the tabs scan the storage they could not read before.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is READ_EXTERNAL_STORAGE since that is first in
        // PERMISSIONS; an empty array, which comes when the request is cancelled, leaves the
        // activity as it is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            recreate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_how_to_use){
            startActivity(new Intent(this, HowToUse.class));
            return true;
        }
        // Any other item goes to the default handling, which returns false when nothing else
        // consumes it.
        return super.onOptionsItemSelected(item);
    }
}
