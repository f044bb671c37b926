/*
 * Click listener that flips one row's favourite flag. The caller sets mIsFav and mID before a
 * click, and onClick writes the opposite flag, as "0" or "1", for the row whose _id is mID.
 */
package com.lordera.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import com.lordera.teachild_fr.DataContract;

public class FavoriteClickCallBack implements View.OnClickListener {

    private Context	mContext;
    public boolean	mIsFav;
    public String	mID;

    public FavoriteClickCallBack(Context context) {
	mContext = context;
    }

    @Override
    public void onClick(View v) {
	String isFavInt = mIsFav ? "0" : "1";

	ContentValues values = new ContentValues();
	values.put("is_fav", isFavInt);
	mContext.getContentResolver().update(
		DataContract.Favorites.CONTENT_URI, values,
		"_id = ?", new String[] { mID });
    }
}
