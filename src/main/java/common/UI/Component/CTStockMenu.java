/*
 * Builds a bottom-anchored popup menu dialog from a list of CMenuData entries, laid out as up to
 * two rows of three buttons each. Callers fill the list with setMenuDataList, call createMenu (or
 * createLandScapeMenu, which does the same) to rebuild the rows and set the content view, and then
 * call show. Each button carries its entry's click listener in its tag. The dialog's single
 * onClick runs that listener and then dismisses. The window is set up once in initData, which the
 * constructor calls: no title, transparent background, centred at the bottom, input-method
 * animation, and shown over the lock screen.
 */
package common.UI.Component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import common.UI.R;

import java.util.ArrayList;

public class CTStockMenu extends Dialog implements android.view.View.OnClickListener {

	/**
	 * One menu entry. itemCode becomes the button's view id, icon is drawn above the text, and
	 * listener runs when the button is tapped.
	 */
	public static class CMenuData {
		public int itemCode;
		public Drawable icon = null;
		public String name = null;
		public View.OnClickListener listener;

		public CMenuData(int _itemCode, Drawable _icon, String _name, View.OnClickListener _listener) {
			itemCode = _itemCode;
			icon = _icon;
			name = _name;
			listener = _listener;
		}
	}

	/**
	 * Owned by the menu. setMenuDataList copies into it, and getMenuDataList hands out this same
	 * list, so edits made through it show after the next createMenu.
	 */
	private ArrayList<CMenuData> mMenuDataList = null;
	private LinearLayout mMenuLayout = null;
	private LinearLayout mMenuBottomLayout = null;
	private LinearLayout mMenuTopLayout = null;
	private Context mContext = null;
	/**
	 * Set by dispatchKeyEvent once a MENU key release has been seen since the last show, and
	 * cleared by show.
	 */
	private boolean isShowing = false;
	private int margin = 0;
	private int menuLayoutWidth = 0;
	private int menuLayoutHeight = 0;

	/**
	 * Codes for CMenuData.itemCode. createMenuItem uses the code as the button's view id.
	 */
	public final static int MENUKEY_ALLMENU = 1;
	public final static int MENUKEY_SETTING = 2;
	public final static int MENUKEY_NFC = 3;
	public final static int MENUKEY_REFRESH = 4;
	public final static int MENUKEY_INFO = 5;
	public final static int MENUKEY_END = 6;

	public final static int MENUKEY_INTEREST_ADD = 7;
	public final static int MENUKEY_VIEW_FIX = 8;
	public final static int MENUKEY_MY_SEED = 9;

	public CTStockMenu(Context context) {
		super(context);
		mContext = context;
		initData();
	}

