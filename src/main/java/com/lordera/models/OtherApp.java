/*
 * Holds a title, description, link and bitmap for one entry. The values are either passed in
 * directly or read from a JSON object, in which case the image is downloaded over HTTP during
 * construction.
 */
package com.lordera.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class OtherApp{
	public String title;
	public String desc;
	public String url;
	public Bitmap img;

	public OtherApp(
		String title,
		String desc,
		String url,
		Bitmap img
	) {
		this.title = title;
		this.desc = desc;
		this.url = url;
		this.img = img;
	}

	public OtherApp(
		JSONObject jsonObj
	){
		// Any exception, such as a missing key or a failed download, is swallowed, and fields not
		// yet assigned stay null.
		try{
			// Takes each char as an ISO-8859-1 byte and decodes those bytes as UTF-8, so text
			// whose UTF-8 bytes had been read as Latin-1 comes out as the intended characters.
			this.title = new String(jsonObj.getString("title").getBytes("ISO-8859-1"), "UTF-8");
			this.desc = new String(jsonObj.getString("desc").getBytes("ISO-8859-1"), "UTF-8");
			this.url = jsonObj.getString("url");

			URL imgUrl = new URL(jsonObj.getString("img"));

			HttpURLConnection connection = (HttpURLConnection) imgUrl.openConnection();
			connection.connect();

			BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
			// A sample size of 2 halves both width and height, so the bitmap keeps a quarter of
			// the pixels.
			bitmapFactoryOptions.inSampleSize = 2;
			this.img  = BitmapFactory.decodeStream(connection.getInputStream(), null, bitmapFactoryOptions);
			connection.disconnect();
		}catch(Exception e){

		}
	}
}
