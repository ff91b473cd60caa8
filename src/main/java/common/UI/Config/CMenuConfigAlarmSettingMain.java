/*
 * Edits the price alarm settings kept in shared preferences: an on/off toggle, three single-choice
 * checkbox groups and a chosen event. On first attach the view inflates its layout, loads the
 * saved state into the widgets and only then attaches the toggle listener, so restoring the toggle
 * does not write preferences or start the service. Event price boxes become clickable only once an
 * event is known, either restored or returned by CSearchActivity. On leaving, through the back
 * button or the back key, doFinish turns the toggle off if nothing is checked, saves the checked
 * indices and sends the notification alarm.
 */
package common.UI.Config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import common.Data.CEventInfo;
import common.Data.CPrefManager;
import common.UI.CBaseActivity;
import common.UI.CInitManager;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.UI.Search.CSearchActivity;
import common.UI.Service.CTStockServiceReceiver;
import common.Util.CToastUtil;

public class CMenuConfigAlarmSettingMain extends CBaseView {

	private final Context mContext;

	private ToggleButton mOnOffButton;
	private CheckBox[] mBeforeCheckBox = new CheckBox[3];
	private CheckBox[] mAfterCheckBox = new CheckBox[3];
	private CheckBox[] mEventSiseCheckBox = new CheckBox[4];

	private Button mEventChangeButton;

	private TextView mEventNameTextView;

	private String mEventCode;
	private String mEventName;

	/**
	 * Each checkbox tag must be a numeric string equal to its index in the group. Uncheck events
	 * are ignored, so only a box becoming checked clears the others; a group may still end up with
	 * no box checked.
	 */
	private CompoundButton.OnCheckedChangeListener mBeforeOnCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = Integer.parseInt(buttonView.getTag().toString());

			if (isChecked) {
				setCheckBoxSetting(mBeforeCheckBox, id);
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener mAfterOnCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = Integer.parseInt(buttonView.getTag().toString());

			if (isChecked) {
				setCheckBoxSetting(mAfterCheckBox, id);
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener mEventSiseOnCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = Integer.parseInt(buttonView.getTag().toString());

			if (isChecked)
				setCheckBoxSetting(mEventSiseCheckBox, id);
		}
	};

