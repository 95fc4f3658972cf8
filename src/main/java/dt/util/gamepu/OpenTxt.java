/*
 * Broadcast receiver that downloads a list of app ids and checks whether its own id "45" appears.
 * If so, it downloads a second list and posts one notification for each entry belonging to another
 * id. goAsync keeps the broadcast alive while the downloads run on a background thread.
 */
package dt.util.gamepu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

public class OpenTxt extends BroadcastReceiver {

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Relaxes StrictMode for the thread running onReceive.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String app_id = "45";
		// The broadcast stays pending until result.finish(), which the background task calls once
		// loadMsg returns.
		final PendingResult result = goAsync();
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				loadMsg(ctx, app_id, Constants.URL_APP, Constants.URL_LINK);
				result.finish();
			}
		});
     }

    private void loadMsg(Context ctx, String app_id, String url_app, String url){
            //Kiem tra co duoc bao mo mat ko
    	if(UtilTools.isNetworkAvailable(ctx)){
            String str = UtilTools.downloadUrlToString(url_app);
            if(!UtilTools.isStrNullOrEmpty(str)){
            	String[] arr = str.split(",");
            	boolean isnotification = false;
            	// Ids are trimmed and compared case-insensitively, and empty entries are skipped;
            	// for example, "12, 45 ,7" matches at index 1.
            	for(int i = 0; i < arr.length; i++){
            		if(!UtilTools.isStrNullOrEmpty(arr[i])){
            			Log.i("Kiem tra appid a:" + i, arr[i] + "=" + app_id);
                		if(arr[i].trim().equalsIgnoreCase(app_id)){
                			isnotification = true;
                			Log.i("Kiem tra appid bang roi:", "");
                			break;
                		}
            		}
            	}
            	if(isnotification){
            		Log.i("Kiem tra appid c:", "");
            		str = UtilTools.downloadUrlToString(url);
            		if(!UtilTools.isStrNullOrEmpty(str)){
            			arr = str.split(",");
            			// iCount starts at 1 and rises only when a notification is posted, so each
            			// notification gets a distinct number. Entries whose first field is the
            			// receiver's own id are not posted.
            			int iCount = 1;
            	    	for(int i = 0; i < arr.length; i++){
            	    		if(!UtilTools.isStrNullOrEmpty(arr[i])){
            	    			String[] arritem = arr[i].split("#");
            	    			if(!arritem[0].equalsIgnoreCase(app_id)){
	            	    			UtilTools.generateNotification(ctx, arritem, iCount);
	            	    			iCount++;
            	    			}
            	    		 }
            	     	 }
            	     }
            	}
            }
    	}
    }
}
