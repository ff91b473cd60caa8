/*
 * Shows the account-opening guide as one view with two panes: a grid of providers built from an
 * OR03 server response, and a detail pane holding a web page plus call and map buttons. On first
 * attach it builds the layout and requests OR03. With the market-code constructor it switches
 * straight to the detail pane and, once the response arrives, loads the page of the row whose type
 * matches that code. Both fetches copy the rows into mAccountList, and the chosen row's index,
 * code, name and URL are kept in fields that the call button, map button and permission callback
 * read later.
 */
package common.UI.Guide;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import common.Data.Network.Res.CTR_OR03;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.CWebView;
import common.UI.Component.Content.CBaseView;
import common.UI.Map.CBranchSearchActivity;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CPermissionUtil;

import java.util.ArrayList;

public class CMenuGuideServiceOpenAccountMain extends CBaseView {
    private static final String TAG = "CMenuGuideServiceOpenAccountMain";

    /**
     * Cast to Activity and CBaseActivity inside the click handlers, so this view must be created
     * with an activity context.
     */
    private Context mContext;

    private GridView mMarketGridView;
    private CMenuGuideServiceOpenAccountListAdapter mMarketListAdapter = null;
    private LinearLayout mMarketContentLinearLayout;
    private CWebView mWebView;
    private Button mCallButton;
    private Button mMapButton;

    /**
     * True while the detail pane is shown after a grid tap; back handling uses it to choose
     * between returning to the grid and closing.
     */
    private boolean mIsDetailView = false;
    private boolean mIsToOrderView = false;     // 증권사 리스트 탭을 안 타고, 바로 계좌개설 페이지로 이동했는지 여부
    private String mMarketUrl;                  // 증권사 계좌 개설 페이지 URL
    private String mMarketCode;                 // 증권사 코드
    private String mMarketName;                 // 증권사 이름
    /**
     * Each OR03 response appends its rows here, and mPosition indexes into this list for the call
     * button.
     */
    private ArrayList<CMenuGuideServiceOpenAccountList> mAccountList = new ArrayList<CMenuGuideServiceOpenAccountList>();
    private String mOrderMarketCode;            // 증권사 계좌 개설 페이지 이동 요청한 증권사 코드
    /**
     * Index of the selected row in the response list; it stays 0 until a row is chosen.
     */
    private int mPosition;

    public CMenuGuideServiceOpenAccountMain(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Opens directly on one provider's page; with mIsToOrderView set, the on-screen back button
     * closes the activity instead of returning to the grid.
     */
    public CMenuGuideServiceOpenAccountMain(Context context, String marketCode) {
        super(context);
        mMarketCode = marketCode;
        mIsToOrderView = true;
        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        // The layout is inflated here and not in the constructors, so the findViewById lookups in
        // initView only find views after the first attach.
        initView(mIsToOrderView);
        getMarketData();
    }

    private void initView(boolean isToOrderView) {
        View rootView = LayoutInflater.from(mContext)
                .inflate(R.layout.ui_menu_guide_service_open_account_main, null, false);
        addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(R.id.menu_guide_service_open_account_main_back_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isToOrderView is the constructor flag captured at setup, so a view opened
                // directly on a market always finishes the activity from this button, even in
                // detail mode.
                if(mIsDetailView && !isToOrderView)
                {
                    mIsDetailView = false;
                    changeContentsView(mIsDetailView);
                }
                else
                {
                    ((CBaseActivity) mContext).finish();
                }
            }
        });

        mMarketGridView = (GridView) findViewById(R.id.menu_guide_service_open_account_gridview);
        mMarketContentLinearLayout = (LinearLayout) findViewById(R.id.menu_guide_service_open_account_content);
        mWebView = (CWebView) findViewById(R.id.menu_guide_service_open_account_webview);

        // The detail pane is shown at once, but its page loads only after getMarketOrderData's
        // response resolves the URL.
        if(isToOrderView)
        {
            changeContentsView(isToOrderView);
            setMarketWebView(mMarketCode);
        }

        mMapButton = findViewById(R.id.menu_guide_service_open_account_search_button);
        mMapButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the handler runs and re-enabled at the end; no
                // branch returns early, so it is always restored.
                v.setClickable(false);

