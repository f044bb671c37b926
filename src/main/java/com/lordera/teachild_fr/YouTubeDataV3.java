package com.lordera.teachild_fr;

public class YouTubeDataV3 {

	public static final String YOUTUBE_KEY = "YOUR_YOUTUBE_API_KEY";
	/**
	 * The system property teachild.youtube.base, when set, replaces the scheme and host of both
	 * URLs, so that they reach a stand-in server.
	 */
	private static final String BASE = System.getProperty("teachild.youtube.base");
	/**
	 * The %s placeholder takes one video id; the request asks for snippet and contentDetails.
	 */
	public static final String DATA_URL = (BASE != null ? BASE : "https://www.googleapis.com") + "/youtube/v3/videos?id=%s&key="
			+ YOUTUBE_KEY + "&part=snippet,contentDetails,statistics,status";
	
	public static final String THUMB_URL = (BASE != null ? BASE : "https://i.ytimg.com") + "/vi/%s/default.jpg";
	
}
