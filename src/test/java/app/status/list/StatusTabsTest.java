/*
 * Runs the app under Robolectric with fake installed packages and files written to emulated
 * external storage, then checks what each of the three status tabs lists. Each test builds
 * MainActivity, turns to one page, and finds that page's fragment view. The status scans run as
 * AsyncTasks, so every task is made to run on the calling thread before the tab is read.
 */
package app.status.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.WAstatus.downloader.Activity.MainActivity;
import com.WAstatus.downloader.Activity.ShowItem;
import com.WAstatus.downloader.R;
import com.WAstatus.downloader.Util.StatusMediaHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {
    /**
     * Both paths are relative to external storage; the dot folder is where the scans look for
     * statuses.
     */
    private static final String STATUSES = "/WhatsApp/Media/.Statuses/";
    private static final String BUSINESS_STATUSES = "/WhatsApp Business/Media/.Statuses/";

    private ActivityController<MainActivity> controller;

    @Before
    public void scanInTheForeground() {
        // Running AsyncTask work inline makes each scan finish inside setup or resume, so counts
        // can be read at once without waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Registering a PackageInfo makes getPackageInfo succeed for that name, which is what
     * StatusMediaHelper.isInstalled checks.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Creates an empty file, making its parent folders first, since createNewFile does not create
     * them.
     */
    private static void write(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory() + path);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    /** Starts the app, shows the tab at the given page, and returns its fragment's view. */
    private View tab(int page, Class<? extends Fragment> type) {
        // setup runs the activity through create, start and resume, which also starts the scans.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager viewPager = controller.get().findViewById(R.id.viewPager_main);
        viewPager.setCurrentItem(page);
        // Idling the main looper lets the pager attach the fragment for the chosen page before its
        // view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Failing here means no attached fragment has the requested class.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView grid(View tab) {
        RecyclerView recyclerView = tab.findViewById(R.id.recyclerView_fragment);
        // The grid is measured and laid out at a fixed 480 by 800 size, because a RecyclerView
        // without layout creates no child views, and findViewHolderForAdapterPosition and
        // getChildCount would find none.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        return recyclerView;
    }

    @Test
    public void imagesTabListsImagesAndOpensTheTappedOne() throws IOException {
        install("com.whatsapp");
        write(STATUSES + "a.jpg");
        // The subfolder file is counted and the video is not, so the images scan goes into
        // subfolders and keeps only image types: 3 files written, 2 listed.
        write(STATUSES + "old/b.gif");
        write(STATUSES + "c.mp4");

        RecyclerView recyclerView = grid(tab(0, ImagesFragment.class));
        assertEquals(2, recyclerView.getAdapter().getItemCount());

        // Tapping the second cell should start ShowItem at position 1 with type "image".
        recyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.imageView_view_adapter).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ShowItem.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals("image", started.getStringExtra("type"));
    }

    @Test
    public void videosTabListsVideosOfBothMessengers() throws IOException {
        install("com.whatsapp");
        install("com.whatsapp.w4b");
        // With both apps installed, a.mp4 and b.mp4 are counted from the two folders while a.jpg
        // is left out, giving 2.
        write(STATUSES + "a.mp4");
        write(STATUSES + "a.jpg");
        write(BUSINESS_STATUSES + "b.mp4");

        assertEquals(2, grid(tab(1, StatusListFragment.class)).getAdapter().getItemCount());
    }

    @Test
    public void videosTabSaysNoDataWithoutMessenger() throws IOException {
        // No package is installed, so the video file is never listed and the no data text shows
        // instead.
        write(STATUSES + "a.mp4");

        assertEquals(View.VISIBLE, tab(1, StatusListFragment.class).findViewById(R.id.textView_nodata_fragment).getVisibility());
    }

    @Test
    public void savedTabListsSavedFilesAgainOnResume() throws IOException {
        // a.jpg and the b.mp4 in a subfolder are listed, while notes.txt is not a media file,
        // giving 2.
        write("/status/a.jpg");
        write("/status/more/b.mp4");
        write("/status/notes.txt");
        View tab = tab(2, AllStatusFragment.class);
        assertEquals(2, grid(tab).getAdapter().getItemCount());

        write("/status/c.gif");
        // Pausing and resuming rescans the folder, so the newly written c.gif raises the count to
        // 3.
        controller.pause().resume();
        assertEquals(3, grid(tab).getAdapter().getItemCount());

        for (String name : new String[]{"a.jpg", "more/b.mp4", "c.gif"}) {
            new File(Environment.getExternalStorageDirectory() + "/status/" + name).delete();
        }
        controller.pause().resume();
        // After every media file is deleted, the grid lays out no children; notes.txt is still
        // present and still not listed.
        assertEquals(0, grid(tab).getChildCount());
    }

    @Test
    public void appTypeFollowsInstalledMessengers() {
        // Only getAppType is called, so the listener is not needed here; the answer follows each
        // install and removal: none, then "wb", then "wball", then "w".
        StatusMediaHelper helper = new StatusMediaHelper(Robolectric.buildActivity(MainActivity.class).setup().get(), null);
        assertNull(helper.getAppType());
        install("com.whatsapp.w4b");
        assertEquals("wb", helper.getAppType());
        install("com.whatsapp");
        assertEquals("wball", helper.getAppType());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.whatsapp.w4b");
        assertEquals("w", helper.getAppType());
    }
}