                // 키움증권은 지점 안내를 하지 않음
                if(!"A".equals(mMarketCode))
                {
                    // 지도 탭하면 위치 정보 사용 권한을 확인하고 지도 액티비티로 전환
                    int i = -1;
                    // This is a linear search of MAP_MARKET_CODE. Without a match, i ends equal to
                    // the array length and is reset to -1. For example, code "4" stops at i=1,
                    // while "2" runs to i=9 and becomes -1.
                    for (i = 0; i < MAP_MARKET_CODE.length; i++) {
                        if (MAP_MARKET_CODE[i].equals(mMarketCode))
                            break;
                    }
                    if (i == MAP_MARKET_CODE.length)
                        i = -1;

                    if(i == -1)
                    {
                        CDialogUtil.showAlertMsg(mContext, "서비스 준비중 입니다.", 0);
                    }
                    else
                    {
                        String permissions[]= new String[3];
                        permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        permissions[1] = Manifest.permission.ACCESS_FINE_LOCATION;
                        permissions[2] = Manifest.permission.ACCESS_COARSE_LOCATION;
                        // This uses request code 0. When this call returns false, the map opens
                        // only later, from onLayoutRequestPermissionsResult, with the same extras.
                        boolean isGrantPermission = CPermissionUtil.getCheckSelfPermissionsAndRequest((Activity)mContext, 0, permissions);
                        if(CLog.mUseLogSetting) CLog.i(TAG, "doStart().permission="+isGrantPermission);
                        if(isGrantPermission)
                        {
                            Intent i1 = new Intent(mContext, CBranchSearchActivity.class);
                            i1.putExtra("_intent_map_type", 11);
                            i1.putExtra("_intent_stock_firm_code", mMarketCode);
                            i1.putExtra("_intent_stock_firm_name", mMarketName);
                            ((Activity) mContext).startActivity(i1);
                        }
                    }
                } else {
                    CDialogUtil.showAlertMsg(mContext, "키움증권은 지점안내 서비스를 지원하지 않습니다.", 0);
                }

