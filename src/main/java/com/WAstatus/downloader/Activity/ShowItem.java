/*
 * Pages through one of the cached file lists full screen and saves the page shown. The "type"
 * extra picks which StatusCache list is shown and goes on to FilePagerAdapter, and the "position"
 * extra picks the first page. The list reference is held in a field, so the save button reads from
 * the same list the pager shows.
 */
package com.WAstatus.downloader.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FilePagerAdapter;

import com.WAstatus.downloader.R;
import com.WAstatus.downloader.Util.StatusCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ShowItem extends AppCompatActivity {
    private ViewPager viewPager;
    private List<File> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_item);
        // A missing extra gives null, which falls through to the saved list below.
        String type = getIntent().getStringExtra("type");

        // "image" and "video" come from the Images and Videos tabs, "all" from the Saved tab.
        if ("image".equals(type)){
            files = StatusCache.imageFiles;
        }
        else if ("video".equals(type)){
            // Videos are held in statusFiles, not in a list named for videos.
            files = StatusCache.statusFiles;
        }
        else {
            files = StatusCache.savedFiles;
        }

        viewPager = findViewById(R.id.viewPager_show_item);
        viewPager.setAdapter(new FilePagerAdapter(this, files, type));
        // Without a "position" extra the pager opens on the first file.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

        findViewById(R.id.button_save_show_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read when the button is pressed, not when the listener is set, so
                // the file saved is the one on screen after any swipes.
                save(files.get(viewPager.getCurrentItem()));
            }
        });
    }

    /**
     * Copies the file into the status folder that the Saved tab lists. A file already there is
     * left as it is, since writing it onto itself would empty it.
     */
    private void save(File file){
        // Saved files go to a "status" folder at the top of external storage, the folder the Saved
        // tab lists.
        File dir = new File(Environment.getExternalStorageDirectory() + "/status/");
        File target = new File(dir, file.getName());
        // The folder must exist before the output stream opens; if mkdirs fails, FileOutputStream
        // throws and the failure toast is shown.
        dir.mkdirs();
        // File.equals compares abstract paths, so a file opened from the Saved tab has the same
        // path as its target and is not copied.
        if (!target.equals(file)){
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at end of stream, which ends the loop.
                while ((count = in.read(buffer)) > 0){
                    out.write(buffer, 0, count);
                }
            }
            catch (IOException e){
                Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                // Returning here keeps the success toast from following the failure one.
                return;
            }
        }
        Toast.makeText(this, R.string.save_done, Toast.LENGTH_SHORT).show();
    }
}
