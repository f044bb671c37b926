/*
 * Stand-in for the YouTube player activity, a video player that is not rebuilt here: it only
 * shows the id of the video it was opened with (ytv://VIDEO_ID).
 */
package com.keyes.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OpenYouTubePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView videoId = new TextView(this);
        videoId.setText(getIntent().getData().getAuthority());
        setContentView(videoId);
    }
}