                v.setClickable(true);
            }
        });

        mCallButton = (Button) findViewById(R.id.menu_guide_service_open_call_button);
        mCallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPosition defaults to 0, so before any selection the dialer gets the first row's
                // phone number.
                if (mAccountList == null || mAccountList.size() == 0) {
                    CDialogUtil.showAlertMsg(mContext, "고객센터연결 정보가 없습니다.", 0);
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mAccountList.get(mPosition).phoneNo));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onLayoutRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // requestCode and the permission names are not checked; when CPermissionUtil reports the
        // results as granted, it opens the branch map with the currently selected code and name.
        boolean isGrant = CPermissionUtil.getPermissionsGrantedResult(mContext, grantResults);
        if(isGrant) {
            Intent i1 = new Intent(mContext, CBranchSearchActivity.class);
            i1.putExtra("_intent_map_type", 11);
            i1.putExtra("_intent_stock_firm_code", mMarketCode);
            i1.putExtra("_intent_stock_firm_name", mMarketName);
            ((Activity) mContext).startActivity(i1);
        }
    }

    /**
     * The two panes are exclusive: true hides the grid and shows the content layout, and false
     * does the reverse.
     */
    private void changeContentsView(boolean isDetailView) {
        if(isDetailView)
        {
            mMarketGridView.setVisibility(View.GONE);
            mMarketContentLinearLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mMarketGridView.setVisibility(View.VISIBLE);
            mMarketContentLinearLayout.setVisibility(View.GONE);
        }
    }

    private void getMarketData()
    {
        // A visible progress indicator is treated as a request in flight, so a second call returns
        // without sending anything.
        if(isShowProgress())	return;
        showProgress();

        CConnAsyncTask.CConnectorListener connector = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                // run executes inside CConnAsyncTask. The connection is closed in finally whether
                // the send succeeds or throws, and the exception is rethrown so view receives a
                // failed result.
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                try {
                    conn.open();
                    return conn.sendRecvMsg("OR03", null).getPacketBody();

                } catch(Exception e) {
                    throw e;
                } finally {
                    conn.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult qResult) {
                // Progress is hidden before the result is checked, so both the success path and
                // the error path clear it.
                hideProgress();
                if(qResult.result == 0 && qResult.data != null) {
                    CTR_OR03 recvTR = (CTR_OR03) qResult.data;

                    if (recvTR.rowList != null) {
                        // Each response row's fields are copied into a new
                        // CMenuGuideServiceOpenAccountList, which is appended to mAccountList.
                        for(int i = 0, size = recvTR.rowList.size(); i<size; i++)
                        {
                            CTR_OR03.RowData row = recvTR.rowList.get(i);
                            CMenuGuideServiceOpenAccountList account = new CMenuGuideServiceOpenAccountList();
                            account.prdtType = row.prdtType;
                            account.prdtName = row.prdtName;
                            account.readyYn = row.readyYn;
                            account.accountInfoUrl = row.accountInfoUrl;
                            account.phoneNo = row.phoneNo;

                            mAccountList.add(account);
                        }
                    }

                    // The grid adapter is built from the raw response object, not from
                    // mAccountList.
                    setMarketList(recvTR);
                } else
                    CDialogUtil.showAlertMsg(mContext,  qResult.errorStr, 0);
            }
        };

        CConnAsyncTask mask = new CConnAsyncTask();
        mask.execute(connector);
    }

    /**
     * Sends the same OR03 request as getMarketData, but instead of filling the grid it finds the
     * row whose prdtType equals orderMarketCode and loads that row's page.
     */
    private void getMarketOrderData(final String orderMarketCode)
    {
        if(isShowProgress())	return;
        showProgress();

        CConnAsyncTask.CConnectorListener connector = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                try {
                    conn.open();
                    return conn.sendRecvMsg("OR03", null).getPacketBody();

                } catch(Exception e) {
                    throw e;
                } finally {
                    conn.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult qResult) {
                hideProgress();
                if(qResult.result == 0 && qResult.data != null) {
                    CTR_OR03 recvTR = (CTR_OR03) qResult.data;

                    if (recvTR.rowList != null) {
                        for(int i = 0, size = recvTR.rowList.size(); i<size; i++)
                        {
                            CTR_OR03.RowData row = recvTR.rowList.get(i);
                            CMenuGuideServiceOpenAccountList account = new CMenuGuideServiceOpenAccountList();
                            account.prdtType = row.prdtType;
                            account.prdtName = row.prdtName;
                            account.readyYn = row.readyYn;
                            account.accountInfoUrl = row.accountInfoUrl;
                            account.phoneNo = row.phoneNo;

                            mAccountList.add(account);
                        }
                    }

                    // The first matching row wins and sets the code, name, URL and position. If no
                    // row matches, those fields keep their earlier values.
                    for(int i = 0; i < mAccountList.size(); i++)
                    {
                        if(orderMarketCode.equals(mAccountList.get(i).prdtType))
                        {
                            mMarketCode = orderMarketCode;
                            mMarketName = mAccountList.get(i).prdtName;
                            mMarketUrl = mAccountList.get(i).accountInfoUrl;
                            mPosition = i;

                            break;
                        }
                    }

                    mWebView.setVerticalScrollbarOverlay(true);
                    mWebView.loadUrl(mMarketUrl);
                } else
                    CDialogUtil.showAlertMsg(mContext,  qResult.errorStr, 0);
            }
        };

        CConnAsyncTask mask = new CConnAsyncTask();
        mask.execute(connector);
    }

    /**
     * The click listener reads the same response the adapter displays, so a grid position maps
     * directly to a rowList index.
     */
    private void setMarketList(final CTR_OR03 recvTr) {
        mMarketListAdapter = new CMenuGuideServiceOpenAccountListAdapter(mContext, recvTr);
        mMarketGridView.setAdapter(mMarketListAdapter);

        mMarketGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows flagged "Y" show a not-ready notice and leave the view in grid mode.
                if(recvTr.rowList.get(position).readyYn.equals("Y")){
                    CDialogUtil.showAlertMsg(mContext, "오픈 준비중입니다.", 0);
                }else {
                    mIsDetailView = true;
                    changeContentsView(mIsDetailView);

                    setMarketWebView(recvTr, position);
                }
            }
        });
    }

    /**
     * Records the chosen row as the current selection, which the call button, map button and
     * permission callback read later.
     */
    private void setMarketWebView(final CTR_OR03 recvTr, int position)
    {
        mPosition = position;
        mMarketCode = recvTr.rowList.get(position).prdtType;
        mMarketName = recvTr.rowList.get(position).prdtName;
        mMarketUrl = recvTr.rowList.get(position).accountInfoUrl;

        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.loadUrl(mMarketUrl);
    }

    /**
     * Overload for direct entry: the URL is not known yet, so it fetches OR03 and finds the row by
     * code.
     */
    private void setMarketWebView(String orderMarketCode)
    {
        mOrderMarketCode = orderMarketCode;
        getMarketOrderData(mOrderMarketCode);
    }

    @Override
    public boolean onLayoutBackPressed() {
        if(mIsDetailView)
        {
            mIsDetailView = false;
            changeContentsView(mIsDetailView);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Codes for which the map button opens branch search; any other code except "A" gets a
     * service-not-ready notice instead.
     */
    private static final String[] MAP_MARKET_CODE = { "3", "4", "5", "8", "B", "F", "G", "H", "I"};

}
