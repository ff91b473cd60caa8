package common.UI.Order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.Network.CNetworkManager;
import common.UI.CInitManager;
import common.Util.CDisplayManager;
import common.Util.CLog;

/**
 * 
 * @파일명 	: CMainStockFirmManager.java
 * @프로그램 설명 : 주거래 증권사 확인 매니저
 */
public class CMainStockFirmManager {

	private final String TAG = CMainStockFirmManager.class.getSimpleName();
	
	private static CMainStockFirmManager instance = null;
	
	public static CMainStockFirmManager getInstance() {
		if(instance == null) {
			instance = new CMainStockFirmManager();
		}
		
		return instance;
	}
	
	/**
	 * Menu ids that need a main stock firm; checked by linear search.
	 */
	public static final int[] MenuForMainStockFirm = new int[] {2010050, 4050000};
	
	public boolean isMenuForMainStockFirm(int menuId){
		for (final int menu : MenuForMainStockFirm)	{
			if (menu == menuId){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True only when both preference values exist and the saved package is installed.
	 */
	public boolean checkMainStockFirm(Context context) {
		boolean result = false;
		SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
		String mainStockFirm = pref.getString("_main_stock_info", null);
		String mainStockFirmPkg = pref.getString("_stock_pkg", null);
		if(mainStockFirm != null && mainStockFirmPkg != null) {
			PackageManager pm = context.getPackageManager();
			try {
				pm.getPackageInfo(mainStockFirmPkg, 0);
				result = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		
		return result;
	}
	
	public void saveMainStockFirm(Context context, String mainStock, String stockPkg) {		
		SharedPreferences.Editor edit = CPrefManager.getInstance(context).getSharedPreferences().edit();
		edit.putString("_main_stock_info", mainStock);
		edit.putString("_stock_pkg", stockPkg);
		// commit writes synchronously, so a following read sees both values.
		edit.commit();
	}
	
	public void removeMainStockFirm(Context context) {		
		SharedPreferences.Editor edit = CPrefManager.getInstance(context).getSharedPreferences().edit();
		edit.remove("_main_stock_info");
		edit.remove("_stock_pkg");
		edit.commit();
	}
	
	/***
	 * 주거래 증권사 정보를 가져온다.
	 * @param context
	 * @return 해당 증권사가 없는경우 null을 반환한다. 
	 */
	public CMainStockFirmInfo getMainStockFirmInfo(Context context) {
		CMainStockFirmInfo info = null;
		SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
		String mainStockFirm = pref.getString("_main_stock_info", null);
		String mainStockFirmPkg = pref.getString("_stock_pkg", null);
		
		if(CLog.mUseLogSetting) {
			CLog.i("", "mainStockFirm=" + mainStockFirm + ", mainStockFirmPkg=" + mainStockFirmPkg);
		}
		
		// Outside the common stock app, info is never null; it falls back to this app's channel
		// and package. In the common app, null is returned unless both values are stored.
		if(CDisplayManager.isCommonStockApp() == false) {						
			//TStock초기화가 아니면 주거래 증권사 번들이 없다면 자신의 정보를 사용
			info = new CMainStockFirmInfo(); 
			if(mainStockFirm != null && mainStockFirmPkg != null) {
				info.mainStockFirm = mainStockFirm;
				info.mainStockFirmPkg = mainStockFirmPkg;
			}else {
				info.mainStockFirm = CNetworkManager.getInstance().getChannel();
				info.mainStockFirmPkg = context.getPackageName();
			}
		}else {
			//TStock초기화인 경우는 번들의 정보가 있을때만 사용하자.
			if(mainStockFirm != null && mainStockFirmPkg != null) {
				info = new CMainStockFirmInfo(); 
				info.mainStockFirm = mainStockFirm;
				info.mainStockFirmPkg = mainStockFirmPkg;
			}
		}		
		return info;
	}
	
	/***
	 * 패키지 설치 여부 확인
	 * @param context
	 * @param prdtPkg
	 * @return
	 */
	public boolean checkInstall(Context context, String prdtPkg){
		boolean isInstall = false;
		if(prdtPkg != null) {
			PackageManager pm = context.getPackageManager();
			try {
				pm.getPackageInfo(prdtPkg, 0);
				isInstall = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return isInstall;
	}
	
	/***
	 * 상품 다운로드
	 * @param context
	 * @param uri
	 * @param finish
	 */
	public void updateDownload(final Context context, String uri, boolean finish) {
		// Needs an Activity to start and finish. Any other context does nothing.
		if (context instanceof Activity == false) {
			return;
		}

		final Activity activity = (Activity) context;

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			// If the view intent cannot be launched, a message is shown and the activity stays open.
			activity.startActivityForResult(intent, CInitManager.REQUEST_CODE_DOWNLOAD);
		} catch (Exception e) {
			Toast.makeText(activity, "다운로드 링크를 열 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
			return;
		}

		if (finish == true) {
			// Returns action=exit to the caller before finishing.
			Intent intent = new Intent();
			intent.putExtra("action", "exit");
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
	
	/***
	 * 메뉴 id 구분 변경에 대한 호환 처리.
	 * 새 버전 패키지가 아니면 메뉴 id를 2단계 id로 옮기고 1단계 id를 상위 자리로 변환한다.
	 * 
	 * @param context
	 * @param info
	 * @param data
	 * @return
	 */
	public boolean compatibilityMenu(Context context, CMainStockFirmInfo info, Bundle data){
		boolean is_by_submenu = false;
		try {
			
			// is_by_submenu is true only for an isTstock4 package and only while
			// CLog.mUseLogSetting is on.
			if(CDataManager.getInstance().isTstock4(info.mainStockFirmPkg)) {
				if (CLog.mUseLogSetting) is_by_submenu = true;
			}else {
				//타사의 증권사는 4자리 조회 처리.
				int tmpId = data.getInt("_intent_one_depth_id", -1);
				data.putInt("_intent_two_depth_id", tmpId);
				data.putInt("_intent_one_depth_id", (tmpId/1000000));
			}
		} catch (Exception ex) {
			//타사의 증권사는 4자리 조회 처리.
			int tmpId = data.getInt("_intent_one_depth_id", -1);
			data.putInt("_intent_two_depth_id", tmpId);
			data.putInt("_intent_one_depth_id", (tmpId/1000000));
		}
		
		return is_by_submenu;
	}
}
