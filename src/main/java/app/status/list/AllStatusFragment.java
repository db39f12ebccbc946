/*
 * Shows every .jpg, .gif and .mp4 file found under a status folder on external storage in a
 * two-column grid. The scan runs synchronously on the main thread in onCreateView and again in
 * each onResume, and its result replaces the shared StatusCache.savedFiles list that a
 * StatusAdapter in "all" mode displays. Tapping a cell starts ShowItem with only the position and
 * the list type, no file path.
 */
package app.status.list;

import android.content.Intent;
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

public class AllStatusFragment extends Fragment {
    private String statusPath;
    private File statusDir;
    private RecyclerView recyclerView;
    private StatusAdapter adapter;
    private TextView emptyView;
    private ProgressBar progressBar;
    private StatusMediaHelper statusHelper;
    private ItemOpenListener itemClickListener;

    /**
     * Walks the tree breadth first with a queue and keeps files whose names end in .jpg, .gif or
     * .mp4, in the order they leave the queue. If root or a subdirectory cannot be listed,
     * listFiles gives null, Arrays.asList throws, and the catch returns whatever was gathered so
     * far; a missing folder therefore yields an empty list.
     */
    private List<File> collectMedia(File root){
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
                    if (f.getName().endsWith(".jpg") || f.getName().endsWith(".gif") || f.getName().endsWith(".mp4")){
                        filesList.add(f);
                    }
                }
                // Reached only when the queue has drained with no directory found since the last
                // append, which ends the walk.
                break;
            }
        }
        catch (Exception e){
            Log.d("error",e.toString());
        }
        return filesList;
    }

    @Override
    public void onResume() {
        StatusCache.savedFiles.clear();
        StatusCache.savedFiles = collectMedia(statusDir);
        if (adapter != null && statusHelper != null){
            // With no files the old adapter stays attached, holding the list cleared above, so the
            // grid is told that its items are gone.
            if (StatusCache.savedFiles.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
            else {
                emptyView.setVisibility(View.GONE);
                // A fresh adapter is needed because the one attached earlier still holds the old
                // list object, which was cleared above.
                adapter = new StatusAdapter(getActivity(), StatusCache.savedFiles, "all", statusHelper);
                recyclerView.setAdapter(adapter);
            }
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);
        statusPath = Environment.getExternalStorageDirectory()+"/status/";
        statusDir = new File(statusPath);
        StatusCache.savedFiles.clear();
        StatusCache.savedFiles = collectMedia(statusDir);
        LayoutAnimationController animationController = AnimationUtils
                .loadLayoutAnimation(getActivity(), R.anim.layout_animation_from_bottom);
        progressBar = view.findViewById(R.id.progressbar_fragment);
        recyclerView = view.findViewById(R.id.recyclerView_fragment);
        emptyView = view.findViewById(R.id.textView_nodata_fragment);

        emptyView.setVisibility(View.GONE);

        progressBar.setVisibility(View.GONE);

        recyclerView.setHasFixedSize(true);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(glm);

        recyclerView.setLayoutAnimation(animationController);

        // Started with the fragment's own startActivity, passing only the position and the list
        // type handed over by the adapter.
        itemClickListener =  new ItemOpenListener() {
            @Override
            public void onItemOpen(int position, String listType) {
                startActivity(
                        new Intent(getActivity(), ShowItem.class).putExtra("position",position)
                                .putExtra("type", listType)
                );
            }
        };

        statusHelper = new StatusMediaHelper(getActivity(), itemClickListener);

        // Built even when nothing gets attached, so that onResume's null check passes and a later
        // scan that finds files can attach a new adapter.
        adapter = new StatusAdapter(getActivity(), StatusCache.savedFiles, "all", statusHelper);

        if (StatusCache.savedFiles.size() == 0){
            emptyView.setVisibility(View.VISIBLE);

        }
        else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        }

        return view;
    }
}
