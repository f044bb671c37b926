/*
 * Click listener that shares a video as plain text through a chooser; the caller must set mVideoID
 * before a click.
 */
package com.lordera.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordera.teachild_fr.R;

public class ShareClickCallBack implements View.OnClickListener {

    private Context	mContext;
    public String	mVideoID;

    public ShareClickCallBack(Context context) {
	mContext = context;
    }

    @Override
    public void onClick(View v) {
	Intent shareIntent = new Intent(Intent.ACTION_SEND);
	shareIntent.setType("text/plain");
	// The subject is the fixed share_subject string, not anything taken from the video.
	shareIntent.putExtra(Intent.EXTRA_SUBJECT,
		mContext.getString(R.string.share_subject));
	StringBuilder builder = new StringBuilder();
	// The text is video_share_url formatted with mVideoID, followed directly by the app name, then
	// " : " and the app URL.
	builder.append(mContext.getString(R.string.video_share_url, mVideoID));
	builder.append(mContext.getString(R.string.app_name));
	builder.append(" : ");
	builder.append(mContext.getString(R.string.app_url));
	shareIntent
		.putExtra(Intent.EXTRA_TEXT, String.format(builder.toString()));
	mContext.startActivity(Intent.createChooser(shareIntent,
		mContext.getString(R.string.chooser_title)));
    }
}
