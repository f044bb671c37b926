package com.brivitro.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {

	private static boolean firstTime = true;
	
	/**
	 * True while the active network is connected or connecting. Any exception, such as a missing
	 * network-state permission, yields false.
	 */
	public static boolean checkInternetAccess(Activity activity) {
		boolean state = false;
		try {
			// instantiate the connection service

			// get the info from the active network (network is currently connected)
			ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if( networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				state = true;
			}
		}
		catch(Exception e) {
			
		}
		return state;
	}

}
