/*
 * Mutable record for one video: list position, title, id, thumbnail, a seconds count and a
 * favorite flag. The no-argument constructor keeps the field defaults.
 */
package com.lordera.models;

import android.graphics.Bitmap;

public class Video{
	public int pos = 0;
	public String title = "";
	public String id = "0";
	public Bitmap image = null;
	public int seconds = 0;
	public boolean isFav = false;

	public Video(
		int pos,
		String title,
		String id,
		Bitmap image,
		int seconds,
		boolean isFav
	){
		this.pos = pos;
		this.title = title;
		this.id = id;
		this.image = image;
		this.seconds = seconds;
		this.isFav = isFav;
	}

	public Video(){

	}
}
