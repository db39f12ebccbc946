/*
 * Lists .jpg and .gif status images in a two-column grid, scanning in an AsyncTask so the file
 * walk stays off the main thread. Which folders are scanned depends on the helper's getAppType
 * value, and the result replaces the shared StatusCache.imageFiles list. onPreExecute shows the
 * progress bar, doInBackground fills the list, and onPostExecute either shows the empty view or
 * attaches a StatusAdapter in "image" mode.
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

public class ImagesFragment extends Fragment {

    private StatusAdapter adapter;
    private LayoutAnimationController layoutAnimation;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Reused as scratch by the background task, which overwrites it with each folder path before
     * scanning that folder.
     */
    private String statusPath;
    private ProgressBar progressBar;
    private StatusMediaHelper statusHelper;
    private ItemOpenListener itemClickListener;

    /**
     * Breadth-first walk that keeps only names ending in .jpg or .gif; an unlistable root or
     * subdirectory makes Arrays.asList throw on the null array, and the catch returns the matches
     * found up to then, an empty list for a missing folder.
     */
    private List<File> collectImages(File root){
        List<File> filesList = new ArrayList<>();
        try {
            Queue<File> dirs = new LinkedList<>();
            List<File> files = Arrays.asList(root.listFiles());
            // A subdirectory's entries are appended to the queue and the walk goes on
            scan:
            while (true){
                dirs.addAll(files);
                while (!dirs.isEmpty())
                {
                    File f = dirs.remove();
                    if (f.isDirectory()){
                        files = Arrays.asList(f.listFiles());
                        continue scan;
                    }
                    if (f.getName().endsWith(".jpg") || f.getName().endsWith(".gif")){
                        filesList.add(f);
                    }
                }
                break;
            }
        }
        catch (Exception e){
            Log.d("error",e.toString());
        }
        return filesList;
    }



    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);

        itemClickListener = new ItemOpenListener() {
            @Override
            public void onItemOpen(int position, String listType) {
                startActivity(
                        new Intent(getActivity(), ShowItem.class).putExtra("position",position)
                        .putExtra("type", listType)
                        );
            }
        };

        // Created before the task starts because doInBackground reads getAppType from it and the
        // adapter takes it for click handling.
        statusHelper = new StatusMediaHelper(getActivity(), itemClickListener);

        progressBar = view.findViewById(R.id.progressbar_fragment);
        recyclerView = view.findViewById(R.id.recyclerView_fragment);
        emptyView = view.findViewById(R.id.textView_nodata_fragment);

        emptyView.setVisibility(View.GONE);
        // Loaded now but applied in onPostExecute, after the adapter is attached.
        layoutAnimation = AnimationUtils
                .loadLayoutAnimation(getActivity(), R.anim.layout_animation_from_bottom);

        recyclerView.setHasFixedSize(true);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(glm);

        // The views and helper the task uses are all set above, so starting it last keeps
        // onPreExecute and onPostExecute from touching null fields.
        new LoadImagesTask().execute();
        return view;
    }

    /**
     * A non-static inner class so it can read the fragment's views and fields; the annotation only
     * silences the lint warning that it holds the fragment.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadImagesTask extends AsyncTask<String, String, String> {

        boolean cancelled = false;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A value matching none of the cases leaves StatusCache.imageFiles as it was, and
                // a null value throws and is caught below.
                switch (statusHelper.getAppType()){
                    case "w":
                        statusPath = Environment.getExternalStorageDirectory()+"/WhatsApp/Media/.Statuses";
                        File dir = new File(statusPath);
                        // Reassignment swaps the shared list for the new one returned by
                        // collectImages.
                        StatusCache.imageFiles.clear();
                        StatusCache.imageFiles =collectImages(dir);
                        break;

                    case "wb":
                        statusPath = Environment.getExternalStorageDirectory()+"/WhatsApp Business/Media/.Statuses";
                        dir = new File(statusPath);
                        StatusCache.imageFiles.clear();
                        StatusCache.imageFiles =collectImages(dir);
                        break;

                    case "wball":
                        statusPath = Environment.getExternalStorageDirectory()+"/WhatsApp/Media/.Statuses";
                        dir = new File(statusPath);
                        StatusCache.imageFiles.clear();
                        StatusCache.imageFiles =collectImages(dir);

                        // Appended after the first folder's results, so with 3 images there and 2
                        // here the list holds 5, first folder's first.
                        statusPath = Environment.getExternalStorageDirectory()+"/WhatsApp Business/Media/.Statuses";
                        dir = new File(statusPath);
                        StatusCache.imageFiles.addAll(collectImages(dir));
                        break;
                }
            }
            catch (Exception e){
                Log.d("error",e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (!cancelled){
                if (StatusCache.imageFiles.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    emptyView.setVisibility(View.GONE);
                    // The adapter is built only when images exist; with none, the recycler view
                    // keeps whatever adapter it had.
                    adapter = new StatusAdapter(getActivity(), StatusCache.imageFiles, "image", statusHelper);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutAnimation(layoutAnimation);
                }
            }
            else{
                emptyView.setVisibility(View.VISIBLE);
            }

            progressBar.setVisibility(View.GONE);

            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