	/**
	 * Converts the fixed dp sizes to pixels for the current density. For example, at density 2.0
	 * the width is 296 dp → 592 px, the row height is 65.33 dp → 130.66 → 131 px, and the margin
	 * is 10 dp → 20 px.
	 */
	public void initData() {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		menuLayoutWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 296, metrics));
		menuLayoutHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65.33f, metrics));
		margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics));
		mMenuDataList = new ArrayList<CMenuData>();
		// 전체 LinearLayout 생성
		mMenuLayout = new LinearLayout(mContext);
		mMenuLayout.setOrientation(LinearLayout.VERTICAL);
		mMenuLayout.setBackgroundResource(R.drawable.com_menukey_bg);

		mMenuBottomLayout = new LinearLayout(mContext);
		mMenuBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		mMenuBottomLayout.setGravity(Gravity.CENTER_VERTICAL);

		mMenuTopLayout = new LinearLayout(mContext);
		mMenuTopLayout.setOrientation(LinearLayout.HORIZONTAL);
		mMenuTopLayout.setGravity(Gravity.CENTER_VERTICAL);

		// Swallow the search key while the menu is shown
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}
			}
		});

		// Tapping outside the menu cancels it, in addition to the MENU key handling below.
		setCanceledOnTouchOutside(true);
		final Window window = getWindow();
		window.getAttributes().gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		// requestFeature must come before setContentView. createMenu calls setContentView later,
		// so this step has to stay here, in the constructor path.
		window.requestFeature(Window.FEATURE_NO_TITLE);

		// A fully transparent window background leaves com_menukey_bg on mMenuLayout as the only
		// visible frame.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		window.setWindowAnimations(android.R.style.Animation_InputMethod);

		window.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	/**
	 * Copies the entries rather than keeping dataList. Nothing is redrawn until createMenu runs
	 * again.
	 */
	public void setMenuDataList(ArrayList<CMenuData> dataList) {
		mMenuDataList.clear();
		mMenuDataList.addAll(dataList);
	}

	public ArrayList<CMenuData> getMenuDataList() {
		return mMenuDataList;
	}

	/**
	 * The dialog is each button's click listener. The entry's own listener is stored in the
	 * button's tag, and onClick reads it back from there.
	 */
	private Button createMenuItem(CMenuData menuData) {
		Button button = new Button(mContext);

		button.setPadding(0, 0, 0, 0);
		button.setId(menuData.itemCode);
		button.setCompoundDrawablesWithIntrinsicBounds(null, menuData.icon, null, null);
		button.setText(menuData.name);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
		button.setTag(menuData.listener);
		button.setOnClickListener(this);
		// Removing the default button background lets the row's shared background show through.
		button.setBackgroundDrawable(null);
		button.setTextColor(mContext.getResources().getColorStateList(R.color.com_menukey_color));

		return button;
	}

	/**
	 * Rebuilds both rows from mMenuDataList. All buttons share one params object with weight 1, so
	 * buttons in the same row split its width equally. A vertical divider goes before every button
	 * except the first in a row. For example, five entries give top row 0|1|2 and bottom row 3|4.
	 * Entries past the sixth get a button created but never added.
	 */
	private void addMenuView() {
		LinearLayout.LayoutParams params = null;

		{
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1f;
		}

		mMenuTopLayout.removeAllViews();
		mMenuBottomLayout.removeAllViews();

		// Up to three items go in the top row, the next three in the bottom row
		int size = mMenuDataList.size();
		for (int i = 0; i < size; i++) {
			Button menuItem = createMenuItem(mMenuDataList.get(i));
			if (i < 3) {
				if (mMenuTopLayout.getChildCount() > 0) {
					ImageView leftImage = new ImageView(mContext);
					leftImage.setBackgroundResource(R.drawable.com_menukey_bglineh);
					LinearLayout.LayoutParams linelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

					mMenuTopLayout.addView(leftImage, linelParams);
				}

				mMenuTopLayout.addView(menuItem, params);
			} else if (i < 6) {
				if (mMenuBottomLayout.getChildCount() > 0) {
					ImageView leftImage = new ImageView(mContext);
					leftImage.setBackgroundResource(R.drawable.com_menukey_bglineh);
					LinearLayout.LayoutParams linelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					mMenuBottomLayout.addView(leftImage, linelParams);
				}

				mMenuBottomLayout.addView(menuItem, params);
			}

		}
	}

	/**
	 * Rebuilds the whole layout. The top row is added at the fixed row height. The bottom row is
	 * added only if it has items, after a horizontal divider. With an empty list, mMenuLayout ends
	 * up with no children and shows only its background.
	 */
	public void createMenu() {
		addMenuView();

		// The row layouts were already attached on any earlier call. Adding a view that still has
		// a parent throws IllegalStateException, so they are detached here first.
		mMenuLayout.removeAllViews();

		{
			if (mMenuTopLayout.getChildCount() > 0) {
				LinearLayout.LayoutParams linelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, menuLayoutHeight);
				mMenuLayout.addView(mMenuTopLayout, linelParams);
			}

			if (mMenuBottomLayout.getChildCount() > 0) {
				ImageView leftImage = new ImageView(mContext);
				leftImage.setBackgroundResource(R.drawable.com_menukey_bglinew);
				LinearLayout.LayoutParams linelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				mMenuLayout.addView(leftImage, linelParams);

				linelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, menuLayoutHeight);
				mMenuLayout.addView(mMenuBottomLayout, linelParams);
			}

		}

		// The menu is a fixed 296 dp wide with 10 dp on every side, whatever the screen width.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(menuLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.leftMargin = margin;
		layoutParam.rightMargin = margin;
		layoutParam.topMargin = margin;
		layoutParam.bottomMargin = margin;

		setContentView(mMenuLayout, layoutParam);
	}

	/**
	 * Uses the same layout as portrait.
	 */
	public void createLandScapeMenu() {
		createMenu();
	}

	@Override
	public void show() {
		isShowing = false;
		super.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first MENU release after each show only sets isShowing; every later release
		// dismisses. show resets isShowing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
			if (!isShowing) {
				isShowing = true;
			} else {
				dismiss();
			}
			// Returns false even when it handled the MENU release.
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		// The tag was set in createMenuItem. The entry's listener runs before the dialog is
		// dismissed.
		View.OnClickListener listener = (View.OnClickListener) v.getTag();
		listener.onClick(v);
		dismiss();
	}
}
