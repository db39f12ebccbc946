/*
 * Checks MainActivity under Robolectric: the three tabs and the pager stay in step in both
 * directions, a storage request is made at start and a grant recreates the activity, and the menu
 * entry starts HowToUse. Each test builds a fresh activity with setup, which runs onCreate and so
 * makes the permission request.
 */
package com.WAstatus.downloader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import app.adapter.StatusTabsAdapter;
import app.status.list.AllStatusFragment;
import app.status.list.ImagesFragment;
import app.status.list.StatusListFragment;

import com.WAstatus.downloader.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsAndPagerFollowEachOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout_main);
        ViewPager viewPager = activity.findViewById(R.id.viewPager_main);

        // The tab count comes from the layout, and the adapter must report the same number of
        // pages.
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("Saved", tabLayout.getTabAt(2).getText().toString());
        StatusTabsAdapter adapter = (StatusTabsAdapter) viewPager.getAdapter();
        assertEquals(3, adapter.getCount());
        // Page order is images, videos, saved, matching the tab titles, with "Saved" third.
        assertTrue(adapter.getItem(0) instanceof ImagesFragment);
        assertTrue(adapter.getItem(1) instanceof StatusListFragment);
        assertTrue(adapter.getItem(2) instanceof AllStatusFragment);

        // Selecting a tab turns the pager, then turning the pager selects the tab, covering both
        // listeners added in onCreate.
        tabLayout.getTabAt(2).select();
        assertEquals(2, viewPager.getCurrentItem());
        viewPager.setCurrentItem(1);
        assertEquals(1, tabLayout.getSelectedTabPosition());
    }

    @Test
    public void asksForStorageAndScansAgainOnGrant() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Robolectric grants no permissions by default, so onCreate finds storage missing and the
        // last request should list it.
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(requested).contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        // A granted first result makes the activity call recreate.
        activity.onRequestPermissionsResult(1, requested,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Idling the main looper lets the recreation run.
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the controller holds a new activity instance, which is how the rescan
        // on grant is detected.
        assertNotSame(activity, controller.get());
    }

    @Test
    public void howToUseMenuOpensHowToUse() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the menu item goes through onOptionsItemSelected, which should start HowToUse.
        shadowOf(activity).clickMenuItem(R.id.menu_how_to_use);
        assertEquals(HowToUse.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
