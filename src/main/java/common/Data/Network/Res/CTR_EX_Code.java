/*
 * Holds shared service, payment and product code constants, plus static helpers for store
 * integration. These are a process-wide flag for test versus operating mode, a translator from
 * older service codes to current ones, lookups of the app identifiers used with each store, and a
 * mapping from product type to Play Store purchase type. The only state is the static mode flag,
 * which is false until setTstoreTestMode is called.
 */
package common.Data.Network.Res;

import android.content.Context;
import android.content.pm.PackageManager;

import common.Data.CDataManager;
import common.Util.CLog;

public class CTR_EX_Code {
    /**
     * Static and unsynchronized, so the most recent call to setTstoreTestMode or setTstoreOpMode
     * decides the mode for the whole process.
     */
    static private boolean isTstoreServerTest;
    static public void setTstoreTestMode(){
        isTstoreServerTest = true;
    }
    static public void setTstoreOpMode(){
        isTstoreServerTest = false;
    }

    static public boolean isTstoreTestMode(){
        return isTstoreServerTest;
    }


	/** 년금자산진단 */
	public static final String SERVICE_TYPE_SPASSET_EXPERT_DIAGNOSIS = "SP1";
	/** 년금자산추천 */
	public static final String SERVICE_TYPE_SPASSET_EXPERT_RECOMMEND = "SP2";
    /** SP자산브리핑 */
    public static final String SERVICE_TYPE_SPASSET_EXPERT_BRIEFING = "SP3";
    /** 통합 전문가 서비스 */
	public static final String SERVICE_TYPE_TOTAL_EXPERT = "TOT";
	/** 트루밸류진단 */
	public static final String SERVICE_TYPE_TRUEVALUE_EXPERT_DIAGNOSIS = "TV1";
	
	
	/** 결제수단 구분 */
	public static final String PG_TYPE_M = "M";
	public static final String PG_TYPE_T = "T";
	public static final String PG_TYPE_P = "P";
	/** 결제수단 실제 값(고정) */
	public static final String PAY_TYPE_Y = "Y";
	public static final String PAY_TYPE_N = "N";
	public static final String PAY_TYPE_U = "U";
	
	/** 상품 유형 구분 */
	public static final String PRODUCT_TYPE_A30 = "A30";
	/** 상품 유형 구분 */
	public static final String PRODUCT_TYPE_D1 = "D1";
	/** 상품 유형 구분 */
	public static final String PRODUCT_TYPE_D30 = "D30";
	
	/** ***************************************
	 ***************** PlayStore ****************
	 * ****************************************/
	public static final String PLAY_STORE_PAY_TYPE_INAPP = "inapp";
	public static final String PLAY_STORE_PAY_TYPE_SUBS = "subs";
	
	/**
	 * 코드값 변환.
	 * 과거코드 -> 현재코드로 변환.
	 */
	public static String convertServiceCode(String serviceCode) {
		// serviceCode must not be null, because equals is called on it. For example, "SA" returns
		// "SP1", "TB" returns "TV1", and "SP2" comes back unchanged.
		if(serviceCode.equals("SA")) {
			serviceCode	= "SP1";
		}else if(serviceCode.equals("SB")) {
			serviceCode	= "SP2";
		}else if(serviceCode.equals("TA") || serviceCode.equals("TB")) {
			serviceCode	= SERVICE_TYPE_TRUEVALUE_EXPERT_DIAGNOSIS;		//"TV1"
		}else if(serviceCode.equals("SP1") || serviceCode.equals("SP2") || serviceCode.equals("TV1")){
			//-- 현재코드는 그대로 사용
		}else {
			// Unrecognized codes are logged and still returned as given. This includes SP3 and
			// TOT, which are not in the pass-through list.
			CLog.e(CTR_EX_Code.class.getSimpleName(), "convertServiceCode - Unknown Code : " + serviceCode);
		}
		return serviceCode;
	}

    public static String getTStoreAppId(Context context) {
        try {
            // Reads the TSTore_APP_ID meta-data entry from this package's application info.
            String appId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("TSTore_APP_ID");
            if(appId == null || appId.length() == 0) {
                CLog.e(CTR_EX_Code.class.getSimpleName(), "getTStoreAppId failed : TSTore_APP_ID is not Defined.");
                // A missing or empty entry yields the marker "NOT_DEFINED" instead of null, the
                // same value returned when the package lookup fails.
                appId = "NOT_DEFINED";
            }
            return appId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            CLog.e(CTR_EX_Code.class.getSimpleName(), "getTStoreAppId failed : " + e.getMessage());
            return  "NOT_DEFINED";
        }

    }


    /** 구글 플레이 스토어 */
    public static String getPlayStoreAppId(Context context) {
        // The context argument is not used; the id is the packageName from the CDataManager
        // singleton's app info.
        CDataManager dm = CDataManager.getInstance();
        return dm.getAppInfo().packageName;
    }

    public static String getPlayStoreProductType(String productType) {
        // Null or empty input returns an empty string rather than a purchase type.
        if(productType == null || productType.length() == 0) {
            CLog.e(CTR_EX_Code.class.getSimpleName(), "getProductType() - prdType is not valid.");
            return "";
        }

        // Only the first letter decides, ignoring case. "A30" gives subs, "D1" and "D30" give
        // inapp with a warning, and any other letter gives inapp without one.
        if(productType.toLowerCase().startsWith("a")){
            return PLAY_STORE_PAY_TYPE_SUBS;
        }else if(productType.toLowerCase().startsWith("d")){
            CLog.w(CTR_EX_Code.class.getSimpleName(), "getProductType() - prdType is new type." + productType);
            return PLAY_STORE_PAY_TYPE_INAPP;
        }else{
            return PLAY_STORE_PAY_TYPE_INAPP;
        }
    }

}