	/**
	 * The context must be a CBaseActivity, because the click handlers cast it to start activities,
	 * finish and start the service.
	 */
	public CMenuConfigAlarmSettingMain(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();

		// Views must exist before loading, and the listener is attached only after setChecked has
		// restored the toggle.
		initView();
		loadConfigStatus();
		initSetListener();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(
				R.layout.ui_menu_config_alarm_setting_main, null, false);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		findViewById(R.id.menu_config_alarm_setting_main_back_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doFinish();
						((CBaseActivity) mContext).finish();
					}
				});

		mOnOffButton = (ToggleButton) findViewById(R.id.menu_config_alarm_setting_toggle_button);

		// IDs are looked up by name with suffix _0 to _n-1, so the layout must define every one; a
		// missing id leaves a null element and fails at setOnCheckedChangeListener.
		for (int i = 0; i < mBeforeCheckBox.length; i++) {
			int id = mContext.getResources().getIdentifier(
					"menu_config_alarm_setting_before_checkbox_" + i, "id",
					mContext.getPackageName());
			mBeforeCheckBox[i] = (CheckBox) findViewById(id);
			mBeforeCheckBox[i].setOnCheckedChangeListener(mBeforeOnCheckedChangedListener);
		}

		for (int i = 0; i < mAfterCheckBox.length; i++) {
			int id = mContext.getResources().getIdentifier(
					"menu_config_alarm_setting_after_checkbox_" + i, "id",
					mContext.getPackageName());
			mAfterCheckBox[i] = (CheckBox) findViewById(id);
			mAfterCheckBox[i].setOnCheckedChangeListener(mAfterOnCheckedChangedListener);
		}

		for (int i = 0; i < mEventSiseCheckBox.length; i++) {
			int id = mContext.getResources().getIdentifier(
					"menu_config_alarm_setting_sise_alarm_checkbox_" + i, "id",
					mContext.getPackageName());
			mEventSiseCheckBox[i] = (CheckBox) findViewById(id);
			mEventSiseCheckBox[i].setOnCheckedChangeListener(mEventSiseOnCheckedChangedListener);
			mEventSiseCheckBox[i].setOnTouchListener(mEventSiseOnTouchListener);

		}

		mEventChangeButton = (Button) findViewById(R.id.menu_config_alarm_setting_event_change_button);
		mEventChangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CSearchActivity.class);
				// search type 3: pick an event for the price alarm
				intent.putExtra("_intent_event_search_type", 3);
				((CBaseActivity) mContext).startActivityForResult(intent, CInitManager.REQUEST_CODE_EVENT_SEARCH);
			}
		});

		mEventNameTextView = (TextView) findViewById(R.id.menu_config_alarm_setting_event_textview);
	}

	private void loadConfigStatus() {
		SharedPreferences sharePref = CPrefManager.getInstance(mContext).getSharedPreferences();

		mOnOffButton.setChecked(sharePref.getBoolean("_sise_notice_use", false));

		// -1 means nothing is stored for a group; a stored value must be a valid index, or the
		// array access throws.
		int beforNotice = sharePref.getInt("_sise_before_notice_time", -1);
		int afterNotice = sharePref.getInt("_sise_after_notice_time", -1);
		int event = sharePref.getInt("_sise_event_notice_time", -1);

		// These setChecked calls fire the group listeners attached in initView, which keep each
		// group single-choice.
		if (beforNotice != -1)
			mBeforeCheckBox[beforNotice].setChecked(true);

		if (afterNotice != -1)
			mAfterCheckBox[afterNotice].setChecked(true);

		if (event != -1)
			mEventSiseCheckBox[event].setChecked(true);

		String eventCode = sharePref.getString("_sise_event_notice_code", null);
		String eventName = sharePref.getString("_sise_event_notice_name", null);

		// The event name alone decides whether an event counts as chosen; the stored code is not
		// checked.
		if (eventName == null || eventName.length() == 0) {
			setEventSiseCheckBoxSetting(false);

		} else {
			mEventNameTextView.setText(eventName);
			mEventCode = eventCode;
			mEventName = eventName;
			setEventSiseCheckBoxSetting(true);
		}
	}

	private void initSetListener() {

		// This sets clickability from the restored toggle state; when the toggle is off it also
		// unchecks every box.
		if (mOnOffButton.isChecked())
			allCheckBoxChecking(true);
		else
			allCheckBoxChecking(false);

		mOnOffButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences prefs = CPrefManager.getInstance(mContext).getSharedPreferences();
				SharedPreferences.Editor edit = prefs.edit();
				if (isChecked) {
					edit.putBoolean("_sise_notice_use", true);
					allCheckBoxChecking(true);
				} else {
					// Turning the toggle off forgets the selected event in memory; the stored keys
					// are cleared only when saveCurrentCheckStatus runs.
					mEventNameTextView.setText("");
					mEventCode = null;
					mEventName = null;
					edit.remove("_sise_notice_use");
					allCheckBoxChecking(false);
				}
				edit.commit();

				((CBaseActivity) mContext).startTStockService();
			}
		});
	}

	/**
	 * Enabling keeps the current check states and only makes boxes clickable, while disabling
	 * unchecks them and makes them unclickable. The event price group is only ever made
	 * unclickable here; enabling it is left to event selection.
	 */
	private void allCheckBoxChecking(boolean status) {
		mEventChangeButton.setClickable(status);

		for (int i = 0; i < mBeforeCheckBox.length; i++) {
			if (!status) {
				mBeforeCheckBox[i].setChecked(status);
			}
			mBeforeCheckBox[i].setClickable(status);
		}

		for (int i = 0; i < mAfterCheckBox.length; i++) {
			if (!status) {
				mAfterCheckBox[i].setChecked(status);
			}
			mAfterCheckBox[i].setClickable(status);
		}

		for (int i = 0; i < mEventSiseCheckBox.length; i++) {
			if (!status) {
				mEventSiseCheckBox[i].setChecked(status);
				setEventSiseCheckBoxSetting(status);
			}
		}
	}

	private void setCheckBoxSetting(CheckBox[] checkBoxs, int position) {
		for (int i = 0; i < checkBoxs.length; i++) {
			checkBoxs[i].setChecked(false);
		}
		// Throws if position is outside the array.
		checkBoxs[position].setChecked(true);
	}

	private View.OnTouchListener mEventSiseOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mOnOffButton.isChecked()) {
				if (mEventNameTextView.getText().toString() == null
						|| mEventNameTextView.getText().toString().length() == 0) {
					CToastUtil.showToast(mContext, "먼저 종목을 등록해주십시오.", Toast.LENGTH_SHORT);
				}
			}
			return false;
		}
	};

	/**
	 * If the toggle is on but no box in any group is checked, the toggle is switched off. That
	 * fires its listener, which clears the event and removes _sise_notice_use before saving.
	 */
	private void lastChecked() {
		if (!mOnOffButton.isChecked())
			return;

		for (int i = 0; i < mBeforeCheckBox.length; i++) {
			if (mBeforeCheckBox[i].isChecked()) {
				return;
			}
		}

		for (int i = 0; i < mAfterCheckBox.length; i++) {
			if (mAfterCheckBox[i].isChecked()) {
				return;
			}
		}

		for (int i = 0; i < mEventSiseCheckBox.length; i++) {
			if (mEventSiseCheckBox[i].isChecked()) {
				return;
			}
		}

		mOnOffButton.setChecked(false);
	}

	private void saveCurrentCheckStatus() {
		SharedPreferences prefs = CPrefManager.getInstance(mContext).getSharedPreferences();
		SharedPreferences.Editor edit = prefs.edit();

		// Removing first means an empty group is absent on the next load and reads back as -1.
		edit.remove("_sise_before_notice_time");
		edit.remove("_sise_after_notice_time");
		edit.remove("_sise_event_notice_code");
		edit.remove("_sise_event_notice_name");
		edit.remove("_sise_event_notice_time");

		// If more than one box in a group were checked, the highest index would be stored.
		for (int i = 0; i < mBeforeCheckBox.length; i++) {
			if (mBeforeCheckBox[i].isChecked()) {
				edit.putInt("_sise_before_notice_time", i);
			}
		}

		for (int i = 0; i < mAfterCheckBox.length; i++) {
			if (mAfterCheckBox[i].isChecked()) {
				edit.putInt("_sise_after_notice_time", i);
			}
		}

		for (int i = 0; i < mEventSiseCheckBox.length; i++) {
			if (mEventSiseCheckBox[i].isChecked()) {
				edit.putInt("_sise_event_notice_time", i);
				// Event code and name are stored only alongside a checked event price box;
				// otherwise they stay removed.
				edit.putString("_sise_event_notice_code", mEventCode);
				edit.putString("_sise_event_notice_name", mEventName);
			}
		}

		edit.commit();
	}

	private void setEventSiseCheckBoxSetting(boolean status) {
		for (int i = 0; i < mEventSiseCheckBox.length; i++) {
			mEventSiseCheckBox[i].setClickable(status);
		}
	}

	/**
	 * The order matters: lastChecked may switch the toggle off and clear the event, and the save
	 * must see that state before the alarm is sent.
	 */
	private void doFinish() {
		lastChecked();
		saveCurrentCheckStatus();
		CTStockServiceReceiver.sendNotificationAlarm(mContext);
	}

	@Override
	public boolean onLayoutBackPressed() {
		doFinish();
		return super.onLayoutBackPressed();
	}

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent intent) {
		// Returns true for a successful event search even when no event info came back. Any other
		// result goes to the superclass.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == CInitManager.REQUEST_CODE_EVENT_SEARCH) {
			Parcelable parcelable = intent.getParcelableExtra("_intent_event_info");
			if (parcelable != null) {
				// The parcelable is assumed to be a CEventInfo; choosing an event makes the event
				// price boxes clickable but checks none of them.
				CEventInfo info = (CEventInfo) parcelable;
				mEventCode = info.code;
				mEventName = info.name;
				mEventNameTextView.setText(mEventName);
				setEventSiseCheckBoxSetting(true);
			}
			return true;
		}

		return super.onLayoutActivityResult(requestCode, resultCode, intent);
	}
}
