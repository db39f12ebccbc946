/*
 * Shows status videos in a two-column grid. On view creation a background task reads the app type
 * from the media helper, walks the matching status folder or folders for .mp4 files and stores
 * them in the shared static StatusCache.statusFiles list. On the UI thread it then shows either a
 * no-data text or an adapter over that same list. Item opens reach the fragment's listener, which
 * starts ShowItem with the position and tag.
 */
package app.status.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StatusAdapter;
import app.status.callback.ItemOpenListener;

import com.WAstatus.downloader.Activity.ShowItem;
import com.WAstatus.downloader.R;
import com.WAstatus.downloader.Util.StatusCache;
import com.WAstatus.downloader.Util.StatusMediaHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class StatusListFragment extends Fragment {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private StatusAdapter adapter;
    private TextView emptyView;
    private LayoutAnimationController layoutAnimation;
    private StatusMediaHelper mediaHelper;
    private ItemOpenListener itemListener;
    private String statusPath;

    /**
     * Breadth-first walk: the queue starts with root's children, and each directory taken off it
     * adds its own children. Names ending in ".mp4" (case-sensitive) are kept. If root is missing,
     * listFiles returns null and Arrays.asList throws. The catch then returns the files gathered
     * so far, here an empty list, so the caller sees no error.
     */
    private List<File> collectVideoFiles(File root) {
        List<File> videoFiles = new ArrayList<>();
        try {

            Queue<File> queue = new LinkedList<>();
            queue.addAll(Arrays.asList(root.listFiles()));
            while (!queue.isEmpty()) {
                File fi = queue.remove();
                if (fi.isDirectory())
                    queue.addAll(Arrays.asList(fi.listFiles()));
                else if (fi.getName().endsWith(".mp4"))
                    videoFiles.add(fi);
            }
        } catch (Exception e) {
            Log.d("error", e.toString());
        }
        return videoFiles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment, container, false);
        // Puts the position under "position" and the tag under "type" for ShowItem.
        itemListener=new ItemOpenListener() {
            @Override
            public void onItemOpen(int position, String mediaTag) {
                startActivity(new Intent(getActivity(), ShowItem.class)
                        .putExtra("position", position)
                        .putExtra("type", mediaTag));

            }
        };
        // The helper gets this listener and is later handed to the adapter, so item taps come back
        // here.
        mediaHelper = new StatusMediaHelper(getActivity(), itemListener);
        layoutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_from_bottom);
        progressBar = root.findViewById(R.id.progressbar_fragment);
        recyclerView = root.findViewById(R.id.recyclerView_fragment);
        emptyView= root.findViewById(R.id.textView_nodata_fragment);
        // Stays hidden until the task decides between the grid and the no-data text.
        emptyView.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);


        // Must run after the views are looked up, because the task's callbacks use progressBar,
        // emptyView and recyclerView.
        new StatusLoadTask().execute();
        return root;
    }


    @SuppressLint("StaticFieldLeak")
    public class StatusLoadTask extends AsyncTask<String, String, String> {

        /**
         * Set only when code inside doInBackground itself throws. A missing folder is handled
         * inside collectVideoFiles and leaves this false.
         */
        boolean isFail = false;


        @Override
        protected String doInBackground(String... strings) {

            try {

                // "w" = WhatsApp, "wb" = WhatsApp Business, "wball" = both
                switch (mediaHelper.getAppType()){

                    case "w":
                        statusPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses";
                        File dir = new File(statusPath);
                        // The clear empties the old list object, which an earlier adapter may
                        // still hold, before the field points to a fresh list.
                        StatusCache.statusFiles.clear();
                        StatusCache.statusFiles = collectVideoFiles(dir);
                        break;

                    case "wb":
                        statusPath = Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses";
                        File businessDir = new File(statusPath);
                        StatusCache.statusFiles.clear();
                        StatusCache.statusFiles = collectVideoFiles(businessDir);
                        break;


                    // Both folders are scanned. The WhatsApp list replaces the cache first and the
                    // Business files are appended after it. statusPath ends up holding the Business
                    // path.
                    case "wball":
                        statusPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses";
                        dir = new File(statusPath);
                        StatusCache.statusFiles.clear();
                        StatusCache.statusFiles = collectVideoFiles(dir);

                        statusPath = Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses";
                        businessDir = new File(statusPath);
                        // collectVideoFiles returns a new ArrayList, so appending to it works.
                        StatusCache.statusFiles.addAll(collectVideoFiles(businessDir));
                        break;
                }

            } catch (Exception e) {
                isFail = true;
                Log.d("error", e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if(!isFail)
            {
                // For example, if the folder does not exist, the walk yields zero files and the
                // no-data text appears.
                if (StatusCache.statusFiles.size() == 0) {

                    emptyView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
                else{
                    emptyView.setVisibility(View.GONE);
                    // The adapter gets the shared static list itself rather than a copy, tagged
                    // "video".
                    adapter = new StatusAdapter(getActivity(),StatusCache.statusFiles, "video",mediaHelper);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutAnimation(layoutAnimation);
                }
            }
            else
                emptyView.setVisibility(View.VISIBLE);

            // Runs on every path, so the spinner never stays up after loading.
            progressBar.setVisibility(View.GONE);
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
