/*
 * Binds a list of media files to RecyclerView cells, loading each file into a square thumbnail
 * with Glide and hiding the cell's progress bar once loading ends. The cell size comes from the
 * helper's screen width, read once in the constructor, and taps are handed back to that same
 * helper together with the position and mediaType.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.WAstatus.downloader.R;
import com.WAstatus.downloader.Util.StatusMediaHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.MediaViewHolder> {
    private Activity activity;
    private List<File> files;
    private String mediaType = "";
    private StatusMediaHelper listener;
    /**
     * Screen width captured at construction; each thumbnail side is half of it, which suits the
     * two-column grids, e.g. a width of 1080 gives 540 by 540.
     */
    private int itemSize;

    public StatusAdapter(Activity activity, List<File> files, String mediaType, StatusMediaHelper listener){
        this.activity=activity;
        this.files=files;
        this.mediaType=mediaType;
        this.listener=listener;
        itemSize= listener.getScreenWidth();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }



    @Override
    public void onBindViewHolder(final MediaViewHolder holder, final int position) {
        // RelativeLayout params are set here, so the thumbnail's parent in view_adapter is
        // expected to be a RelativeLayout.
        holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(itemSize/2, itemSize/2));

            RequestBuilder<Drawable> request = Glide.with(activity).load(files.get(position).toString())
                    .placeholder(R.drawable.place_holder);

            // Both callbacks hide the progress bar, so it disappears whether the load works or
            // not; returning false lets Glide go on to update the target as usual.
            request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            });

            request.into(holder.thumbnail);


            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time and this adapter's mediaType are all the
                    // helper receives.
                    listener.openItem(position,mediaType);
                }
            });


    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_adapter,parent,false);
        return new MediaViewHolder(view);
    }

    /**
     * Holds the two views looked up once per inflated cell, so binding does not search the view
     * tree again.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private SmoothProgressBar progressBar;
        public MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView_view_adapter);
            progressBar = itemView.findViewById(R.id.smoothProgressBar_view_adapter);
        }
    }
}
