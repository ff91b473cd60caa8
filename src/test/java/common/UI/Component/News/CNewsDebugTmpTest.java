package common.UI.Component.News;

import android.app.Activity;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.CErrorView;
import common.UI.Menu.CAnimateContentsView;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CNewsDebugTmpTest {
	public static class A extends CBaseView { public A(android.content.Context c) { super(c); } }
	public static class B extends CBaseView { public B(android.content.Context c) { super(c); } }
	public static class C extends CBaseView { public C(android.content.Context c) { super(c); } }
	static void dump(CAnimateContentsView a, String t) {
		StringBuilder b = new StringBuilder(t + " displayed=" + a.getDisplayedChild() + " :");
		for (int i = 0; i < a.getChildCount(); i++) b.append(" ").append(a.getChildAt(i).getClass().getSimpleName()).append(a.getChildAt(i).getVisibility() == View.VISIBLE ? "(V)" : "(G)");
		System.out.println(b);
	}
	@Test
	public void debug() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		CAnimateContentsView a = new CAnimateContentsView(act);
		a.setUseAnimation(false);
		act.setContentView(a);
		CBaseView[] vs = { new A(act), new B(act), new C(act), new B(act) };
		for (CBaseView v : vs) { v.setTag("t"); System.out.println("ret=" + a.addContentsView(v)); dump(a, "now"); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); dump(a, "add " + v.getClass().getSimpleName()); }
	}
}
