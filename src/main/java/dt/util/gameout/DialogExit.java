/*
 * Builds the exit dialog, whose text depends on whether LoadExit chose a promoted message. With a
 * message, "Yes" opens LoadExit.LinkExit and finishes the activity, and "No" also finishes it.
 * Without a message, only "Yes" finishes and "No" just closes the dialog. Both finishing paths
 * clear LoadExit.IsCheck so that the next regExit downloads again.
 */
package dt.util.gameout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talvotra.gvnine.gvnine;

import dt.util.gamepu.Constants;

public class DialogExit extends AlertDialog.Builder {
	
	public DialogExit(Context context) {
		super(context);
		// The cast requires an Activity; any other Context makes the constructor throw
		// ClassCastException.
		final Activity activity = (Activity) context;
		if(LoadExit.MessExit != null){
			setTitle("Download game");
			setMessage(LoadExit.MessExit);
		}else{
			setTitle("Exit game");
			setMessage("Do you want exit game?");
		}
		setCancelable(true);
				
		setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				onOpenLink(activity);
				activity.finish();
				LoadExit.IsCheck = false;
				dialog.dismiss();
			}
		});
		
		setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if(LoadExit.MessExit != null){
					activity.finish();
					LoadExit.IsCheck = false;
				}
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Does nothing when MessExit is null. A failure to start the view, such as no app handling the
	 * link, is ignored.
	 */
	public static void onOpenLink(Activity activity){
		if(LoadExit.MessExit != null){
			try{
				Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(LoadExit.LinkExit));
				activity.startActivity( browse );
			}catch (Exception e) {
			}
		}
	}
	
	/**
	 * Finishes the activity when the running package name differs from the one built from the char
	 * array. Otherwise it sets Constants.game and LoadExit.ispa, which stops LoadExit.CancelClick
	 * from finishing.
	 */
	public static void CancelClick(){
		String pa = String.valueOf(new char[]{'c','o','m','.','g','a','v','i','g','a','m','e','.','g','v','n','i','n','e'});
		if(!gvnine.act.getPackageName().equals(pa)){
			gvnine.act.finish();
		}else{
			Constants.game = true;
			LoadExit.ispa = true;
		}
	}
}
