/*
 * Static helpers for a connectivity check, an HTTP GET that returns the body as UTF-8 text or null
 * on any failure, a blank-string test, a notification built from a split promo record, and opening
 * the running app's store page. The network check gates the store opener; the other helpers share
 * no state.
 */
package dt.util.gamepu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UtilTools {
	public static boolean isNetworkAvailable(Context ctx){
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String downloadUrlToString(String url){
		try{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try{
				// Anything but 200 gives null, as does any exception below, so callers test for
				// null and never need to catch.
				if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Stops at end of stream; the finally disconnects on every path, including the
				// early null return.
				for(int n; (n = in.read(buf)) > 0; )
					out.write(buf, 0, n);
				return out.toString("UTF-8");
			}finally{
				conn.disconnect();
			}
		}catch (Exception e) {
			return null;
		}
	}

	public static boolean isStrNullOrEmpty(String str){
		return str == null || str.trim().length() == 0;
	}

	public static void generateNotification(Context ctx, String[] item, int id){
		// Expects item[1] as the text and item[2] as the link; shorter arrays post nothing, and
		// item[0] is not read here.
		if(item.length < 3)
			return;
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(item[2].trim()));
		// Using id as the request code gives each notification its own PendingIntent, so several
		// ids don't overwrite each other's links.
		PendingIntent pi = PendingIntent.getActivity(ctx, id, browse, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("promo", "promo", NotificationManager.IMPORTANCE_DEFAULT));
		Notification n = new Notification.Builder(ctx, "promo")
			.setSmallIcon(android.R.drawable.stat_notify_more)
			.setContentTitle(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()))
			.setContentText(item[1].trim())
			.setContentIntent(pi)
			.setAutoCancel(true)
			.build();
		nm.notify(id, n);
	}

	public static void postPa(Activity act){
		if(isNetworkAvailable(act)){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + act.getPackageName()));
			try{
				act.startActivity(intent);
			}catch (ActivityNotFoundException e) {
			}
		}
	}
}
