/*
 * Binds video rows from a cursor to list rows with a title, duration, optional thumbnail, seen
 * marker, star and share button. newView inflates the row and caches its six child views in a
 * ViewHolder tag, and bindView fills them from the current row. Rows with no title are blanked and
 * get no click handlers. Other rows show the star as on or off from is_fav and get listeners that
 * capture the row's _id, video_id, title and favourite flag. The star listener flips the flag in
 * DataContract.Favorites and shows a toast; the share listener sends a plain-text intent through a
 * chooser.
 */
package com.lordera.adapters;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordera.teachild_fr.DataContract;
import com.lordera.teachild_fr.R;
import com.brivitro.utils.ImagesUtils;

public class VideosCursorAdapter extends CursorAdapter {

    private Context mContext;

    public VideosCursorAdapter(Context context, Cursor c) {
	super(context, c);
	this.mContext = context;
    }

    /**
     * A ViewHolder fore easy searching!
     */
    private static class ViewHolder {
	TextView txv_title;
	TextView txv_seen;
	TextView txv_duration;
	ImageView imv_image;
	ImageView imv_star;
	ImageView imv_share;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.widget.CursorAdapter#bindView(android.view.View,
     * android.content.Context, android.database.Cursor)
     */
    @SuppressLint("NewApi")
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
	ViewHolder holder = (ViewHolder) view.getTag();

	// id and videoId are kept as finals for the listeners, so each click acts on the row that was
	// bound, not on wherever the cursor sits at click time.
	final String id = cursor.getString(cursor
		.getColumnIndex("_id"));
	final String videoId = cursor.getString(cursor
		.getColumnIndex("video_id"));
	// The title is kept in a final local because the share listener uses it as the subject.
	final String title = cursor
		.getString(cursor
			.getColumnIndex("title"));

	// Rows with a null or empty title return before any text, image or listener is bound. The view,
	// which may be a recycled one, is cleared first and its listeners dropped.
	if (title == null || title.isEmpty()) {
	    holder.txv_title.setText(null);
	    holder.txv_duration.setText(null);
	    holder.imv_image.setImageBitmap(null);
	    holder.txv_seen.setVisibility(View.GONE);
	    holder.imv_star.setOnClickListener(null);
	    holder.imv_share.setOnClickListener(null);
	    return;
	}

	// Only the value 1 counts as true for is_fav and is_seen; 0 or anything else reads as false.
	final boolean isFav = cursor.getInt(cursor
		.getColumnIndex("is_fav")) == 1;
	boolean isWatched = cursor.getInt(cursor
		.getColumnIndex("is_seen")) == 1;

	holder.txv_title.setText(cursor.getString(cursor
		.getColumnIndex("title")));
	holder.txv_duration
		.setText(cursor
			.getString(cursor
				.getColumnIndex("seconds")));

	// A null image blob clears the thumbnail instead of being decoded, so a recycled row does not
	// keep the previous row's picture.
	holder.imv_image.setImageBitmap(cursor.getBlob(cursor
		.getColumnIndex("image")) != null ? ImagesUtils
		.convertFromBlob(cursor.getBlob(cursor
		.getColumnIndex("image"))) : null);

	// The star follows the stored flag here, and both branches set a drawable so a recycled view's
	// old star is overwritten.
	if (isFav) {
	    holder.imv_star.setImageResource(R.drawable.star_on);
	} else {
	    holder.imv_star.setImageResource(R.drawable.star_off);
	}

	if (isWatched) {
	    holder.txv_seen.setVisibility(View.VISIBLE);
	} else {
	    holder.txv_seen.setVisibility(View.GONE);
	}

	// The listener replaces any from an earlier bind. It sends the negation of the flag read at
	// bind time: a row bound with is_fav 0 writes true and toasts saved. The star drawable is not
	// switched in the handler; it follows the flag on a later bind of the row.
	holder.imv_star.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		ContentValues values = new ContentValues();
		values.put("is_fav", !isFav);
		// The captured id is passed as a selection argument for the "_id = ?" placeholder rather
		// than joined into the where clause.
		mContext.getContentResolver().update(
			DataContract.Favorites.CONTENT_URI, values,
			"_id = ?",
			new String[] { id });
		if (!isFav) {
		    Toast.makeText(mContext,
			    mContext.getString(R.string.toast_saved),
			    Toast.LENGTH_SHORT).show();
		} else {
		    Toast.makeText(mContext,
			    mContext.getString(R.string.toast_removed),
			    Toast.LENGTH_SHORT).show();
		}
	    }
	});

	holder.imv_share.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// The subject is the row's title, which is never null or empty here because such rows
		// returned before any listener was set.
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		StringBuilder builder = new StringBuilder();
		// The text is video_share_url formatted with the video id, then " par : ", the app name, "
		// : " and the app URL.
		builder.append(mContext.getString(R.string.video_share_url,
			videoId)
			+ " par : ");
		builder.append(mContext.getString(R.string.app_name));
		builder.append(" : ");
		builder.append(mContext.getString(R.string.app_url));
		shareIntent.putExtra(Intent.EXTRA_TEXT,
			String.format(builder.toString()));
		mContext.startActivity(Intent.createChooser(shareIntent,
			mContext.getString(R.string.chooser_title)));
	    }
	});
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.widget.CursorAdapter#newView(android.content.Context,
     * android.database.Cursor, android.view.ViewGroup)
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
	View view = LayoutInflater.from(mContext).inflate(
		R.layout.video_row_align_left, null);
	ViewHolder holder = new ViewHolder();
	holder.txv_title = (TextView) view.findViewById(R.id.title1);
	holder.txv_duration = (TextView) view.findViewById(R.id.duration);
	holder.txv_seen = (TextView) view.findViewById(R.id.seen);
	holder.imv_image = (ImageView) view.findViewById(R.id.image1);
	holder.imv_star = (ImageView) view.findViewById(R.id.star);
	holder.imv_share = (ImageView) view.findViewById(R.id.share);
	view.setTag(holder);

	return view;
    }
}
