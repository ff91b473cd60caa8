/*
 * Checks, under Robolectric, the branch list behind the branch map in two ways. It loads each
 * firm's branch data into the CFindBranchInfoList singleton and compares the first row. It also
 * launches CBranchMapActivity with a 2 km radius and a simulated GPS fix, then reads which
 * branches it marks. Both tests share that one singleton, so the second clears it before adding
 * its own branches. The helpers drain the main looper and pending CConnAsyncTask work, then read
 * the map fragment's text lines.
 */
package common.UI.Map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.WelriDex.EXTStock.UI.Map.CBranchMapActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under the branch guide: each firm's branch file (its own columns; firm 5 from the
 * stand-in's XML) and "near me" marking only the branches inside the radius.
 */
@RunWith(RobolectricTestRunner.class)
public class CBranchRulesTest {

	@BeforeClass
	public static void startStubs() {
		// The stubs are started once for the whole class and stopped once in stopStubs, so both
		// tests run against the same stubs.
		CStartDriver.stubs("start");
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	/**
	 * Joins the five fields with "|" in the same order as the expected strings in firsts, so a
	 * single assertEquals compares a whole row; a null field shows as "null".
	 */
	private static String row(CFindBranchInfo b) {
		return b.getName() + "|" + b.getAddress() + "|" + b.getPhoneNo() + "|" + b.getLatitude() + "|" + b.getLongitude();
	}

	@Test
	public void eachFirmsBranchFileIsReadByItsColumns() {
		Context context = RuntimeEnvironment.getApplication();
		// Each pair is a firm code and the expected first row; firm 4's address holds an embedded
		// newline, so loading must keep a line break inside an address field.
		String[][] firsts = {
				{"3", "여의도|서울특별시 영등포구 여의대로 60|02-3773-1001|37.52190|126.92430"},
				{"4", "여의도|서울특별시 영등포구 국제금융로 56\n미래빌딩 2층|02-3770-2001|37.52370|126.92560"},
				{"5", "여의도|서울특별시 영등포구 여의대로 56|02-3772-1001|37.52110|126.92480"},
				{"8", "여의도|서울특별시 영등포구 여의나루로 50|02-3774-3001|37.52480|126.92680"},
				{"B", "여의도|서울특별시 영등포구 여의대로 108|02-768-4001|37.52580|126.92620"},
				{"F", "여의도|서울특별시 영등포구 의사당대로 83|02-768-5001|37.52160|126.92310"},
				{"G", "여의도|서울특별시 영등포구 여의공원로 111|02-3779-6001|37.52730|126.92480"},
				{"H", "여의도|서울특별시 영등포구 여의대로 70|02-3772-7001|37.52020|126.92570"},
				{"I", "여의도|서울특별시 영등포구 국제금융로 2길 32|02-3771-8001|37.52290|126.92840"},
		};
		CFindBranchInfoList list = CFindBranchInfoList.getInstance();
		// Every firm is loaded into the same singleton, so asserting a size of 3 after each load
		// also shows that a load replaces the previous firm's rows instead of appending to them.
		for (String[] f : firsts) {
			list.addBranches(context, f[0]);
			assertEquals(f[0], 3, list.size());
			assertEquals(f[0], f[1], row(list.get(0)));
		}
		// firm 5's XML numbers are formatted: a 051 area code keeps three digits
		list.addBranches(context, "5");
		assertEquals("051-742-1003", list.get(2).getPhoneNo());
		// a firm without branch data leaves the list empty, not with the last firm's branches
		list.addBranches(context, "A");
		assertEquals(0, list.size());
	}

	@Test
	public void nearMeMarksOnlyTheBranchesInsideTheRadius() {
		Context context = RuntimeEnvironment.getApplication();
		CFindBranchInfoList list = CFindBranchInfoList.getInstance();
		// The singleton still holds whatever the other test left in it; clearing makes the four
		// branches added below the whole list.
		list.clear();
		// one degree of latitude is about 111.2 km: 0.009 deg = 1.0 km, 0.0175 deg = 1.95 km, 0.0185 deg = 2.06 km
		list.add(branch("가", 37.5000 + 0.009));
		list.add(branch("나", 37.5000 - 0.0175));
		list.add(branch("다", 37.5000 + 0.0185));
		// A branch with no coordinates set must end up unmarked rather than counted as near.
		CFindBranchInfo noPosition = new CFindBranchInfo();
		noPosition.setName("라");
		list.add(noPosition);

		Intent intent = new Intent(context, CBranchMapActivity.class);
		// These extras select the location mode with a 2 km radius; traced with the distances
		// above, 가 (1.0 km) and 나 (1.95 km) fall inside it and 다 (2.06 km) falls outside.
		intent.putExtra("isSearchTypeName", false);
		intent.putExtra("outRadius", 2f);
		ActivityController<CBranchMapActivity> controller = Robolectric.buildActivity(CBranchMapActivity.class, intent).setup();
		// Lets the activity's startup work run on the main looper before any location arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5000);
		here.setLongitude(127.0000);
		// Stamping the fix with the current time makes it a fresh reading.
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Delivers the fix through the shadow LocationManager to whatever listener the activity
		// registered.
		shadowOf(lm).simulateLocation(here);
		idleUntilDone();

		List<String> lines = mapLines(controller.get());
		assertTrue(lines.toString(), contains(lines, "현재 내 위치"));
		assertTrue(lines.toString(), contains(lines, "가  "));
		assertTrue(lines.toString(), contains(lines, "나  "));
		assertTrue(lines.toString(), !contains(lines, "다  ") && !contains(lines, "라  "));
		// Runs the activity through pause, stop and destroy so its location updates and callbacks
		// end before the next test.
		controller.pause().stop().destroy();
	}

	/**
	 * Every branch sits on longitude 127.0000, the same as the simulated fix, so its distance is
	 * purely north-south and matches the degree figures in the test.
	 */
	private static CFindBranchInfo branch(String name, double latitude) {
		CFindBranchInfo b = new CFindBranchInfo();
		b.setName(name);
		b.setAddress(name + " 주소");
		b.setPhoneNo("02-000-0000");
		b.setLatitude(String.valueOf(latitude));
		b.setLongitude("127.0000");
		return b;
	}

	/**
	 * Polls for at most 200 rounds; each round advances the main looper by 25 ms and sleeps 10 ms
	 * of real time. It returns once runningHashMap is empty and the looper is idle. The emptiness
	 * check is repeated after idle() to catch a task posted by the last callbacks. If work never
	 * finishes, it returns quietly after the last round and the later assertions report the
	 * failure; an interrupt also ends the wait early.
	 */
	static void idleUntilDone() {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (common.Network.CConnAsyncTask.runningHashMap.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (common.Network.CConnAsyncTask.runningHashMap.isEmpty()) return;
			}
			try { Thread.sleep(10); } catch (InterruptedException e) { return; }
		}
	}

	/** The lines of the stand-in map: the camera, then one a marker. */
	static List<String> mapLines(CBranchMapActivity activity) {
		// Takes the root view of the fragment in mapview_findbranch_location and then its first
		// child; every child of that is cast to TextView, so any other kind of view there throws
		// ClassCastException.
		ViewGroup lines = (ViewGroup) ((ViewGroup) activity.getSupportFragmentManager()
				.findFragmentById(com.WelriDex.EXTStock.R.id.mapview_findbranch_location).getView()).getChildAt(0);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lines.getChildCount(); i++) out.add(((TextView) lines.getChildAt(i)).getText().toString());
		return out;
	}

	private static boolean contains(List<String> lines, String part) {
		// Matches by substring and stops at the first hit; an empty list gives false.
		for (String l : lines) if (l.contains(part)) return true;
		return false;
	}
}
