/*
 * Robolectric tests of the gvnine activity against a local HTTP server whose /exit.txt, /app.txt
 * and /link.txt bodies come from `served`, with the Constants URLs pointed at it. The latch `gate`
 * can hold every response until loaded() opens it, so a test can check state before downloads
 * finish; loaded() then waits for AsyncTask's serial executor to drain. Tests cover exit promo
 * parsing, exit dialogs, ads, store and share intents, and alarm-driven notifications.
 */
package com.talvotra.gvnine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import dt.util.gameout.DialogExit;
import dt.util.gameout.LoadExit;
import dt.util.gamepu.Constants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class gvnineTest {
	/**
	 * Exit record linking to another app, so it becomes the exit promo; THIS_GAME links to this
	 * app's own package and is skipped.
	 */
	private static final String PROMO = "1@7#Play Seven#market://details?id=seven";
	private static final String THIS_GAME = "0@45#This game#market://details?id=com.talvotra.gvnine";
	private final Map<String, String> served = new HashMap<String, String>();
	private HttpServer server;
	/**
	 * A count of zero lets the server answer at once; a test swaps in a count of one to hold
	 * responses until loaded().
	 */
	private CountDownLatch gate = new CountDownLatch(0);

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			try{
				// Each request blocks here while gate is closed; an interrupt just lets it answer.
				gate.await();
			}catch (InterruptedException e) {
			}
			String body = served.get(ex.getRequestURI().getPath());
			byte[] b = body == null ? new byte[0] : body.getBytes("UTF-8");
			// Paths with no body set get 404 with no content (length -1), so the app sees a failed
			// download.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		String home = "http://127.0.0.1:" + server.getAddress().getPort();
		Constants.URL_EXIT = home + "/exit.txt";
		Constants.URL_APP = home + "/app.txt";
		Constants.URL_LINK = home + "/link.txt";
		// LoadExit keeps its promo in statics that outlive a test, so they are cleared before each
		// one.
		LoadExit.IsCheck = false;
		LoadExit.MessExit = null;
		LoadExit.LinkExit = null;
	}

	@After
	public void stop() {
		// Opens the gate so no handler is still blocked when the server stops.
		gate.countDown();
		server.stop(0);
	}

	private gvnine open(String exit) {
		served.put("/exit.txt", exit);
		// setup() runs create, start and resume, which queues the exit download; that download may
		// still be pending on return.
		return Robolectric.buildActivity(gvnine.class).setup().get();
	}

	private gvnine start(String exit) throws Exception {
		gvnine a = open(exit);
		loaded();
		return a;
	}

	// lets the server answer and waits for the downloads queued on AsyncTask
	private void loaded() throws Exception {
		gate.countDown();
		// A no-op queued behind the downloads on the serial executor; get() returns only after
		// everything queued before it has run.
		FutureTask<Void> done = new FutureTask<Void>(() -> {}, null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get();
	}

	private static Object call(String name) throws Exception {
		Method m = gvnine.class.getDeclaredMethod(name);
		m.setAccessible(true);
		// Invokes a static, possibly private, no-argument method of gvnine; field() reads a static
		// field the same way.
		return m.invoke(null);
	}

	private static Object field(String name) throws Exception {
		Field f = gvnine.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static ShadowAlarmManager alarms(Context ctx) {
		return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void gameStarts() throws Exception {
		// isstartapp is static, so it is reset here to see the launch set it.
		gvnine.isstartapp = false;
		long now = SystemClock.elapsedRealtime();
		gate = new CountDownLatch(1);
		gvnine a = open(PROMO);
		assertNull(LoadExit.MessExit);
		loaded();
		assertSame(a, gvnine.act);
		assertSame(a, gvnine.context);
		assertTrue(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms(a).getNextScheduledAlarm();
		// First alarm fires 14,400,000 ms (4 hours) after launch and repeats every 4 hours.
		assertEquals(now + 14400000L, alarm.getTriggerAtMs());
		assertEquals(14400000L, alarm.getIntervalMs());
		assertEquals("Play Seven", LoadExit.MessExit);
		assertEquals("market://details?id=seven", LoadExit.LinkExit);
		assertTrue(gvnine.isstartapp);
		start(PROMO);
		// A second launch reschedules the same PendingIntent, so only one alarm remains.
		assertEquals(1, alarms(a).getScheduledAlarms().size());
	}

	@Test
	public void exitPromoSkipsThisGameAndFallsBack() throws Exception {
		start(THIS_GAME);
		assertNull(LoadExit.MessExit);
		// With /exit.txt unset (404) the activity falls back to a promo for another com.talvotra
		// app.
		start(null);
		assertTrue(LoadExit.MessExit.startsWith("Download game"));
		assertTrue(LoadExit.LinkExit.startsWith("market://details?id=com.talvotra."));
	}

	private AlertDialog exitDialog() {
		gvnine.addExit();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idles the main looper so work posted by the click has run before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exitDialogWithPromo() throws Exception {
		gvnine a = start(PROMO);
		AlertDialog d = exitDialog();
		assertEquals("Download game", shadowOf(d).getTitle());
		assertEquals("Play Seven", shadowOf(d).getMessage());
		click(d, AlertDialog.BUTTON_POSITIVE);
		// Accepting the promo opens its link and finishes the activity; declining finishes without
		// starting anything.
		assertEquals("market://details?id=seven", shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(a.isFinishing());
		assertFalse(LoadExit.IsCheck);
		a = start(PROMO);
		click(exitDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void exitDialogWithoutPromo() throws Exception {
		gvnine a = start(THIS_GAME);
		AlertDialog d = exitDialog();
		assertEquals("Exit game", shadowOf(d).getTitle());
		assertEquals("Do you want exit game?", shadowOf(d).getMessage());
		click(d, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		click(exitDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void packageCheckFinishesThisBuild() throws Exception {
		gvnine a = start(PROMO);
		// Both static cancel handlers finish the current activity; DialogExit's also leaves
		// Constants.game false.
		DialogExit.CancelClick();
		assertTrue(a.isFinishing());
		assertFalse(Constants.game);
		a = start(PROMO);
		LoadExit.CancelClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void interstitialLoadsThenShows() throws Exception {
		start(PROMO);
		call("addInterstitialAd");
		// After adding and one show call an ad is still loaded; only the second show call uses it
		// up.
		call("showInterstitialAd");
		assertTrue(((InterstitialAd) field("mInterstitialAd")).isLoaded());
		call("showInterstitialAd");
		assertFalse(((InterstitialAd) field("mInterstitialAd")).isLoaded());
	}

	@Test
	public void bannerAddedAtBottomCentreAndRemoved() throws Exception {
		start(PROMO);
		call("addAds");
		AdView ad = (AdView) field("adView");
		RelativeLayout ln = (RelativeLayout) ad.getParent();
		assertNotNull(ln.getParent());
		int[] rules = ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		gvnine.removeAds();
		assertNull(ad.getParent());
	}

	@Test
	public void storeAndHomePagesNeedNetwork() throws Exception {
		gvnine a = start(PROMO);
		gvnine.postPa();
		assertEquals("market://details?id=com.talvotra.gvnine", shadowOf(a).getNextStartedActivity().getDataString());
		gvnine.postRa();
		assertEquals("http://home.example", shadowOf(a).getNextStartedActivity().getDataString());
		// checkActivities makes unresolvable starts throw; the postPa call after it must not let
		// that escape.
		shadowOf(a.getApplication()).checkActivities(true);
		gvnine.postPa();
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		gvnine.postPa();
		gvnine.postRa();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void scoreSharedToFacebookAppElseSharer() throws Exception {
		gvnine a = start(PROMO);
		gvnine.postMessageToFB();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=com.talvotra.gvnine", i.getDataString());
		ResolveInfo fb = new ResolveInfo();
		fb.activityInfo = new ActivityInfo();
		fb.activityInfo.packageName = "com.facebook.katana";
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Once an app resolves text/plain ACTION_SEND for that package, sharing targets it with
		// the score as subject instead of the web sharer.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(send, fb);
		gvnine.postMessageToFB();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals("com.facebook.katana", i.getPackage());
		assertEquals("Best score 103", i.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	private List<Notification> fireAlarm(String apps) throws Exception {
		served.put("/app.txt", apps);
		served.put("/link.txt", "7#Play Seven#market://details?id=seven,45#This game#market://x,8#Play Eight#market://details?id=eight");
		gvnine a = start(PROMO);
		// Closed again so the test can see that no notification exists until the alarm's downloads
		// finish.
		gate = new CountDownLatch(1);
		// Fires the scheduled broadcast by hand instead of waiting 4 hours.
		alarms(a).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, nm.getActiveNotifications().length);
		loaded();
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void alarmPostsPromoNotifications() throws Exception {
		// Notifications appear only when app.txt contains 45, the id THIS_GAME carries; the
		// link.txt entry with id 45 is skipped, leaving Seven then Eight.
		List<Notification> shown = fireAlarm("3,45");
		assertEquals(2, shown.size());
		assertEquals("Play Seven", shadowOf(shown.get(0)).getContentText());
		assertEquals("Play Eight", shadowOf(shown.get(1)).getContentText());
		assertEquals("market://details?id=seven", shadowOf(shown.get(0).contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void alarmShowsNothingWithoutThisGame() throws Exception {
		// Without 45 in app.txt no link is posted.
		assertTrue(fireAlarm("3,44").isEmpty());
	}
}
