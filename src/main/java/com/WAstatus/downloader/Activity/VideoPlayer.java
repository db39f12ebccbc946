/*
 * Plays one video full screen: a VideoView built in code is the content view, takes its path from
 * the "link" extra, gets a MediaController for pause and seek, and starts at once.
 */
package com.WAstatus.downloader.Activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class VideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("link"));
        videoView.start();
    }
}
