/*
 * Maps tab positions to new list fragments: 0 gives the images list, 1 a StatusListFragment, 2 the
 * all-media list; the page count is whatever the caller passes.
 */
package app.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.status.list.AllStatusFragment;
import app.status.list.ImagesFragment;
import app.status.list.StatusListFragment;

public class StatusTabsAdapter extends FragmentPagerAdapter {
    int pageCount;

    public StatusTabsAdapter(FragmentManager fm, int pageCount, Activity activity) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position exists yet; positions
     * outside 0 to 2 return null.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new ImagesFragment();
            case 1:
                return new StatusListFragment();

            case 2:
                return new AllStatusFragment();

            default:
                return null;

        }
    }
}
