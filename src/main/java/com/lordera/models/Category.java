/*
 * Serializable value holder for one video category: a display title, an image resource id, the
 * name of a file of video ids, two more int resource ids and a video count.
 */
package com.lordera.models;

import java.io.Serializable;

public class Category implements Serializable{
	public String title;
	public int imageResource;
	public String videosIDsFile;
	public int splashImages;
	public int titlesArray;
	public int videosCount;

	public Category(
		String title,
		int imageResource,
		String videosIDsFile,
		int splashImages,
		int titlesArray,
		int videosCount
	) {
		this.title = title;
		this.imageResource = imageResource;
		this.videosIDsFile = videosIDsFile;
		this.splashImages = splashImages;
		this.titlesArray = titlesArray;
		this.videosCount = videosCount;
	}
}
