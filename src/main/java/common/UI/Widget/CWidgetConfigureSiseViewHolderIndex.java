/*
 * Drives a widget setup screen that fetches a list of index codes from the server and lets the
 * user pick which ones the widget shows. init wires the cancel and OK buttons, the list adapter
 * and the select-all checkbox, so it must run before show. show makes the view visible and calls
 * getData, which runs the "WG04" request through CConnAsyncTask and refills the shared mIndexList
 * in the view callback. OK turns the adapter's current selection into CWidgetInfo entries carrying
 * mAppWidgetId, which update may replace, and passes them to the delegate.
 */
package common.UI.Widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import common.Data.CEventInfo;
import common.Data.Network.Res.CTR_WG04;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.IClientConnector;
import common.UI.Component.CCustomDialog;
import common.UI.Interest.Detail.CInterestEditAdapter;
import common.UI.Interest.Detail.CInterestInfo;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

public class CWidgetConfigureSiseViewHolderIndex implements IWidgetConfigureViewHolder {

    private static final String TAG = CWidgetConfigureSiseViewHolderIndex.class.getSimpleName();

    private ViewGroup mRootView;
    private Context mContext;
    private IWidgetConfigureViewHolderDelegate mDelegate;
    private int mAppWidgetId;
    private ArrayList<CInterestInfo> mIndexList;
    private CInterestEditAdapter mIndexAdapter;
    private ListView mIndexListView;
    private CheckBox mAllCheckBox;
    private TextView mSelectCountText;

    /**
     * Zero is passed to the adapter and the CInterestInfo constructor wherever they require an
     * integer that this screen does not use.
     */
    private final int NOT_USED_INTEGER = 0;

