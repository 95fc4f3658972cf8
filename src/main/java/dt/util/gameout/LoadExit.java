/*
 * Chooses a message and link for the exit dialog and stores them in static fields that DialogExit
 * reads. They come from a downloaded list, or from a built-in list when the download returns null.
 * The format is a flag, '@', then comma-separated entries of id#message#link. regExit skips when
 * offline, or when IsCheck is still set from an earlier successful pick.
 */
package dt.util.gameout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.talvotra.gvnine.gvnine;

import dt.util.gamepu.Constants;
import dt.util.gamepu.UtilTools;

public class LoadExit {
	public static boolean ispa = false;
	/**
	 * Set only when a non-empty message was chosen; regExit will not download again until
	 * DialogExit clears it.
	 */
	public static boolean IsCheck = false;
	public static String MessExit = null;
	public static String LinkExit = null;
	
	@SuppressLint("NewApi")
	public static void regExit(Context ctx){
		if(UtilTools.isNetworkAvailable(ctx) && !IsCheck){
			MessExit = null;
			LinkExit = null;
			// Allows network access on whatever thread calls regExit.
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			String str = UtilTools.downloadUrlToString(Constants.URL_EXIT);
			if(str == null)
				str = "0@1#Download game Kingdom Quest - Lien Minh Dai Chien#market://details?id=com.talvotra.kingdom,6#Download game Ninja Mobile - Ninja chem hoa qua 3#market://details?id=com.talvotra.fruitchem,5#Download game Farm Line Quest - Line 98 tr\u00ean n\u00f4ng tr\u1ea1i#market://details?id=com.talvotra.fruit,6#Download game Ninja Tappy - Game ninja hot#market://details?id=com.talvotra.gvninjaone,7#Download game Tappy Amazon - Lai thuyen tren song Amazon#market://details?id=com.talvotra.gvtwo,9#Download game Battle Air - Khong chien anh hung#market://details?id=com.talvotra.eggfire,41#Download game Gold Ninja - Ninja dao mo#market://details?id=com.talvotra.gvfour,42#Download game Fish Ball - Ban ca dai duong#market://details?id=com.talvotra.gveight,43#Download game Ca lon nuot ca be- Ban dep nhat hien nay#market://details?id=com.talvotra.gvnine,66#Download game Zombie - The walking dead Viet Nam#market://details?id=com.talvotra.gvzombie";
			if(!UtilTools.isStrNullOrEmpty(str)){
				String[] arrct = str.split("@");
				if(arrct.length > 0){
					// A flag of "1" sets isstartapp; any other value leaves it unchanged.
					if(arrct[0].equalsIgnoreCase("1"))
						gvnine.isstartapp = true;
				}
				
				if(arrct.length >= 2){
					String[] arr = arrct[1].split(",");
					// Rounding random()*n yields 0..n, and n is folded into 0 below, so each index
					// gets equal width. For example, with 10 entries, 9.7 rounds to 10, which
					// becomes 0.
					int rdexit = (int) Math.round(Math.random() * arr.length);
					try{
						if(rdexit == arr.length)
							rdexit = 0;
						String[] item = arr[rdexit].split("#");
						// Entries with fewer than three fields, or whose id is "45" (the app_id
						// OpenTxt uses), are skipped. That leaves MessExit null and gives the
						// plain exit dialog. For example, "3#Hi#link" yields MessExit "Hi".
						if(item.length >= 3){
							if(!item[0].equalsIgnoreCase("45"))
							{
								MessExit = item[1].trim();
								LinkExit = item[2].trim();
								if(UtilTools.isStrNullOrEmpty(MessExit)){
									MessExit = null;
									LinkExit = null;
								}else{
									IsCheck = true;
								}
							}
						}
					}catch (Exception e) {
						// A malformed pick, e.g. an index error, leaves no message, so the plain
						// dialog is shown.
						MessExit = null;
						LinkExit = null;
					}
				}
			}
		}
	}
	
	/**
	 * Finishes the activity unless DialogExit.CancelClick has already set ispa.
	 */
	public static void CancelClick(){
		if(!ispa)
			gvnine.act.finish();
	}
}
