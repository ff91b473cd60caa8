package run;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.CAsyncDataSet;
import common.Network.Connector.IClientConnector;
import common.UI.Menu.CMenuItemInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as the start command (CStartProgram) does: launches the
 * manifest's launcher activity, lets the app's work finish, performs steps, and plays the system's
 * part for activities (starts what the app asks to start, closes what finishes, hands results back).
 * Steps are described in CStartProgram.
 */
public class CStartDriver {

	/** One activity on the task stack. */
	public static class Entry {
		public ActivityController<? extends Activity> controller;
		public Activity activity;
		Entry caller;
		Intent intent;
		/** What this activity asked outside the app for a result (the account chooser). */
		Intent outsideIntent;
		int requestCode = -1;
	}

	/** Prints what happens and saves PNGs (the start command); tests leave it off. */
	public boolean verbose;
	private final List<Entry> mStack = new ArrayList<>();
	/** The activity waiting for the result of an activity outside the app, if any. */
	private Entry mOutside;
	/** The app's running services, by class name. */
	private final Map<String, ServiceController<?>> mServices = new LinkedHashMap<>();
	private int mStartId;
	/** Intents that left the app (dialer, browser, store, system screens), in order. */
	public final List<Intent> leftApp = new ArrayList<>();
	private File mShots;
	private int mShotNo;
	private int mToastCount;

	public CStartDriver(boolean verbose) {
		this.verbose = verbose;
		mShots = new File(System.getProperty("shots", defaultShotDir()));
		if (verbose) mShots.mkdirs();
	}

