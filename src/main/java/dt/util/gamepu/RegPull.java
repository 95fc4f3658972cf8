/*
 * Schedules a repeating wakeup alarm that broadcasts to OpenTxt, with the first delay and the
 * period both given in seconds.
 */
package dt.util.gamepu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class RegPull {
	//first, interval: so giay
	public static void regAlarm(Context ctx, int first, int interval){
		Intent intent = new Intent(ctx, OpenTxt.class);
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// Reusing the same PendingIntent replaces any earlier alarm; 14400 s becomes 14,400,000 ms
		// as a long.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + first * 1000L, interval * 1000L, pi);
	}
}
