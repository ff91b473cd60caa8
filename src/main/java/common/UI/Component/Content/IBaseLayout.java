package common.UI.Component.Content;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import common.Data.CEventInfo;
import common.Data.Network.CPacketData;

public interface IBaseLayout {

	/**
	 * refresh constant group : flag
	 */
	static public final int UPDATE_FLAG_UNKNOWN = 0;

	static public final int REFRESH_BY_BUTTON = 1;

	static public final int REFRESH_BY_DATA_CHANGE = 2;

	static public final int REFRESH_BY_PART_CHANGE = 3;
	static public final int REFRESH_BY_SCREEN_ON = 4;

	/**
	 * Has the same value as REFRESH_BY_PART_CHANGE, so the two cannot be told apart, and a switch
	 * cannot list both as cases.
	 */
	static public final int REFRESH_BY_REQUEST_NETWORKERROR = 3;
	/**
	 * Has the same value as UPDATE_FLAG_UNKNOWN.
	 */
	static public final int REFRESH_BY_DIRECT_CALL = 0;


	/**
	 * Top Layout { 1 depth entry func.
	 */
	void setBundle(Bundle bundle);

	void setTargetView(View view);

	/**
	 * 새로고침 요구사항을 flag 로 전달
	 */
	public void updateViewFlag(int nFlag);

	/** 화면에 보여질 때 */
	public void resumeView();

	/** 화면에 가려질 때 */
	public void pauseView();

	/** 뒤로가기 했을때 */
	public void onHistoryBack();


	/** Screen was Turned On */
	public void onScreenOn();

	/** Screen was Turned Off */
	public void onScreenOff();
	

	public void changeOrientation(int nOrientation);

	/** Top Layout } */

	/*****************************************************
	 * Top Layout(Activity) LifeCycle{ 2 depth entry func.
	 *****************************************************/

	void onSaveInstanceState(Bundle outstate);

	/**
	 * Top layout backkey event call Any layout need a BackKey Event, Top layout
	 * will call layout's handler.
	 * 
	 * @return if result true, not call onBackPressed() in Activity
	 */
	boolean onLayoutBackPressed();

	/**
	 * Top Layout optionmenu event call
	 * 
	 * @return Return true to display the menu. If you return false, it will not
	 *         be shown.
	 */
	boolean onLayoutPrepareOptionsMenu(Menu menu);

	/**
	 * Top Layout optionmenu result call
	 * 
	 * @return Return false to allow normal menu processing to proceed, true to
	 *         consume it here.
	 */
	boolean onLayoutOptionsItemSelected(MenuItem item);

	public void pushPacketData(CPacketData pushPacketData);
	
	void onUpdateEventChanged(CEventInfo eventInfo);
	
	void onUpdateEventChanged(CEventInfo[] arrEventInfo);

	/** Top Layout LifeCycle } */

	/** Top layout Animation method */

	/**
	 * 현재 Activity Layout 호출에 대한 애니메이션 시작시 호출
	 */
	void onAnimationStart();

	/**
	 * 현재 Activity Layout 호출에 대한 애니메이션 종료시 호출
	 */
	void onAnimationEnd();

	/**
	 * result of startActivityForResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Result of a permission request
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	void onLayoutRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
