package run;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.ScrollView;

import com.android.internal.widget.IRemoteViewsFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen of the start command (CStartDriver): the step widget:NAME places one of the app's
 * widgets (the manifest's APPWIDGET_UPDATE receivers and their android.appwidget.provider infos) as a
 * launcher does, and the home screen shows the placed widgets, the newest last and in sight, as an
 * activity on top of the driver's stack, so that the driver prints, saves and taps them like any screen
 * (the newer widget first). A tap goes to the click handlers that the widget's RemoteViews set, which
 * send its PendingIntents as on a launcher (a list row: the list's template with the row's fill-in
 * intent); what they open brings the app back (CStartDriver.handleTransitions).
 */
public class CStartWidgets {
	/** The home screen's request for a configure activity's result. */
	static final int REQUEST_CONFIGURE = 1;

	/** The intent that shows the home screen and places the widget NAME (label or provider class, or its end) on it. */
	static Intent home(String name) {
		Context app = RuntimeEnvironment.getApplication();
		return new Intent().setComponent(new ComponentName(app.getPackageName(), HomeScreen.class.getName())).putExtra("widget", name);
	}

	/** The widget infos of the manifest, as the system reads them from the receivers' meta-data. */
	static List<AppWidgetProviderInfo> providers(Context context) {
		List<AppWidgetProviderInfo> out = new ArrayList<>();
		PackageManager pm = context.getPackageManager();
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
		for (ResolveInfo ri : pm.queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
			ActivityInfo ai = ri.activityInfo;
			try (XmlResourceParser xml = ai.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
				if (xml == null) continue;
				while (xml.next() != XmlResourceParser.START_TAG) { }
				// sorted, as obtainAttributes needs them
				TypedArray a = context.getResources().obtainAttributes(Xml.asAttributeSet(xml),
						new int[]{android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.initialLayout, android.R.attr.configure});
				AppWidgetProviderInfo info = new AppWidgetProviderInfo();
				info.provider = new ComponentName(ai.packageName, ai.name);
				info.label = String.valueOf(ai.loadLabel(pm));
				info.minWidth = a.getDimensionPixelSize(0, 0);
				info.minHeight = a.getDimensionPixelSize(1, 0);
				info.initialLayout = a.getResourceId(2, 0);
				if (a.getString(3) != null) info.configure = new ComponentName(ai.packageName, a.getString(3));
				a.recycle();
				out.add(info);
			} catch (Exception e) {
				System.out.println("[widget info unreadable] " + ai.name + " : " + e);
			}
		}
		return out;
	}

	/** The home screen: places widgets, shows them and hands their taps to their PendingIntents. */
	public static class HomeScreen extends Activity {
		private LinearLayout mWidgets;
		private ShadowAppWidgetManager mHost;
		/** The widget whose configure activity is open, 0 when none. */
		private int mPending;
		/** The RemoteViews each shown widget was last drawn from. */
		private final Map<Integer, RemoteViews> mShown = new HashMap<>();
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private final Runnable mSync = new Runnable() {
			@Override
			public void run() {
				sync();
				mHandler.postDelayed(this, 100);
			}
		};

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(android.R.style.Theme_Material_Light_NoActionBar);
			super.onCreate(savedInstanceState);
			mHost = shadowOf(AppWidgetManager.getInstance(this));
			mWidgets = new LinearLayout(this);
			mWidgets.setOrientation(LinearLayout.VERTICAL);
			ScrollView scroll = new ScrollView(this);
			scroll.setBackgroundColor(0xFF37474F);
			scroll.addView(mWidgets);
			setContentView(scroll);
			// the widgets placed before, in the order they were placed
			TreeSet<Integer> ids = new TreeSet<>();
			for (AppWidgetProviderInfo info : providers(this)) {
				for (int id : AppWidgetManager.getInstance(this).getAppWidgetIds(info.provider)) ids.add(id);
			}
			for (int id : ids) if (AppWidgetManager.getInstance(this).getAppWidgetInfo(id) != null) show(id);
			place(getIntent().getStringExtra("widget"));
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			place(intent.getStringExtra("widget"));
		}

		@Override
		protected void onResume() {
			super.onResume();
			mHandler.post(mSync);
		}

		@Override
		protected void onPause() {
			mHandler.removeCallbacks(mSync);
			super.onPause();
		}

		/** As a launcher: a new id bound to the provider, then its configure activity, if it has one, for a result. */
		private void place(String name) {
			AppWidgetProviderInfo found = null;
			List<String> names = new ArrayList<>();
			for (AppWidgetProviderInfo info : providers(this)) {
				names.add(info.label + " (" + info.provider.getClassName() + ")");
				if (found == null && (info.label.equals(name) || info.provider.getClassName().endsWith(name))) found = info;
			}
			if (found == null) {
				System.out.println("[no widget] " + name + " : the widgets are " + names);
				return;
			}
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			int id = 1;
			while (manager.getAppWidgetInfo(id) != null) id++;
			mHost.addBoundWidget(id, found);
			System.out.println("[widget] " + found.label + " (" + found.provider.getShortClassName() + ") id " + id);
			if (found.configure == null) {
				placed(id);
				return;
			}
			mPending = id;
			startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(found.configure)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), REQUEST_CONFIGURE);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode != REQUEST_CONFIGURE || mPending == 0) return;
			int id = mPending;
			mPending = 0;
			if (resultCode == RESULT_OK) {
				placed(id);
			} else {
				// the launcher drops the widget: its id is free again
				System.out.println("[widget not placed] id " + id);
				mHost.bindAppWidgetId(id, null);
			}
		}

		/** The widget is on the home screen: the system sends its provider the update for the new id. */
		private void placed(int id) {
			AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(id);
			// to that receiver alone (a Robolectric broadcast would reach every receiver of the action)
			try {
				((AppWidgetProvider) Class.forName(info.provider.getClassName()).getDeclaredConstructor().newInstance()).onReceive(getApplicationContext(),
						new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
			} catch (ReflectiveOperationException e) {
				System.out.println("[widget update failed] " + info.provider + " : " + e);
			}
			show(id);
		}

		/** A frame of the cells the widget takes on a grid of four columns, last on the screen and scrolled into sight, with its initial layout until the provider draws it. */
		private void show(int id) {
			AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(id);
			FrameLayout frame = new FrameLayout(this);
			frame.setTag(id);
			int padding = Math.round(4 * getResources().getDisplayMetrics().density);
			frame.setPadding(padding, padding, padding, padding);
			if (info.initialLayout != 0) LayoutInflater.from(getApplicationContext()).inflate(info.initialLayout, frame, true);
			int cell = getResources().getDisplayMetrics().widthPixels / 4;
			mWidgets.addView(frame, new LinearLayout.LayoutParams(cell * cells(info.minWidth), cell * cells(info.minHeight)));
			// once the home screen is laid out with it
			mWidgets.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mWidgets.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					((ScrollView) mWidgets.getParent()).scrollTo(0, mWidgets.getHeight());
				}
			});
			mShown.remove(id);
			sync();
		}

		/** The cells a widget of this smallest size takes (n cells hold 70n - 30 dp), at most the four columns. */
		private int cells(int minPixels) {
			return Math.min(4, (int) Math.ceil((minPixels / getResources().getDisplayMetrics().density + 30) / 70));
		}

		/** As the launcher's host listens: each widget shows the views of its provider's last update, and its lists their rows. */
		private void sync() {
			Map<Integer, ?> widgets = ReflectionHelpers.getField(mHost, "widgetInfos");
			for (int i = 0; i < mWidgets.getChildCount(); i++) {
				FrameLayout frame = (FrameLayout) mWidgets.getChildAt(i);
				int id = (Integer) frame.getTag();
				RemoteViews views = widgets.get(id) == null ? null : ReflectionHelpers.<RemoteViews>getField(widgets.get(id), "lastRemoteViews");
				if (views == null || views == mShown.get(id)) continue;
				mShown.put(id, views);
				View widget = mHost.getViewFor(id);
				if (widget.getParent() != frame) {
					if (widget.getParent() != null) ((ViewGroup) widget.getParent()).removeView(widget);
					frame.removeAllViews();
					frame.addView(widget);
				}
				try {
					rows(widget, views);
				} catch (Exception e) {
					System.out.println("[widget rows failed] id " + id + " : " + e);
				}
			}
		}

		/** The collections of setRemoteAdapter: the host binds the widget's RemoteViewsService and shows the factory's rows. */
		private void rows(View widget, RemoteViews views) throws Exception {
			List<?> actions = ReflectionHelpers.getField(views, "mActions");
			if (actions == null) return;
			for (Object action : actions) {
				if (!"SetRemoteViewsAdapterIntent".equals(action.getClass().getSimpleName())) continue;
				Intent intent = ReflectionHelpers.getField(action, "mIntent");
				AbsListView list = widget.findViewById(ReflectionHelpers.<Integer>getField(action, "mViewId"));
				@SuppressWarnings("unchecked")
				Class<? extends RemoteViewsService> type = (Class<? extends RemoteViewsService>) Class.forName(intent.getComponent().getClassName());
				RemoteViewsService service = Robolectric.buildService(type, intent).create().get();
				// through the service's binder, which marks each row as a collection item
				IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(service.onBind(intent));
				factory.onDataSetChanged();
				final List<View> rows = new ArrayList<>();
				for (int i = 0, n = factory.getCount(); i < n; i++) rows.add(factory.getViewAt(i).apply(getApplicationContext(), list));
				factory.onDestroy(intent);
				service.onDestroy();
				list.setAdapter(new BaseAdapter() {
					@Override public int getCount() { return rows.size(); }
					@Override public Object getItem(int position) { return rows.get(position); }
					@Override public long getItemId(int position) { return position; }
					@Override public View getView(int position, View convertView, ViewGroup parent) { return rows.get(position); }
				});
			}
		}
	}
}
