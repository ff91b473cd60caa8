package run;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: runs the app here, as a user would. It is not a test and asserts nothing.
 *
 * It starts the stand-in servers (stubs.CStubTrServer, stubs.CStubHttpServer), launches the
 * manifest's launcher activity (CMaster) under Robolectric, lets the start-up chain finish, then
 * performs the steps of -Dsteps, separated by ';'. After the start and after each step it prints the
 * texts on the screen (top window last) and saves a PNG of it.
 *
 *   mvn -o test -Dbuild.dir=/tmp/b-you -Dtest=CStartProgram -Dsteps="tap:동의;tap:전체메뉴;tap:시장동향"
 *
 * Steps:
 *   tap:TEXT         tap the shown view with this text (exact, else a menu button whose menu label
 *                    it is, else a text containing it); tap:#id_name taps by id; TEXT@N the N-th match
 *   type:TARGET=TEXT type TEXT into the field TARGET (#id_name, its hint or its text);
 *                    type:TEXT types into the focused (else the first) field
 *   back             the back key (to the top dialog when one shows)
 *   rotate           turn the screen (portrait / landscape); an activity below takes it when it shows again
 *   wait:MS          let MS milliseconds pass
 *   uri:URI          an ACTION_VIEW intent, e.g. uri:extstock://main?action=price&_intent_event_info=A00001
 *   menu:ONE,TWO,THREE   CMaster with a menu_bundle of these menu ids (-1 for none)
 *   gcm:ONE,TWO,THREE    the same with action menu_bundle_gcm, as a push notification opens it
 *   js:CALL          what a button or script of the shown web page calls on the app's bridge,
 *                    e.g. js:eventCall.freeJoin('1') (web pages show through stubs.CStubWebView)
 *   allow            the permission dialog: allow what the app asked last
 *   location:LAT,LNG the device's GPS location becomes this place (e.g. location:37.5215,126.9243),
 *                    10 s after the last step (the app takes a new place only so long after the last)
 *   account:NAME     the system's account chooser: pick this Google account
 *   sms:TEXT         the phone receives an SMS of TEXT (SMS_RECEIVED), e.g. the code of the SMS screens:
 *                    sms:[aT stock] 인증번호 [123456] 3분안에 입력필요
 *   screen-off       the screen goes off (SCREEN_OFF; the activity on top stops)
 *   screen-on        the screen comes on (the activity on top starts again; SCREEN_ON)
 *   overlay          the system's '다른 앱 위에 표시' screen: allow the app, and back to it
 *   install:PACKAGE  the user installs this app (e.g. install:com.example.garam.mts, a broker's app)
 *   widget:NAME      the home screen: place the app's widget NAME (its label, e.g. widget:시세 전체, or its
 *                    provider class) as a launcher does, through its configure screen when it has one; the
 *                    home screen shows the placed widgets, tap: presses their views, and what they open
 *                    brings the app back
 *   screen           print the screen again
 *
 * Options: -Dshots=DIR (PNG folder; default BUILD_DIR/screens, files 01.png, 02.png ...),
 * -Dlog=true (the app's log on stdout), -Dpaytype=TstorePay (the manifest meta-data CommonPayType of
 * the T store build instead of GooglePay).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = stubs.CStubWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CStartProgram {

	@Test
	public void run() throws Exception {
		if (Boolean.getBoolean("log")) ShadowLog.stream = System.out;
		CStartDriver.stubs("start");
		if (System.getProperty("paytype") != null) {
			// the manifest meta-data of that store's build (CPayCommonHelper.getPayType reads it)
			Context app = RuntimeEnvironment.getApplication();
			Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
					.putString("CommonPayType", System.getProperty("paytype"));
		}
		CStartDriver driver = new CStartDriver(true);
		try {
			driver.launch();
			driver.screen("start");
			for (String step : System.getProperty("steps", "").split(";")) {
				step = step.trim();
				if (step.isEmpty()) continue;
				driver.perform(step);
				driver.screen(step);
			}
		} finally {
			driver.close();
			CStartDriver.stubs("stop");
		}
	}
}
