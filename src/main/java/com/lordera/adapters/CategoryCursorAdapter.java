/*
 * Binds each category row of a cursor to a grid cell showing a title, a videos count and an image.
 * newView inflates the cell and caches its three child views in a ViewHolder tag. bindView then
 * copies the "_title", "_videos_count" and "_image_res" columns of the current row into those
 * cached views, so a recycled cell needs no findViewById lookups.
 */
package com.lordera.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordera.teachild_fr.R;

public class CategoryCursorAdapter extends CursorAdapter {

    /**
     * Context given at construction; newView inflates through it rather than through the context
     * the adapter passes in.
     */
    private Context mContext;

    private static class ViewHolder {
	TextView txv_title;
	TextView txv_videos_count;
	ImageView imv_image;
    }

    public CategoryCursorAdapter(Context context, Cursor c) {
	super(context, c);
	this.mContext = context;
    }
    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.widget.CursorAdapter#bindView(android.view.View,
     * android.content.Context, android.database.Cursor)
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
	// The tag is set only in newView, so a view that did not come from this adapter's newView
	// would leave holder null here.
	ViewHolder holder = (ViewHolder) view.getTag();
	holder.txv_title.setText(cursor.getString(cursor
		.getColumnIndex("_title")));
	holder.txv_videos_count
		.setText(cursor.getString(cursor
			.getColumnIndex("_videos_count")));
	// "_image_res" holds an integer drawable resource id rather than image bytes, which is why it
	// goes through setImageResource.
	holder.imv_image
		.setImageResource(cursor.getInt(cursor
			.getColumnIndex("_image_res")));
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.widget.CursorAdapter#newView(android.content.Context,
     * android.database.Cursor, android.view.ViewGroup)
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
	View view = LayoutInflater.from(mContext).inflate(R.layout.grid_row,
		null);
	ViewHolder holder = new ViewHolder();
	holder.txv_title = (TextView) view.findViewById(R.id.textView2);
	holder.txv_videos_count = (TextView) view.findViewById(R.id.fssf);
	holder.imv_image = (ImageView) view.findViewById(R.id.imageView1);
	view.setTag(holder);

	return view;
    }
}
