package com.lordera.teachild_fr;

public class YouTubeDataV3 {

	public static final String YOUTUBE_KEY = "YOUR_YOUTUBE_API_KEY";
	/**
	 * The %s placeholder takes one video id; the request asks for snippet and contentDetails.
	 */
	public static final String DATA_URL = "https://www.googleapis.com/youtube/v3/videos?id=%s&key="
			+ YOUTUBE_KEY + "&part=snippet,contentDetails,statistics,status";
	
	public static final String THUMB_URL = "https://i.ytimg.com/vi/%s/default.jpg";
	
}
