/*
 * Exposes methods to the JavaScript of the RA web pages, which register this bridge under the name
 * eventCall. The three join methods store the tab position in the owning CRAWebViewLayout when
 * there is one. They then open CRAJoinWebViewActivity with the matching join type and request code
 * 2100. userDataInfo and cancelComplete first request the RA user info, then on success or failure
 * alike run the same IN10 query through CConnAsyncTask. They turn its rows into a CAdInfo stored
 * in CDataManager and then finish or notify the hosting activity.
 */
package common.UI.RA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

import common.Data.CAdInfo;
import common.Data.CDataManager;
import common.Data.CDeviceInfo;
import common.Data.Network.Res.CTR_IN10;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.RA.Data.CRAUserInfo;
import common.RA.Network.CRANetworkManager;
import common.RA.Network.IRACallback;
import common.UI.CCommonActivity;
import common.UI.Component.CBaseJavaScript;
import common.UI.Component.Content.CBaseView;

public class CRAJavaScript extends CBaseJavaScript {

  private Context mContext;
  /**
   * Null when built with the one-argument constructor, in which case the join methods skip the tab
   * update.
   */
  private CBaseView mBaseView;

  public CRAJavaScript(Context context) {
    super(context);
    mContext = context;
  }

  public CRAJavaScript(Context context, CBaseView baseView) {
    super(context);
    mContext = context;
    mBaseView = baseView;
  }

  @JavascriptInterface
  public void userDataInfo() {
    final CDataManager dm = CDataManager.getInstance();
    final CDeviceInfo deviceInfo = dm.getDeviceInfo();

    // run performs the request and returns the packet body; view then receives it wrapped in a
    // CQueryResult.
    final CConnAsyncTask.CConnectorListener queryListener = new CConnAsyncTask.CConnectorListener() {

      @Override
      public Object run() throws Exception {
        IClientConnector connector = null;
        Object _in10;
        try {
          connector = CNetworkManager.getInstance().getConnector();
          connector.open();

          // These values are read again when run executes, which is after getRAUserInfo has called
          // back, rather than reusing the values captured above.
          CDataManager dm = CDataManager.getInstance();
          CDeviceInfo deviceInfo = dm.getDeviceInfo();
          CRAUserInfo userInfo = dm.getRAUserInfo();

          // The IN10 request carries two fields: "Y" or "N" for whether the SIM is ready, and the
          // user's level, or "00" when no RA user info is stored.
          _in10 = connector.sendRecvMsg("IN10", new String[]{
              deviceInfo.simReady ? "Y" : "N",
              userInfo != null ? userInfo.userLevel : "00"}).getPacketBody();
        } catch (Exception e) {
          throw e;
        } finally {
          // Closing in finally releases the connection whether the send succeeds or throws; the
          // exception still reaches the task.
          if (connector != null) {
            connector.close();
          }
        }
        return _in10;
      }

      @Override
      public void view(CConnAsyncTask.CQueryResult result) {
        // result 0 with data present is the only success path; anything else ends the activity
        // with RESULT_CANCELED.
        if (result.result == 0 && result.data != null) {
          CTR_IN10 in10 = (CTR_IN10) result.data;
          int[] adType = new int[in10.listCnt];
          int[] adTime = new int[in10.listCnt];
          // Copies the first listCnt rows into parallel arrays, so rowList must hold at least
          // listCnt entries or get throws.
          for (int i = 0; i < in10.listCnt; i++) {
            CTR_IN10.RowData rowData = in10.rowList.get(i);
            adType[i] = rowData.adType;
            adTime[i] = rowData.adTime;
          }
          //광고정보 설정
          CAdInfo adInfo = new CAdInfo(in10.listCnt, adType, adTime, in10.subAdType, in10.custAdUrl);
          CDataManager.getInstance().setAdInfo(adInfo);

          mActivity.setResult(Activity.RESULT_OK);
        } else {
          mActivity.setResult(Activity.RESULT_CANCELED);
        }
        // The activity finishes on both paths; the result code tells the caller whether the ad
        // info was refreshed.
        mActivity.finish();
      }
    };

    // The query runs from both callbacks, so a failed user-info request still refreshes the ad
    // settings, with level "00" if no user info exists.
    CRANetworkManager.getInstance().getRAUserInfo(deviceInfo.operatorAgencyType, dm.getPhoneNumber(deviceInfo.phoneNumber), new IRACallback() {
      @Override
      public void onSuccess(@Nullable Object o) {
        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(queryListener);
      }

      @Override
      public void onFail(String code) {
        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(queryListener);
      }
    });
  }