	/** Launches the launcher activity of the manifest and lets the start-up work finish. */
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		log("[launch] " + launch);
		launch(launch, null, -1);
		settle(30000);
	}

	/** Performs one step and lets its work finish. */
	public void perform(String step) throws Exception {
		if (mStack.isEmpty()) {
			log("[skipped: the app is closed] " + step);
			return;
		}
		try {
			step(step);
		} catch (Throwable t) {
			warn("[step failed] " + step + " : " + t);
			printCause(t);
		}
		settle(30000);
	}

	/** Closes every activity, then stops the services. */
	public void close() {
		while (!mStack.isEmpty()) {
			Entry e = mStack.remove(mStack.size() - 1);
			try { e.controller.pause().stop().destroy(); } catch (Throwable ignored) { }
		}
		for (ServiceController<?> c : mServices.values()) {
			try { c.destroy(); } catch (Throwable ignored) { }
		}
		mServices.clear();
	}

	public boolean isClosed() {
		return mStack.isEmpty();
	}

	/** The activity on top, or null when the app is closed. */
	public Activity topActivity() {
		return mStack.isEmpty() ? null : top().activity;
	}

	private void log(String s) {
		if (verbose) System.out.println(s);
	}

	/** Printed in tests too: the app failed somewhere. */
	private static void warn(String s) {
		System.out.println(s);
	}

	// ------------------------------------------------------------------ steps

	public void step(String step) throws Exception {
		String cmd = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		switch (cmd) {
			case "tap": {
				View v = find(arg, View.class);
				// as a user waits for what is still loading to show
				for (long until = System.currentTimeMillis() + 2000; v == null && System.currentTimeMillis() < until; v = find(arg, View.class)) settleFor(100);
				if (v == null) { log("[not found] " + arg); return; }
				click(v);
				break;
			}
			case "type": {
				int eq = arg.indexOf('=');
				EditText edit;
				String text = arg;
				if (eq >= 0) {
					edit = (EditText) find(arg.substring(0, eq), EditText.class);
					text = arg.substring(eq + 1);
				} else {
					edit = focusedEdit();
				}
				if (edit == null) { log("[no field] " + arg); return; }
				edit.requestFocus();
				edit.setText(text);
				edit.setSelection(text.length());
				break;
			}
			case "back": back(); break;
			case "rotate": rotate(); break;
			case "wait": settleFor(Long.parseLong(arg.trim())); break;
			case "uri": deliver(new Intent(Intent.ACTION_VIEW, Uri.parse(arg))); break;
			case "menu":
			case "gcm": {
				String[] ids = arg.split(",");
				Bundle bundle = new Bundle();
				String[] keys = {"_intent_one_depth_id", "_intent_two_depth_id", "_intent_three_depth_id"};
				for (int i = 0; i < keys.length; i++) bundle.putInt(keys[i], i < ids.length ? Integer.parseInt(ids[i].trim()) : -1);
				Context app = RuntimeEnvironment.getApplication();
				Intent intent = new Intent();
				intent.setClassName(app, app.getPackageName() + ".UI.CMaster");
				if ("gcm".equals(cmd)) intent.setAction("menu_bundle_gcm");
				intent.putExtra("menu_bundle", bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				deliver(intent);
				break;
			}
			case "js": stubs.CStubWebView.callJs(top().activity.getWindow().getDecorView(), arg); break;
			case "allow": allow(); break;
			case "location": location(arg); break;
			case "account": account(arg.trim()); break;
			case "sms": sms(arg); break;
			case "screen-off": screenOff(); break;
			case "screen-on": screenOn(); break;
			case "overlay": overlay(); break;
			case "install": install(arg.trim()); break;
			case "widget": deliver(CStartWidgets.home(arg.trim())); break;
			case "screen": break;
			default: log("[unknown step] " + step);
		}
	}

	/** The device's GPS location becomes LAT,LNG: the app's location requests get it. */
	private void location(String arg) {
		String[] ll = arg.split(",");
		android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		l.setLatitude(Double.parseDouble(ll[0].trim()));
		l.setLongitude(Double.parseDouble(ll[1].trim()));
		// the location manager passes on no fix sooner than the app's fastest interval after the last
		// one (5 s in the branch map), by the fixes' elapsed-realtime times: going there takes a while
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** The system's permission dialog answered "allow" for what the top activity asked last. */
	private void allow() {
		Activity a = top().activity;
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		if (request == null) { log("[no permission asked]"); return; }
		if (mOutside == top()) mOutside = null;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
	}

	/** The system's account chooser (asked for a result, outside the app) answered with this account. */
	private void account(String name) {
		if (mOutside == null) { log("[no account chooser open]"); return; }
		Entry caller = mOutside;
		mOutside = null;
		Intent result = new Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, name)
				.putExtra(android.accounts.AccountManager.KEY_ACCOUNT_TYPE, "com.google");
		if (caller == top()) shadowOf(caller.activity).receiveResult(caller.outsideIntent, Activity.RESULT_OK, result);
	}

	/** The screen goes off: the system sends SCREEN_OFF (the app's receiver closes its lock screen) and stops the activity on top. */
	private void screenOff() throws Exception {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		settle(30000);
		if (top() != null && top().activity.isResumed()) top().controller.pause().stop();
	}

	/** The phone receives an SMS of TEXT, up to 70 characters: SMS_RECEIVED with one GSM SMS-DELIVER PDU in UCS-2 from 15880000, as the system hands it to the app's receivers. */
	private void sms(String text) throws Exception {
		byte[] body = text.getBytes("UTF-16BE");
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		// no service centre address; SMS-DELIVER; the sender's 8 digits, type unknown, in swapped semi-octets
		pdu.write(new byte[]{0x00, 0x04, 0x08, (byte) 0x81, 0x51, (byte) 0x88, 0x00, 0x00});
		// protocol 0, UCS-2; the centre's time stamp 26-12-17 12:00:00 (swapped semi-octets, zone 0); the body's length in bytes
		pdu.write(new byte[]{0x00, 0x08, 0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00, (byte) body.length});
		pdu.write(body);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new byte[][]{pdu.toByteArray()});
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	/** The screen comes on (no keyguard here): the activity on top starts again and the system sends SCREEN_ON (the app's receiver shows its lock screen). */
	private void screenOn() {
		if (!top().activity.isResumed()) top().controller.restart().resume();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
	}

	/** The system's '다른 앱 위에 표시' screen: the user allows the app to draw over other apps, then goes back to it. */
	private void overlay() {
		org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
		Entry caller = mOutside;
		if (caller == null || !android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(caller.outsideIntent.getAction())) return;
		mOutside = null;
		// the screen sets no result: back from it cancels
		if (caller == top()) shadowOf(caller.activity).receiveResult(caller.outsideIntent, Activity.RESULT_CANCELED, null);
	}

	/** The user installs this package (from the store): from now on the package manager knows it. */
	private void install(String packageName) {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private void click(View v) {
		for (View t = v; t != null; ) {
			ViewParent p = t.getParent();
			// as on a device: a clickable view takes the tap before the list around it
			if (t.isClickable() && t.isEnabled()) {
				t.performClick();
				return;
			}
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(t);
				list.performItemClick(t, pos, list.getItemIdAtPosition(pos));
				return;
			}
			t = p instanceof View ? (View) p : null;
		}
		log("[nothing to tap at] " + describe(v));
	}

	private void back() {
		Dialog dialog = topDialog();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		if (dialog != null) {
			dialog.dispatchKeyEvent(down);
			dialog.dispatchKeyEvent(up);
		} else {
			Activity a = top().activity;
			a.dispatchKeyEvent(down);
			a.dispatchKeyEvent(up);
		}
	}

	private void rotate() throws Exception {
		boolean land = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
				== android.content.res.Configuration.ORIENTATION_LANDSCAPE;
		RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
		configure(top());
	}

	/** As the system does: the activity on top takes the device's new configuration, one below when it shows again. */
	private void configure(Entry e) throws Exception {
		// the configuration the activity last took (its resources follow the device's at once)
		android.content.res.Configuration taken = org.robolectric.util.ReflectionHelpers.getField(e.activity, "mCurrentConfig");
		if (taken.orientation == RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation) return;
		// one that does not take the change itself (android:configChanges) is made anew, in the state it was in
		if ((e.activity.getPackageManager().getActivityInfo(e.activity.getComponentName(), 0).configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0) e.controller.configurationChange();
		else e.controller.recreate();
		e.activity = e.controller.get();
	}

	/** An intent from outside: to the activity of the stack that takes it (singleTop, CLEAR_TOP), else a new one. */
	private void deliver(Intent intent) throws Exception {
		ComponentName cn = resolve(intent);
		if (cn == null) { log("[no activity for] " + intent); return; }
		for (int i = mStack.size() - 1; i >= 0; i--) {
			Entry e = mStack.get(i);
			if (e.activity.getClass().getName().equals(cn.getClassName())) {
				boolean wasCovered = mStack.size() > i + 1;
				while (mStack.size() > i + 1) {
					Entry above = mStack.remove(mStack.size() - 1);
					above.controller.pause().stop().destroy();
				}
				configure(e);
				if (wasCovered) e.controller.restart();
				e.controller.newIntent(intent);
				if (wasCovered) e.controller.resume();
				return;
			}
		}
		launch(intent, null, -1);
	}

	// ------------------------------------------------------------------ activities

	private Entry top() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
	}

	private ComponentName resolve(Intent intent) {
		if (intent.getComponent() != null) return intent.getComponent();
		Context app = RuntimeEnvironment.getApplication();
		ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
		if (ri == null || ri.activityInfo == null) return null;
		ActivityInfo ai = ri.activityInfo;
		return app.getPackageName().equals(ai.packageName) ? new ComponentName(ai.packageName, ai.name) : null;
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent, Entry caller, int requestCode) throws Exception {
		ComponentName cn = resolve(intent);
		Class<? extends Activity> cls = null;
		try {
			if (cn != null && cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
		} catch (ClassNotFoundException e) {
			cls = null;
		}
		if (cls == null) {
			log("[intent leaves the app] " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
			leftApp.add(intent);
			if (caller != null && requestCode >= 0) {
				caller.outsideIntent = intent;
				mOutside = caller;
			}
			return;
		}
		log("[start activity] " + cls.getSimpleName() + (requestCode >= 0 ? " for result " + requestCode : ""));
		Entry below = top();
		if (below != null) below.controller.pause();
		Entry e = new Entry();
		e.caller = caller;
		e.intent = intent;
		e.requestCode = requestCode;
		try {
			e.controller = Robolectric.buildActivity(cls, intent).setup();
		} catch (Throwable t) {
			warn("[activity failed to start] " + cls.getSimpleName() + " : " + t);
			printCause(t);
			if (below != null) below.controller.resume();
			return;
		}
		e.activity = e.controller.get();
		mStack.add(e);
		if (below != null) below.controller.stop();
	}

	/** Starts what the top activity asked for and closes what finished, as the system would. */
	private boolean handleTransitions() throws Exception {
		boolean changed = false;
		Entry top = top();
		if (top == null) return false;
		ShadowActivity shadow = shadowOf(top.activity);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		while (shadow.getNextStartedActivity() != null) { }
		// what a widget opens (not the home screen's own configure request) comes from outside the app: the home screen goes behind, the app comes to the front with it
		if (started != null && top.activity instanceof CStartWidgets.HomeScreen && started.requestCode != CStartWidgets.REQUEST_CONFIGURE && mStack.size() > 1) {
			log("[the widget opens] " + (started.intent.getData() != null ? started.intent.getData() : started.intent));
			mStack.remove(top);
			top.controller.pause().stop().destroy();
			top().controller.restart();
			deliver(started.intent);
			if (!top().activity.isResumed()) top().controller.resume();
			return true;
		}
		if (started != null) {
			launch(started.intent, top, started.requestCode);
			changed = true;
		}
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			log("[start service] " + (service.getComponent() != null ? service.getComponent().getShortClassName() : service));
			startService(service);
		}
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
			ServiceController<?> c = service.getComponent() == null ? null : mServices.remove(service.getComponent().getClassName());
			if (c != null) c.destroy();
		}
		for (int i = mStack.size() - 1; i >= 0; i--) {
			Entry e = mStack.get(i);
			if (!e.activity.isFinishing()) continue;
			boolean wasTop = i == mStack.size() - 1;
			mStack.remove(i);
			ShadowActivity s = shadowOf(e.activity);
			log("[finish activity] " + e.activity.getClass().getSimpleName()
					+ (e.requestCode >= 0 ? " result " + s.getResultCode() : ""));
			try { e.controller.pause().stop().destroy(); } catch (Throwable t) { printCause(t); }
			Entry back = top();
			if (wasTop && back != null) {
				configure(back);
				back.controller.restart();
				if (e.caller == back && e.requestCode >= 0) {
					shadowOf(back.activity).receiveResult(e.intent, s.getResultCode(), s.getResultIntent());
				}
				back.controller.resume();
			}
			changed = true;
		}
		if (mStack.isEmpty()) log("[app closed]");
		return changed;
	}

	/** As the system does: creates the service on its first start, then hands it each start command. */
	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		// an implicit intent (another app's service, such as the store's billing) is not the app's
		if (intent.getComponent() == null) return;
		try {
			String name = intent.getComponent().getClassName();
			ServiceController<?> c = mServices.get(name);
			if (c == null) {
				c = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent).create();
				mServices.put(name, c);
			}
			c.withIntent(intent).startCommand(0, ++mStartId);
		} catch (Throwable t) {
			warn("[service failed] " + intent + " : " + t);
			printCause(t);
		}
	}

	// ------------------------------------------------------------------ time

	private static boolean busy() {
		if (!CConnAsyncTask.runningHashMap.isEmpty()) return true;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("OkHttp http")) return true;
		}
		return awaiting();
	}

	/** True while a connector of the app awaits a TR answer: sendAsyncMsg's task ends once the packet is out, the answer comes to the callback the connector holds. */
	@SuppressWarnings("unchecked")
	private static boolean awaiting() {
		try {
			Field connectors = CNetworkManager.class.getDeclaredField("mConnectorHash");
			connectors.setAccessible(true);
			Field callbacks = CAsyncDataSet.class.getDeclaredField("callbackHash");
			callbacks.setAccessible(true);
			for (IClientConnector c : new ArrayList<>(((Map<String, IClientConnector>) connectors.get(CNetworkManager.getInstance())).values())) {
				if (!((Map<?, ?>) callbacks.get(c.getAsyncDataSet())).isEmpty()) return true;
			}
		} catch (Exception ignored) { }
		return false;
	}

	/** Lets time pass until nothing has been running for a while (or maxMs passed). */
	private void settle(long maxMs) throws Exception {
		long end = System.currentTimeMillis() + maxMs;
		// quiet is counted on the app's clock, which only ticks move: a timer of the app (the branch
		// map's 300 ms check) runs before the wait ends, however slow the machine
		long quietSince = SystemClock.uptimeMillis();
		long workQuietSince = quietSince;
		while (System.currentTimeMillis() < end) {
			tick();
			if (mStack.isEmpty()) return;
			long now = SystemClock.uptimeMillis();
			boolean working = handleTransitions() || busy();
			if (working) workQuietSince = now;
			if (working || !shadowOf(Looper.getMainLooper()).isIdle()) quietSince = now;
			// A ticking timer (the SMS code countdown) keeps the main looper from idling: 3 s with no
			// network work and no new screen then count as settled.
			if (now - quietSince > 600 || now - workQuietSince > 3000) return;
		}
		log("[still busy after " + maxMs + " ms]");
	}

	private void settleFor(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end && !mStack.isEmpty()) {
			tick();
			handleTransitions();
		}
	}

	private void tick() throws InterruptedException {
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		} catch (Throwable t) {
			warn("[exception on the main thread] " + t);
			printCause(t);
		}
		Thread.sleep(25);
	}

	// ------------------------------------------------------------------ screen

	/** The windows of the top activity: its decor view, then its dialogs and popups, bottom first. */
	@SuppressWarnings("unchecked")
	private List<View> windows() {
		List<View> out = new ArrayList<>();
		Entry top = top();
		if (top == null) return out;
		try {
			Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
			Object g = wmg.getMethod("getInstance").invoke(null);
			Field f = wmg.getDeclaredField("mViews");
			f.setAccessible(true);
			for (View v : new ArrayList<>((List<View>) f.get(g))) {
				boolean ofTop = v == top.activity.getWindow().getDecorView() || activityOf(v.getContext()) == top.activity;
				if (ofTop && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) out.add(v);
			}
		} catch (Exception e) {
			out.add(top.activity.getWindow().getDecorView());
		}
		return out;
	}

	private static Activity activityOf(Context c) {
		while (c instanceof ContextWrapper) {
			if (c instanceof Activity) return (Activity) c;
			c = ((ContextWrapper) c).getBaseContext();
		}
		return null;
	}

	private Dialog topDialog() {
		// the last shown that still shows and belongs to the top activity
		Dialog found = null;
		for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && top() != null && activityOf(d.getContext()) == top().activity) found = d;
		}
		return found;
	}

	private static boolean onScreen(View v) {
		return v.isShown() && v.getGlobalVisibleRect(new Rect());
	}

	/** Prints the texts on the screen and saves a PNG of it (verbose only). */
	public void screen(String title) {
		Entry top = top();
		log("");
		log("===== " + (mShotNo + 1) + ". " + title + " =====  " + (top == null ? "(no activity)" : top.activity.getClass().getSimpleName()));
		if (ShadowToast.shownToastCount() > mToastCount) {
			mToastCount = ShadowToast.shownToastCount();
			log("  [toast] " + ShadowToast.getTextOfLatestToast());
		}
		if (top == null) return;
		for (String line : texts()) log("  " + line);
		if (verbose) save(windows(), top.activity);
	}

	/** The texts shown by the top activity's windows, one view a line, topmost window last. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		List<View> windows = windows();
		for (int i = 0; i < windows.size(); i++) {
			if (i > 0) out.add("--- window " + (i + 1) + " ---");
			dump(windows.get(i), out);
		}
		return out;
	}

	private void dump(View v, List<String> out) {
		if (!onScreen(v)) return;
		String d = describeShown(v);
		if (d != null) out.add(d);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) if (!covered(g, i)) dump(g.getChildAt(i), out);
		}
	}

	/** True when a later (upper) sibling with an opaque background hides the whole child. */
	private static boolean covered(ViewGroup g, int index) {
		Rect r = new Rect();
		if (!g.getChildAt(index).getGlobalVisibleRect(r)) return true;
		for (int j = index + 1; j < g.getChildCount(); j++) {
			View upper = g.getChildAt(j);
			Rect u = new Rect();
			// a see-through view (alpha below 1, such as a dim layer faded out) hides nothing
			if (!onScreen(upper) || upper.getAlpha() < 1 || !upper.getGlobalVisibleRect(u) || !u.contains(r)) continue;
			if (opaque(upper) || (upper instanceof ViewGroup && ((ViewGroup) upper).getChildCount() > 0 && opaque(((ViewGroup) upper).getChildAt(0)))) return true;
		}
		return false;
	}

	private static boolean opaque(View v) {
		return v.getBackground() instanceof android.graphics.drawable.ColorDrawable
				&& ((android.graphics.drawable.ColorDrawable) v.getBackground()).getAlpha() == 255;
	}

	/** How a shown view is printed, or null when it shows no text. */
	private static String describeShown(View v) {
		String id = idName(v);
		if (v instanceof WebView) {
			// Robolectric draws no web page: the loaded URL, or the text of the loaded data
			org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) v);
			if (web.getLastLoadedUrl() != null) return "[web] " + web.getLastLoadedUrl();
			if (web.getLastLoadDataWithBaseURL() != null) return "[web] " + String.valueOf(web.getLastLoadDataWithBaseURL().data).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
			if (web.getLastLoadData() != null) return "[web] " + String.valueOf(web.getLastLoadData().data).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
			return "[web]";
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText() == null ? "" : t.getText().toString().replace('\n', ' ').trim();
			if (v instanceof EditText) {
				return "[field" + id + "] " + text + (t.getHint() != null && text.isEmpty() ? "(" + t.getHint() + ")" : "");
			}
			if (text.isEmpty()) return v instanceof CompoundButton && v.isClickable() ? (((CompoundButton) v).isChecked() ? "[x]" : "[ ]") + idName(v) : null;
			String kind = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ")
					: v instanceof android.widget.Button ? "[button] " : "";
			return kind + text + (v.isEnabled() ? "" : " (disabled)");
		}
		// a menu button that shows an image (the favourite bar): its menu label, * when selected
		if (v.getTag() instanceof CMenuItemInfo && v.isClickable() && !(v instanceof TextView)
				&& !(v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof TextView && ((TextView) ((ViewGroup) v).getChildAt(0)).length() > 0)) {
			return "[menu" + (v.isSelected() ? " *] " : "] ") + ((CMenuItemInfo) v.getTag()).label;
		}
		return null;
	}

	private static String describe(View v) {
		String s = describeShown(v);
		return v.getClass().getSimpleName() + idName(v) + (s == null ? "" : " " + s);
	}

	private static String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() == 0) return "";
		try {
			return " #" + v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "";
		}
	}

	private void save(List<View> windows, Activity activity) {
		try {
			View decor = activity.getWindow().getDecorView();
			int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			for (View v : windows) {
				if (v != decor) canvas.drawColor(0x80000000);
				int save = canvas.save();
				if (v != decor) canvas.translate(Math.max(0, (w - v.getWidth()) / 2), Math.max(0, (h - v.getHeight()) / 2));
				v.jumpDrawablesToCurrentState();
				v.draw(canvas);
				canvas.restoreToCount(save);
			}
			File file = new File(mShots, String.format("%02d.png", ++mShotNo));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			log("  [png] " + file);
		} catch (Throwable t) {
			log("  [png failed] " + t);
		}
	}

	// ------------------------------------------------------------------ finding views

	/**
	 * TEXT, #id or menu label, optionally @N; the topmost window first. A view that a scrolling
	 * parent keeps out of sight is scrolled into sight first; rows and footers of a list that are
	 * below its fold (not made yet) are found as a user finds them, by scrolling the lists down.
	 */
	public View find(String target, Class<? extends View> type) {
		View found = findMade(target, type);
		for (int i = 0; found == null && i < 50 && scrollLists(windows()); i++) found = findMade(target, type);
		return found;
	}

	/** Scrolls each list on screen that can go further down by half its height; false when none moved. */
	private static boolean scrollLists(List<View> views) {
		boolean moved = false;
		for (View v : views) {
			if (!onScreen(v)) continue;
			if (v instanceof android.widget.AbsListView && ((android.widget.AbsListView) v).canScrollList(1)) {
				((android.widget.AbsListView) v).scrollListBy(Math.max(1, v.getHeight() / 2));
				moved = true;
			}
			if (v instanceof ViewGroup) {
				List<View> children = new ArrayList<>();
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) children.add(((ViewGroup) v).getChildAt(i));
				moved |= scrollLists(children);
			}
		}
		return moved;
	}

	private View findMade(String target, Class<? extends View> type) {
		int nth = 1;
		int at = target.lastIndexOf('@');
		if (at > 0 && target.substring(at + 1).matches("\\d+")) {
			nth = Integer.parseInt(target.substring(at + 1));
			target = target.substring(0, at);
		}
		List<View> windows = windows();
		for (int strict = 1; strict >= 0; strict--) {
			for (int pass = 0; pass < 3; pass++) {
				List<View> hits = new ArrayList<>();
				for (int i = windows.size() - 1; i >= 0; i--) collect(windows.get(i), target, pass, type, hits, strict == 1);
				if (strict == 0) {
					// only what scrolling brings into sight counts
					for (int k = 0; k < hits.size(); ) {
						View v = hits.get(k);
						v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
						if (onScreen(v)) k++;
						else hits.remove(k);
					}
					if (hits.size() >= nth) log("[scrolled into sight] " + describe(hits.get(nth - 1)));
				}
				if (hits.size() >= nth) return hits.get(nth - 1);
				if (target.startsWith("#")) break;
			}
		}
		return null;
	}

	/** Upper views first: the later children of a group are searched before the earlier ones. */
	private void collect(View v, String target, int pass, Class<? extends View> type, List<View> hits, boolean onScreenOnly) {
		if (onScreenOnly ? !onScreen(v) : !v.isShown()) return;
		if (type.isInstance(v) && matches(v, target, pass)) hits.add(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				if (!onScreenOnly || !covered(g, i)) collect(g.getChildAt(i), target, pass, type, hits, onScreenOnly);
			}
		}
	}

	private static boolean matches(View v, String target, int pass) {
		if (target.startsWith("#")) return idName(v).equals(" " + target);
		String text = null;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			text = t.getText() == null ? "" : t.getText().toString().replace('\n', ' ').trim();
			if (pass == 0 && v instanceof EditText && text.isEmpty() && t.getHint() != null && target.equals(t.getHint().toString())) return true;
		}
		switch (pass) {
			case 0: return target.equals(text);
			case 1: return v.getTag() instanceof CMenuItemInfo && target.equals(((CMenuItemInfo) v.getTag()).label);
			default: return text != null && text.contains(target);
		}
	}

	private EditText focusedEdit() {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View f = windows.get(i).findFocus();
			if (f instanceof EditText) return (EditText) f;
		}
		return (EditText) find("", EditText.class);
	}

	// ------------------------------------------------------------------ helpers

	private static String defaultShotDir() {
		try {
			// BUILD_DIR/test-classes/run/CStartDriver.class -> BUILD_DIR/screens
			File self = new File(CStartDriver.class.getClassLoader().getResource("run/CStartDriver.class").toURI());
			return new File(self.getParentFile().getParentFile().getParentFile(), "screens").getPath();
		} catch (Exception e) {
			return "screens";
		}
	}

	/** stubs.CStubTrServer / stubs.CStubHttpServer / stubs.CStubPlayStore start() or stop(), named so this compiles before they exist. */
	public static void stubs(String method) {
		for (String name : new String[]{"stubs.CStubTrServer", "stubs.CStubHttpServer", "stubs.CStubPlayStore"}) {
			try {
				Class.forName(name).getMethod(method).invoke(null);
				if ("start".equals(method)) System.out.println("[stand-in started] " + name);
			} catch (ClassNotFoundException e) {
				System.out.println("[stand-in missing] " + name);
			} catch (Throwable t) {
				System.out.println("[stand-in " + method + " failed] " + name + " : " + t);
			}
		}
	}

	private static void printCause(Throwable t) {
		Throwable c = t;
		while (c.getCause() != null && c.getCause() != c) c = c.getCause();
		warn("    " + c);
		StackTraceElement[] st = c.getStackTrace();
		for (int i = 0; i < Math.min(8, st.length); i++) warn("      at " + st[i]);
	}
}
