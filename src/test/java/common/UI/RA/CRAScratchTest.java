package common.UI.RA;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import run.CStartDriver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = stubs.CStubWebView.class)
public class CRAScratchTest {
	static void dump(View v, String ind) {
		System.out.println(ind + v.getClass().getName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + " m=" + v.getMeasuredWidth() + "x" + v.getMeasuredHeight() + " lp=" + v.getLayoutParams());
		if (v instanceof android.webkit.WebView) { Object sh = org.robolectric.shadow.api.Shadow.extract(v); System.out.println(ind + " shadow=" + sh.getClass() + " data=" + (((org.robolectric.shadows.ShadowWebView) sh).getLastLoadDataWithBaseURL() == null ? null : ((org.robolectric.shadows.ShadowWebView) sh).getLastLoadDataWithBaseURL().data)); }
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
	@Test
	public void run() throws Exception {
		common.Util.CLog.mUseLogSetting = true;
		ShadowLog.stream = System.out;
		CStartDriver.stubs("start");
		CStartDriver d = new CStartDriver(true);
		d.launch();
		d.perform("tap:동의");
		d.perform("tap:추천종목");
		d.screen("ra");
		dump(d.topActivity().getWindow().getDecorView(), "");
		d.close();
	}
}
