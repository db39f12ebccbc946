/*
 * Builds one ViewPager page per media file, showing the file through Glide in a TouchImageView
 * with a play button that opens the video player activity. The mediaType given at construction,
 * together with the file path, decides whether the button stays visible. Each page's root view is
 * its own key, and all pages are rebuilt on every data change.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.WAstatus.downloader.Activity.VideoPlayer;
import com.WAstatus.downloader.R;
import com.WAstatus.downloader.Util.TouchImageView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class FilePagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<File> files;
    /**
     * Compared with equals against "image" and "all"; any other value leaves the play button
     * visible on every page.
     */
    private String mediaType = "";


    public FilePagerAdapter(Activity activity, List<File> files, String mediaType){
        this.activity=activity;
        this.files=files;
        this.mediaType=mediaType;

    }

    @Override
    public int getCount() {
        return files.size();
    }

    /**
     * Returning POSITION_NONE makes the ViewPager drop and re-instantiate every page after
     * notifyDataSetChanged, so pages follow the current list contents.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so the page gets the container's layout params; the ViewPager
        // expects the adapter itself to add the view, which happens below.
        View itemView = inflater.inflate(R.layout.show_adapter, container, false);

        TouchImageView imageView = itemView.findViewById(R.id.imageView_image_show_adapter);
        ImageView play = itemView.findViewById(R.id.imageView_play);


        // The play button is hidden in "image" mode or, in "all" mode, for paths containing ".jpg"
        // anywhere and for .gif files.
        if (mediaType.equals("image") || (mediaType.equals("all") && (files.get(position).toString().contains(".jpg") || files.get(position).toString().endsWith(".gif")))){
            play.setVisibility(View.GONE);
        }

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, VideoPlayer.class)
                        .putExtra("link",files.get(position).toString()));
            }
        });

        Glide.with(activity).load(files.get(position).toString())
                .placeholder(R.drawable.place_holder).into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