  @JavascriptInterface
  public void freeJoin(String position) {
    // Stores the tab so that a later reload of the layout posts the same tab.
    if(mBaseView instanceof CRAWebViewLayout) {
      ((CRAWebViewLayout)mBaseView).setTabPosition(position);
    }
    Intent intent = new Intent(mContext, CRAJoinWebViewActivity.class);
    intent.putExtra(CRAJoinWebViewActivity.JOIN_TYPE, CRAJoinWebViewActivity.RA_FREE_JOIN_TYPE);
    mActivity.startActivityForResult(intent, 2100);
  }

  @JavascriptInterface
  public void payJoin(String position) {
    if(mBaseView instanceof CRAWebViewLayout) {
      ((CRAWebViewLayout)mBaseView).setTabPosition(position);
    }
    Intent intent = new Intent(mContext, CRAJoinWebViewActivity.class);
    intent.putExtra(CRAJoinWebViewActivity.JOIN_TYPE, CRAJoinWebViewActivity.RA_PAY_JOIN_TYPE);
    mActivity.startActivityForResult(intent, 2100);
  }

  @JavascriptInterface
  public void joinCancel(String position) {
    if(mBaseView instanceof CRAWebViewLayout) {
      ((CRAWebViewLayout)mBaseView).setTabPosition(position);
    }
    Intent intent = new Intent(mContext, CRAJoinWebViewActivity.class);
    intent.putExtra(CRAJoinWebViewActivity.JOIN_TYPE, CRAJoinWebViewActivity.RA_JOIN_CANCEL_TYPE);
    mActivity.startActivityForResult(intent, 2100);
  }

  @JavascriptInterface
  public void cancelComplete() {
    final CDataManager dm = CDataManager.getInstance();
    final CDeviceInfo deviceInfo = dm.getDeviceInfo();

    final CConnAsyncTask.CConnectorListener queryListener = new CConnAsyncTask.CConnectorListener() {

      @Override
      public Object run() throws Exception {
        IClientConnector connector = null;
        Object _in10;
        try {
          connector = CNetworkManager.getInstance().getConnector();
          connector.open();

          CDataManager dm = CDataManager.getInstance();
          CDeviceInfo deviceInfo = dm.getDeviceInfo();
          CRAUserInfo userInfo = dm.getRAUserInfo();

          _in10 = connector.sendRecvMsg("IN10", new String[]{
              deviceInfo.simReady ? "Y" : "N",
              userInfo != null ? userInfo.userLevel : "00"}).getPacketBody();
        } catch (Exception e) {
          throw e;
        } finally {
          if (connector != null) {
            connector.close();
          }
        }
        return _in10;
      }

      @Override
      public void view(CConnAsyncTask.CQueryResult result) {
        // Unlike userDataInfo, a failed query here leaves the activity untouched.
        if (result.result == 0 && result.data != null) {
          CTR_IN10 in10 = (CTR_IN10) result.data;
          int[] adType = new int[in10.listCnt];
          int[] adTime = new int[in10.listCnt];
          for (int i = 0; i < in10.listCnt; i++) {
            CTR_IN10.RowData rowData = in10.rowList.get(i);
            adType[i] = rowData.adType;
            adTime[i] = rowData.adTime;
          }
          //광고정보 설정
          CAdInfo adInfo = new CAdInfo(in10.listCnt, adType, adTime, in10.subAdType, in10.custAdUrl);
          CDataManager.getInstance().setAdInfo(adInfo);

          // A CCommonActivity is told to apply the new ad info and stays open; any other activity
          // returns RESULT_OK and finishes.
          if(mActivity instanceof CCommonActivity) {
            ((CCommonActivity)mActivity).setAdInfo();
          } else {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
          }
        }
      }
    };

    CRANetworkManager.getInstance().getRAUserInfo(deviceInfo.operatorAgencyType, dm.getPhoneNumber(deviceInfo.phoneNumber), new IRACallback() {
      @Override
      public void onSuccess(@Nullable Object o) {
        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(queryListener);
      }

      @Override
      public void onFail(String code) {
        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(queryListener);
      }
    });
  }

}
