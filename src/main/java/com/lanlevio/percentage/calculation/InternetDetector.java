/*
 * Reports whether the device has any network in the CONNECTED state, using the system
 * ConnectivityManager. The ad helpers use it to skip ad loading when offline.
 */
package com.lanlevio.percentage.calculation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InternetDetector {

	private static final String CLASS = InternetDetector.class.getSimpleName();
	private Context context = null;
	
	public InternetDetector(Context context){
		this.context = context;
	}
	 
	 /**
	  * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
	  * false when the service or the network array is null, or when no entry is connected.
	  */
	 public boolean isInternetConnectionAvailable(){
		 Log.i(CLASS, "Method called isInternetConnectionAvailable()");
		 	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    
		    if (cm != null) {
		        NetworkInfo[] info = cm.getAllNetworkInfo();
		        if (info != null) {
		            for (int i = 0; i < info.length; i++) {
		                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
		                    return true;
		                }
		            }
		        }
		    }
		    return false;
		}
}
