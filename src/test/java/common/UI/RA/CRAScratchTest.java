package common.UI.RA;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import common.Network.CConnAsyncTask;
import run.CStartDriver;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = stubs.CStubWebView.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CRAScratchTest {
	static void state(String s) {
		System.out.println("STATE " + s + " t=" + System.currentTimeMillis() % 1000000 + " tasks=" + CConnAsyncTask.runningHashMap.size() + " idle=" + shadowOf(Looper.getMainLooper()).isIdle()
				+ " next=" + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
	@Test
	public void run() throws Exception {
		CStartDriver.stubs("start");
		CStartDriver d = new CStartDriver(true);
		d.launch();
		for (String st : new String[]{"tap:동의", "tap:****", "account:stub.user@example.com", "tap:확인", "tap:#pay_info_payment_btn1", "tap:확인", "back"}) {
			long t0 = System.currentTimeMillis();
			d.perform(st);
			state(st + " took " + (System.currentTimeMillis() - t0));
			t0 = System.currentTimeMillis();
			d.screen(st);
			state(st + " screen took " + (System.currentTimeMillis() - t0));
		}
		for (Object k : CConnAsyncTask.runningHashMap.keySet()) System.out.println("TASK " + k);
		d.close();
	}
}