    @Override
    public void init(ViewGroup viewGroup, IWidgetConfigureViewHolderDelegate delegate, int appWidgetId) {
        mRootView = viewGroup;
        mDelegate = delegate;
        mAppWidgetId = appWidgetId;
        // The context comes from the root view, so the dialogs and the adapter use the screen's
        // own context.
        mContext = mRootView.getContext();
        viewGroup.findViewById(R.id.ui_widget_index_Cancel_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 위젯 서비스 종료
                if (mDelegate == null) {
                    return;
                }
                mDelegate.onCanceled();
            }
        });

        viewGroup.findViewById(R.id.ui_widget_index_Ok_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 선택된 지수로 위젯 추가
                if (mDelegate == null) {
                    CLog.d(TAG, "Delegate 선언이 누락되어 위젯 추가 수행 불가");
                    return;
                }

                // The selection is read when the button is clicked, so it reflects the checks made
                // up to that moment.
                List<CInterestInfo> arrayList = mIndexAdapter.getSelectedList();
                // A null or empty selection only shows a notice with a single negative button, and
                // no widget is added.
                if (arrayList == null || arrayList.size() == 0) {
                    CCustomDialog customDialog = new CCustomDialog(mContext);
                    customDialog.setTitle("알림");
                    customDialog.setMessage("선택되지 않았습니다.");
                    customDialog.setNegativeButton("취소", null);
                    customDialog.show();
                    return;
                }

                // Each selected item becomes one entry with the same widget id and type 21. For
                // example, three checked rows give three entries that share one widgetId.
                ArrayList<CWidgetInfo> widgetList = new ArrayList<>();
                for (CInterestInfo indexInfo : arrayList) {
                    CWidgetInfo widgetInfo = new CWidgetInfo();
                    widgetInfo.widgetId = mAppWidgetId;
                    widgetInfo.widgetType = 21;
                    widgetInfo.code = indexInfo.code;
                    widgetInfo.name = indexInfo.name;
                    widgetList.add(widgetInfo);
                }
                // mAppWidgetId is read at click time, so a value set later through update() is the
                // one that gets used.
                mDelegate.addWidget(mAppWidgetId, 21, widgetList);
            }
        });

        // Adapter 설정
        mIndexList = new ArrayList<CInterestInfo>();

        // mIndexList starts empty here, and getData later clears and refills it before calling
        // notifyDataSetChanged.
        mIndexAdapter = new CInterestEditAdapter(mContext, mIndexList, NOT_USED_INTEGER);
        mIndexListView = (ListView) mRootView.findViewById(R.id.ui_widget_index_listview);
        mIndexListView.setAdapter(mIndexAdapter);

        // 전체 선택 checkbox 처리
        mAllCheckBox = (CheckBox) viewGroup.findViewById(R.id.select_all_check);
        mAllCheckBox.setOnCheckedChangeListener(mAllCheckListener);

        mIndexAdapter.setOnSelectChangedListener(new CInterestEditAdapter.OnSelectChangedListener() {
            @Override
            public void onChanged(int selectCount) {
                mSelectCountText.setText("" + selectCount);

                // The listener is detached while the box is set in code, so the change does not
                // call setAllChecked and rewrite the selection. With 0 of 0 rows the box stays
                // unchecked because of the selectCount != 0 test, and with 5 of 5 it becomes
                // checked.
                mAllCheckBox.setOnCheckedChangeListener(null);
                mAllCheckBox.setChecked(selectCount != 0 && mIndexAdapter.getCount() == selectCount);
                mAllCheckBox.setOnCheckedChangeListener(mAllCheckListener);
            }
        });

        mSelectCountText = (TextView) mRootView.findViewById(R.id.select_count_text);
    }

    /**
     * The field is set when the object is built, before init, so it is non-null when init attaches
     * it. The adapter null check covers a callback that arrives before init.
     */
    private CompoundButton.OnCheckedChangeListener mAllCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mIndexAdapter != null) {
                mIndexAdapter.setAllChecked(isChecked);
            }
        }
    };

    @Override
    public void update(int appWidgetId) {
        // 위젯 등록 번호 변경 수신
        mAppWidgetId = appWidgetId;
    }

    @Override
    public void updateEventInfos(CEventInfo[] eventInfos) {
        // 현재 정보 불필요
    }

    @Override
    public void hide() {
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        mRootView.setVisibility(View.VISIBLE);

        // Every show starts a new query, so the list is reloaded each time the screen appears.
        getData();
    }

    private void getData() {
        if (mDelegate == null) {
            return;
        }
        // If a query is already showing progress, none is started, which keeps two requests from
        // filling the list at once.
        if (mDelegate.checkIsShowProgress()) {
            // 조회 진행중이면 중지
            return;
        }
        // 데이터 조회를 호출
        mDelegate.callShowProgress();

        CConnAsyncTask.CConnectorListener ran = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector connector = null;
                try {
                    CNetworkManager networkMgr = CNetworkManager.getInstance();
                    CSocketInfo socketInfo = networkMgr.getDefaultSocketInfo();
                    // Without default socket info the manager's plain connector is used. Otherwise
                    // a new CSocketInfo keeps the default address and port and sets 1090 as its
                    // third argument.
                    if (socketInfo == null) {
                        connector = networkMgr.getConnector();
                    } else {
                        connector = networkMgr.getConnector(new CSocketInfo(
                                socketInfo.getServerAddress(),
                                socketInfo.getServerPort(),
                                1090));
                    }

                    connector.open();

                    // The request sends no fields, and view() later reads the returned body as
                    // CTR_WG04.
                    return connector.sendRecvMsg("WG04", new String[]{}).getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    // connector stays null if getConnector throws, so the close is guarded. When
                    // it is set, it is closed whether the send succeeds or throws.
                    if (connector != null) {
                        connector.close();
                    }
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                // Progress is hidden before the result is checked, so a later show() can query
                // again even after a failure.
                mDelegate.callHideProgress();
                // The list is cleared before the result is checked, so a failed query leaves it
                // empty instead of keeping old rows.
                mIndexList.clear();
                CTR_WG04 iData = null;
                if (result.result == 0 && result.data != null) {
                    iData = (CTR_WG04) result.data;
                    if (iData.rowList != null && iData.rowList.size() > 0) {
                        for (int i = 0; i < iData.rowList.size(); i++) {
                            CTR_WG04.RowData rowData = iData.rowList.get(i);

                            CInterestInfo interestInfo = new CInterestInfo(NOT_USED_INTEGER, rowData.code, rowData.name);
                            mIndexList.add(interestInfo);
                        }
                    }
                } else {
                    // A nonzero result code or null data leads here and shows the error text that
                    // came with the result.
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }

                // The adapter is notified on every path, so it always matches the cleared or
                // refilled list.
                mIndexAdapter.notifyDataSetChanged();


            }
        };
        new CConnAsyncTask().execute(ran);
    }
}
