/*
 * Drives ShowItem, VideoPlayer and HowToUse under Robolectric. The StatusCache lists are replaced
 * with files written to emulated external storage, then ShowItem is started with "type" and
 * "position" extras and its pager, play icon and save button are checked. Save results are read
 * back from the folder and from the latest toast text.
 */
package com.WAstatus.downloader.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.WAstatus.downloader.R;
import com.WAstatus.downloader.Util.StatusCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Writes the given bytes to a file at the top of external storage and returns it.
     */
    private static File file(String name, byte[] bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * The two extras are the ones ShowItem reads to pick its list and its first page.
     */
    private static ShowItem showItem(String type, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowItem.class)
                .putExtra("type", type).putExtra("position", position);
        return Robolectric.buildActivity(ShowItem.class, intent).setup().get();
    }

    /**
     * Returns the view passed to setContentView, the first child of the content frame.
     */
    private static View content(android.app.Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void showItemOpensImageAtPositionWithoutPlay() throws IOException {
        // The image list is replaced before the activity starts, because ShowItem reads
        // StatusCache in onCreate.
        StatusCache.imageFiles = new ArrayList<>(Arrays.asList(file("a.jpg", new byte[1]), file("b.jpg", new byte[1])));
        ViewPager viewPager = showItem("image", 1).findViewById(R.id.viewPager_show_item);

        assertEquals(1, viewPager.getCurrentItem());
        // With the pager's default of one page kept off screen each side, both pages of a two item
        // list are created, so each can be checked for a hidden play icon.
        assertEquals(2, viewPager.getChildCount());
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            assertEquals(View.GONE, viewPager.getChildAt(i).findViewById(R.id.imageView_play).getVisibility());
        }
    }

    @Test
    public void showItemPlaysVideo() throws IOException {
        File video = file("a.mp4", new byte[1]);
        // The "video" type reads statusFiles, so that list is the one replaced.
        StatusCache.statusFiles = new ArrayList<>(Arrays.asList(video));
        ShowItem activity = showItem("video", 0);
        View play = activity.findViewById(R.id.imageView_play);

        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());
        // The play icon should pass the file's path as the "link" extra that VideoPlayer plays.
        assertEquals(video.toString(), started.getStringExtra("link"));
    }

    @Test
    public void saveCopiesTheShownFileIntoStatus() throws IOException {
        byte[] bytes = {1, 2, 3};
        // Position 1 is b.gif, so its three bytes should be copied to status/b.gif, not the one
        // byte of a.jpg.
        StatusCache.imageFiles = new ArrayList<>(Arrays.asList(file("a.jpg", new byte[1]), file("b.gif", bytes)));
        showItem("image", 1).findViewById(R.id.button_save_show_item).performClick();

        File saved = new File(Environment.getExternalStorageDirectory(), "status/b.gif");
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        // "Saved" is the save_done string shown after a successful copy.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveSaysWhenItFails() {
        // gone.jpg is never written, so opening it throws and save shows the save_failed text
        // instead.
        StatusCache.savedFiles = new ArrayList<>(Arrays.asList(new File(Environment.getExternalStorageDirectory(), "gone.jpg")));
        showItem("all", 0).findViewById(R.id.button_save_show_item).performClick();

        assertEquals("Could not save the status", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPlayerPlaysTheLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("link", "/sdcard/a.mp4");
        VideoView videoView = (VideoView) content(Robolectric.buildActivity(VideoPlayer.class, intent).setup().get());

        // Only the path set on the VideoView is checked; the file is not opened.
        assertEquals("/sdcard/a.mp4", shadowOf(videoView).getVideoPath());
    }

    @Test
    public void howToUseHasTwoPages() {
        ViewPager viewPager = (ViewPager) content(Robolectric.buildActivity(HowToUse.class).setup().get());

        // The two pages are the two guide layouts HowToUse passes to its adapter.
        assertEquals(2, viewPager.getAdapter().getCount());
    }
}
