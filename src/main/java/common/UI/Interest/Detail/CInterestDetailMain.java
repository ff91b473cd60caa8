/*
 * Shows the interest-group detail screen. It inflates a layout with a group selector button, an
 * exp checkbox, add and edit buttons, a paged list with one page per interest group plus an
 * indicator, and an optional portfolio pager. The current group ID lives in the shared
 * CInterestGroupManager singleton: the bundle sets it, paging and the selector dialog change it,
 * and getData reads it back to refresh the label, the buttons and the visible page. Pager
 * positions map to group IDs by taking getCurrentItem() modulo the adapter's real count and
 * passing that index to CInterestGroupInfo.indexToID, while jumps add getCenterPos(). initView
 * runs once on first attach and finds the views that the listeners, getData and the callbacks use;
 * requestDatus then asks the server for per-group counts, and its PF01 reply is applied on the UI
 * thread.
 */
package common.UI.Interest.Detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CInterestGroupInfo;
import common.Data.CInterestGroupManager;
import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_PF01;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.RA.Data.CRAPortfolioList;
import common.RA.Network.CRANetworkManager;
import common.RA.Network.IRACallback;
import common.UI.CBaseActivity;
import common.UI.CCommonActivity;
import common.UI.CInitManager;
import common.UI.Component.CCustomDialog;
import common.UI.Component.CPagerIndicator;
import common.UI.Component.Content.CBaseView;
import common.UI.Menu.IContentPageEventListener;
import common.UI.Menu.ISelectMenuListener;
import common.UI.Menu.Interest.CInterestSubMenuFactory;
import common.UI.R;
import common.UI.RA.CPortfolioPagerAdapter;
import common.UI.Search.CEventDataManager;
import common.UI.Search.CSearchActivity;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CInterestDetailMain extends CBaseView implements IContentPageEventListener {

    private final static String TAG = "CInterestDetailMain";

    private final Context mContext;
    private Button mGroupSelector;
    private CheckBox mExpButton;
    private Button mAddButton;
    private Button mEditButton;

    private CInterestPagerAdapter mInterestPagerAdapter;
    /**
     * Defaults to 1 and is changed only by the bundle constructor's "_intent_mode" key; mode 2
     * hides the add and edit buttons and skips the landscape hand-off to CInterestActivity.
     */
    private int mMode = 1;
    private ViewPager mViewPager;
    /**
     * Keeps the last group-select dialog so showGroupSelect can refuse to open a second one while
     * it is still showing.
     */
    private Dialog mDialog = null;
    private CPagerIndicator mPagerIndicator;

    /**
     * Lets initView run only on the first attach; inflate adds its children to this view, so a
     * second run would stack another copy of the layout.
     */
    private boolean mIsFirstAttachedBaseCreate = true;
    private ISelectMenuListener mSelectMenuListener;

    private ViewPager mPortfolioPager;
    private CPortfolioPagerAdapter mPortfolioPagerAdapter;
    private ImageView  mPrevBtn, mNextBtn;
    private View mPortfolioContentView;

    private int mPortfolioIndex;

    public CInterestDetailMain(Context context) {
        super(context);
        mContext = context;
    }

    public CInterestDetailMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Both keys default to 1, and the group ID is stored globally before initView runs, so the
     * first page shown and the label both follow it.
     */
    public CInterestDetailMain(Context context, Bundle bundle) {
        super(context, bundle);
        mContext = context;

        if (CLog.mUseLogSetting) {
            CLog.i(TAG, "CInterestDetailMain():bundle=" + bundle);
        }

        if(bundle != null) {
            mMode = bundle.getInt("_intent_mode", 1);
            int groupId = bundle.getInt("_intent_interest_group_id", 1);

            CInterestGroupManager.getInstance().setCurrentInterestGroupID(groupId);

            if (CLog.mUseLogSetting) {
                CLog.i(TAG, "CInterestDetailMain():mMode=" + mMode + ", groupId=" + groupId);
            }
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        super.setBundle(bundle);

        if (CLog.mUseLogSetting) {
            CLog.i(TAG, "setBundle():bundle=" + bundle);
        }

        if(bundle != null){
            int groupId = bundle.getInt("_intent_interest_group_id", 1);

            CInterestGroupManager.getInstance().setCurrentInterestGroupID(groupId);

            if (CLog.mUseLogSetting) {
                CLog.i(TAG, "setBundle():mMode=" + mMode + ", groupId=" + groupId);
            }
        }
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();

        if (mIsFirstAttachedBaseCreate) {
            initView();
        }

        mIsFirstAttachedBaseCreate = false;
    }

    private void initView(){
        setOrientation(LinearLayout.VERTICAL);
        // The caller may leave this tag unset, so the listener can be null; onPageSelected checks
        // for that before updating the side menu.
        mSelectMenuListener = (ISelectMenuListener) getTag(R.integer.menu_access_tag_key);
        LayoutInflater.from(mContext).inflate(R.layout.ui_interest_detail_main, this);

        //상단 그룹 선택 버튼
        mGroupSelector = (Button) findViewById(R.id.interest_group_option);
        //exp 버튼
        mExpButton = (CheckBox) findViewById(R.id.interest_exp_btn);
        //추가하기 버튼
        mAddButton = (Button) findViewById(R.id.interest_add_btn);
        //편집하기 버튼
        mEditButton = (Button) findViewById(R.id.interest_edit_btn);

        // 나의 주식정보 - 증권사 정보 탑재
        mPortfolioContentView = findViewById(R.id.portfolio_content_view);
        mPortfolioPager = (ViewPager) findViewById(R.id.portfolio_pager);
        mPrevBtn = (ImageView) findViewById(R.id.prev_portfolio_btn);
        mNextBtn = (ImageView) findViewById(R.id.next_portfolio_btn);

        //인터레스트 리스트 전체를 감싸는 뷰 페이저
        mViewPager = (ViewPager) findViewById(R.id.interest_pager);
        //뷰페이저의 인디게이터
        mPagerIndicator = (CPagerIndicator) findViewById(R.id.interest_pager_indicator);
        mPagerIndicator.setPagerIndicatorBackground(null);

        CPrefManager.getInstance(mContext).getSharedPreferences();
        //exp 버튼의 상태 설정
        mExpButton.setChecked(CDataManager.getInstance().getAppInfo().isInterestExp);
        mExpButton.setOnCheckedChangeListener(mExpListener);

        //전역에 저장된 최신(마지막으로 이용한) 관심그룹 id값을 대입
        int currentInterestGroupID = CInterestGroupManager.getInstance().getCurrentInterestGroupID();
        CInterestGroupInfo interestGroupInfo = CInterestGroupManager.getInstance().getAddedInterestGroupInfoByID(currentInterestGroupID);

        if (CLog.mUseLogSetting) {
            CLog.i(TAG, "initView():currentInterestGroupID=" + currentInterestGroupID);
        }

        //상단 버튼 셋팅
        updateTopButton(currentInterestGroupID);
        // The label reads as the group name, a space and the count in brackets, e.g. a group named
        // A holding 4 events shows "A (4)".
        mGroupSelector.setText(interestGroupInfo.interestGroupName + " (" + interestGroupInfo.eventCount + ")");
        //상단 그룹선택 버튼
        mGroupSelector.setOnClickListener(mOnClickListener);
        //항목추가 버튼
        mAddButton.setOnClickListener(mOnClickListener);
        //편집하기 버튼
        mEditButton.setOnClickListener(mOnClickListener);

        interestMain(currentInterestGroupID);
    }

    private void interestMain(int currentInterestGroupID) {

        if (CLog.mUseLogSetting) {
            CLog.i(TAG, "interestMain():curridx=" + currentInterestGroupID);
        }

        // 현재 그룹 index
        int currentGroupIdx = CInterestGroupInfo.idToIndex(currentInterestGroupID);

        //등록된 그룹 리스트를 가져옴
        List<CInterestGroupInfo> addedInterestGroupList = CInterestGroupManager.getInstance().getAddedInterestGroupList(mContext);
        //리스트뷰 페이저 어댑터 생성
        mInterestPagerAdapter = new CInterestPagerAdapter(mContext, addedInterestGroupList, mMode);
        //리스트뷰 페이저 어댑터 셋팅
        mViewPager.setAdapter(mInterestPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Remembers the last scroll state so the direct-order panel is closed once when a drag
            // starts, not on every repeated DRAGGING report.
            int oldState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrollStateChanged(int state) {

                if (oldState != state && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    int realCount = mInterestPagerAdapter.getRealCount();
                    // The pager can hold more items than there are groups, so the position is
                    // reduced modulo the real count; e.g. with 5 groups, item 502 is group index
                    // 2.
                    int ViewPagerIdx = mViewPager.getCurrentItem() % realCount;
                    int viewInterestGroupIdx = CInterestGroupInfo.indexToID(ViewPagerIdx);

                    //뷰페이저가 움직일 때 OrderListLayout이 켜져 있으면 OrderListLayout을 닫는다.
                    mInterestPagerAdapter.getInterestListLayout(viewInterestGroupIdx).closeDirectOrder();
                }

                oldState = state;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {

                // Maps the new position to a group ID, stores it globally, then refreshes the
                // buttons, the label, the indicator, the side-menu highlight and finally the
                // selected group's list.
                int realCount = mInterestPagerAdapter.getRealCount();
                int ViewPagerIdx = index % realCount;
                int interestGroupID = CInterestGroupInfo.indexToID(ViewPagerIdx);

                CLog.i(TAG, "interestMain():onPageSelected():viewInterestGroupIdx=" + ViewPagerIdx + ", interestGroupID=" + interestGroupID + ", " + index);

                //사용자가 선택한 관심그룹 id를 전역변수에 할당
                CInterestGroupManager.getInstance().setCurrentInterestGroupID(interestGroupID);
                //사용자가 선택한 관심그룹의 객체를 리턴
                CInterestGroupInfo interestGroupInfo = CInterestGroupManager.getInstance().getAddedInterestGroupInfoByID(interestGroupID);

                updateTopButton(interestGroupInfo.interestGroupID);
                //관심그룹명과 선택한 그룹에 등록된 종목수를 버튼에 set (예, 전체(4))
                mGroupSelector.setText(interestGroupInfo.interestGroupName + " (" + interestGroupInfo.eventCount + ")");
                // 인디케이터 설정
                mPagerIndicator.setIndicator(ViewPagerIdx);

                if (mSelectMenuListener != null) {
                    mSelectMenuListener.setMenuSelect(CInterestSubMenuFactory.convertGroupIDToViewID(interestGroupInfo.interestGroupID));
                }

                CInterestListLayout retLayout = mInterestPagerAdapter.getInterestListLayout(interestGroupInfo.interestGroupID);
                retLayout.updateViewFlag(0);
            }
        });
        // The indicator gets both the start index and the group count, so it can draw one mark per
        // group.
        mPagerIndicator.setIndicator(currentGroupIdx, mInterestPagerAdapter.getRealCount());
        mPagerIndicator.setOnPagerIndicatorChangedListener(new CPagerIndicator.OnPagerIndicatorChangedListener() {
            @Override
            public void onChanged(int newIdx) {
                if (CLog.mUseLogSetting) {
                    CLog.d(TAG, "mInterestPagerIndicator:position=" + newIdx);
                }

                int realCount = mInterestPagerAdapter.getRealCount();
                // The pager moves only when the indicator's index differs from the visible group
                // or that group's page view is not attached (findViewWithTag returns null); the
                // target is the index plus the center position, with animation.
                int viewInterestGroupIdx = mViewPager.getCurrentItem() % realCount;
                int viewInterestGroupID = CInterestGroupInfo.indexToID(viewInterestGroupIdx);
                View v = mViewPager.findViewWithTag(viewInterestGroupID);

                if (viewInterestGroupIdx != newIdx || v == null) {
                    mViewPager.setCurrentItem(newIdx + mInterestPagerAdapter.getCenterPos(), true);
                }
            }
        });

        // 모드 2 에서는 추가/편집 버튼을 숨긴다.
        if (mMode == 2) {
            mAddButton.setVisibility(GONE);
            mEditButton.setVisibility(GONE);

            getData(true);
        } else {
            /** M:가로보기 처리 */
            Configuration config = mContext.getResources().getConfiguration();
            if(config.orientation == Configuration.ORIENTATION_LANDSCAPE && CDisplayManager.isTablet(mContext) == false) {
                changeOrientation(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                // 데이터를 받아온다.
                getData(true);
            }
        }
    }

    /**
     * Refreshes the label and buttons, shows the globally current group in the pager, loads
     * portfolio data when allowed, and always ends with a per-group count request.
     */
    private void getData(boolean isFirst) {

        //인터레스트 그룹 매니저의 전역변수에 등록된 관심그룹의 객체를 리턴
        CInterestGroupManager interestGroupManager = CInterestGroupManager.getInstance();
        int currentInterestGroupID = interestGroupManager.getCurrentInterestGroupID();
        int currentInterestGroupIDIndex = CInterestGroupInfo.idToIndex(currentInterestGroupID);
        // 그룹명과 해당 그룹에 설정된 등록종목의 수를 버튼의 문구로 설정한다.
        CInterestGroupInfo interestGroupInfo = interestGroupManager.getAddedInterestGroupInfoByID(currentInterestGroupID);
        mGroupSelector.setText(interestGroupInfo.interestGroupName + " (" + interestGroupInfo.eventCount + ")");

        int realCount = mInterestPagerAdapter.getRealCount();
        int viewInterestGroupIdx = mViewPager.getCurrentItem() % realCount;
        int viewInterestGroupID = CInterestGroupInfo.indexToID(viewInterestGroupIdx);

        // The buttons follow the group on the visible page, which can still differ from the global
        // current ID until the jump below.
        updateTopButton(viewInterestGroupID);

        if (CLog.mUseLogSetting) {
            CLog.i(TAG, "getData():currentInterestGroupID=" + currentInterestGroupID
                                    + ", viewInterestGroupID=" + viewInterestGroupID);
        }

        // When the visible page already shows the current group and its view is attached, only
        // that list is refreshed; otherwise the pager jumps without animation.
        if (currentInterestGroupID == viewInterestGroupID && mViewPager.findViewWithTag(viewInterestGroupID) != null) {
            CInterestListLayout retLayout = mInterestPagerAdapter.getInterestListLayout(interestGroupInfo.interestGroupID);
            retLayout.updateViewFlag(0);
        } else {
            // The sum reduces to the current index plus the center position; e.g. current index 3
            // with a center of 500 goes to item 503, and onPageSelected then refreshes that page.
            mViewPager.setCurrentItem(viewInterestGroupIdx + (currentInterestGroupIDIndex - viewInterestGroupIdx) + mInterestPagerAdapter.getCenterPos(), false);
        }

        // 증권사 API 연동
        if(CDisplayManager.isCommonStockApp() && CDataManager.getInstance().getDeviceInfo().simReady) {
            SharedPreferences sharedPreferences = CPrefManager.getInstance(mContext).getSharedPreferences();
            long time = sharedPreferences.getLong("list_portfolio_date", 0);
            // A stored time of 0 means nothing was saved yet, so the list is fetched; it is also
            // fetched when raDataUpdateTimeCheck says the saved time is due for refresh. Otherwise
            // the cached JSON is used.
            if(time == 0 || CDateUtil.raDataUpdateTimeCheck(mContext, time)) {
                CRANetworkManager.getInstance().raPortfolioList(mContext, new IRACallback() {
                    @Override
                    public void onSuccess(@Nullable Object o) {
                        setRAPortfolioData((ArrayList<CRAPortfolioList.CRAProtfolioListDetail>) o);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        mPortfolioContentView.setVisibility(GONE);
                    }
                });
            }
            else {
                String data = sharedPreferences.getString("portfolio_data", "");
                // An empty cache hides the portfolio area instead of building an adapter with no
                // data.
                if(!TextUtils.isEmpty(data)) {
                    setRAPortfolioData(new Gson().fromJson(data, CRAPortfolioList.class).portfolioList);
                }
                else {
                    mPortfolioContentView.setVisibility(GONE);
                }
            }
        }
        else {
            mPortfolioContentView.setVisibility(GONE);
        }
        // 각 관심그룹 별 등록된 종목이 몇개 있는지 알기위해 모든 그룹에 대한 종목 갯수 조회
        requestDatus();
    }

    /**
     * Builds a new adapter on each call. A click on any portfolio page opens a fixed menu: in
     * place through doSelectMenu when hosted by a CCommonActivity, otherwise by restarting the
     * CMaster activity in a cleared task with the menu bundle as an extra.
     */
    private void setRAPortfolioData(ArrayList<CRAPortfolioList.CRAProtfolioListDetail> data) {
        mPortfolioPagerAdapter = new CPortfolioPagerAdapter(mContext, data);
        mPortfolioPagerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle menuBundle = new Bundle();
                menuBundle.putInt("_intent_one_depth_id", 9000000);
                menuBundle.putInt("_intent_two_depth_id", 9010000);
                if(mContext instanceof CCommonActivity) {
                    ((CCommonActivity)mContext).doSelectMenu(menuBundle);
                }
                else {
                    final Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    // The activity class name is built from the app's own package name, so the
                    // same code targets CMaster in whichever app package it runs in.
                    intent.setClassName(mContext, mContext.getPackageName() + ".UI.CMaster");
                    intent.putExtra("menu_bundle", menuBundle);
                    mContext.startActivity(intent);
                }
            }
        });
        mPortfolioPager.setAdapter(mPortfolioPagerAdapter);
        // The prev and next arrows get their listener only here, so they do nothing until
        // portfolio data has been set.
        mPrevBtn.setOnClickListener(mOnClickListener);
        mNextBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * In mode 2 both buttons stay hidden. Otherwise group 11, which the existing comments call the
     * recent-view group, keeps only the edit button, and every other group shows both.
     */
    private void updateTopButton(int interestGroupID) {
        // 모드 2 에서는 추가/편집 버튼을 모두 숨긴다.
        if (mMode == 2) {
            mAddButton.setVisibility(GONE);
            mEditButton.setVisibility(GONE);
        } else {
            // 최근 조회 그룹(11)은 항목 추가 버튼을 숨긴다.
            if (interestGroupID == 11) {
                mAddButton.setVisibility(GONE);
                mEditButton.setVisibility(VISIBLE);
            } else {
                mAddButton.setVisibility(VISIBLE);
                mEditButton.setVisibility(VISIBLE);
            }
        }
    }

    private void showGroupSelect(){
        //다이얼로그가 생성되어 있고 존재한다면 리턴
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        //등록된 그룹 리스트를 가져옴
        List<CInterestGroupInfo> addedInterestGroupList = CInterestGroupManager.getInstance().getAddedInterestGroupList(mContext);
        // The rows follow the order of getAddedInterestGroupList, so the clicked row position is
        // used below directly as the group index.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>( mContext, R.layout.ui_common_list_row_text1, R.id.name_text);
        int size = addedInterestGroupList.size();
        for(int i=0;i<size;i++){
            CInterestGroupInfo interestGroupInfo = addedInterestGroupList.get(i);
            //관심그룹명(관심그룹에 등록된 종목의 수) Ex)전체(7)
            arrayAdapter.add(interestGroupInfo.interestGroupName + " (" + interestGroupInfo.eventCount +")");
        }

        //그룹선택 Dialog 이벤트
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int newInterestGroupIdx) {
                int realCount = mInterestPagerAdapter.getRealCount();
                int viewInterestGroupIdx = mViewPager.getCurrentItem() % realCount;

                if (CLog.mUseLogSetting) {
                    CLog.i(TAG, "newInterestGroupIdx=" + newInterestGroupIdx
                            + ", viewInterestGroupIdx=" + viewInterestGroupIdx + ", " + mViewPager.getCurrentItem());
                }

                // The sum reduces to the clicked index plus the center position; the animated move
                // fires onPageSelected, which stores the new current group.
                mViewPager.setCurrentItem(viewInterestGroupIdx + (newInterestGroupIdx - viewInterestGroupIdx) + mInterestPagerAdapter.getCenterPos(), true);
            }
        };

        //그룹선택 버튼을 누르면 실행되는 팝업 다이얼 로그,  Ex)전체(6), 자동차(2), IT(1)...
        CCustomDialog dlg = new CCustomDialog(mContext);
        dlg.setTitle("그룹선택");
        dlg.setAdapter(arrayAdapter, listener);
        dlg.setPositiveButton("닫기", null);
        dlg.show();
        mDialog = dlg;
    }

    /**
     * The limit is 30 events for certified members and 15 for others, minus the current group's
     * count; e.g. a non-certified user with 12 events gets 3, which is passed to the search
     * screen, while 15 or more shows an alert.
     */
    private void addItem(){
        // 관심 종목 추가하기 버튼이 있는 관심 그룹 중 최근조회는 제외
        if (CInterestGroupInfo.indexToID(mViewPager.getCurrentItem() % mInterestPagerAdapter.getRealCount()) == 11) {
            CDialogUtil.showAlertMsg(mContext, "최근검색은 등록할 수 없습니다.", 0);
        } else {
            boolean isCerMem = CDataManager.getInstance().getUserInfo().isCertiMember();
            // 공인 여부에 권한으로 관심 종목 추가 개수를 설정한다.(공인회원은 30개, 비공인회원은 15개)
            int interestMax = isCerMem ? 30 : 15;

            // 관심 종목 최대 개수 - 현재 그룹에 설정된 종목 갯수를 제하면 남은 관심 종목이 나온다.
            CInterestGroupManager interestGroupManager = CInterestGroupManager.getInstance();
            int currentInterestGroupID = interestGroupManager.getCurrentInterestGroupID();
            CInterestGroupInfo interestGroupInfo = interestGroupManager.getAddedInterestGroupInfoByID(currentInterestGroupID);
            interestMax = interestMax - interestGroupInfo.eventCount;
            if (interestMax <= 0) {
                CDialogUtil.showAlertMsg(mContext, "더 이상 종목을 추가할 수 없습니다.", 0);
            } else {
                // 종목 검색 화면을 띄운다.
                CBaseActivity activity = (CBaseActivity) mContext;

                Intent intent = new Intent(mContext, CSearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("_intent_event_search_type", 2);
                intent.putExtra("_intent_interest_max", interestMax);
                activity.startActivityForResult(intent, CInitManager.REQUEST_CODE_EVENT_SELECT);
            }
        }
    }

    @Override
    public void onUpdateEventChanged(CEventInfo[] addedEventInfoArray) {
        super.onUpdateEventChanged(addedEventInfoArray);

        if (addedEventInfoArray != null && addedEventInfoArray.length > 0) {
            //토스트 메세지를 생성한다. 예, "종목 7개를 등록합니다."
            CToastUtil.showToast(getContext(), "종목 " + addedEventInfoArray.length + "개를 등록합니다.", 0);
            int currentInterestGroupID = CInterestGroupManager.getInstance().getCurrentInterestGroupID();
            addInterest(currentInterestGroupID, addedEventInfoArray);
        }
    }

    @Override
    public void onUpdateEventChanged(CEventInfo eventInfo) {
        super.onUpdateEventChanged(eventInfo);

        if (mViewPager != null) {
            if (CInterestGroupInfo.indexToID(mViewPager.getCurrentItem() % mInterestPagerAdapter.getRealCount()) == 11) {
                mInterestPagerAdapter.getInterestListLayout(11).updateViewFlag(0);
            }
        }
    }

    @Override
    public void pushPacketData(CPacketData packetData){

        String action = packetData.getActionID();

        if ("4096".equals(action) && mViewPager != null) {
            int viewInterestGroupIdx = mViewPager.getCurrentItem() % mInterestPagerAdapter.getRealCount();
            int viewInterestGroupID = CInterestGroupInfo.indexToID(viewInterestGroupIdx);
            mInterestPagerAdapter.getInterestListLayout(viewInterestGroupID).pushPacketData(packetData);
        }
    }

    /**
     * Merges the visible page's existing codes with the new ones, keeping the existing order first
     * and skipping duplicates, then saves the whole list for groupID on a background task; e.g.
     * existing [A, B] plus [B, C] saves [A, B, C].
     */
    private void addInterest(final int groupID, CEventInfo[] addedEventInfoArray){
        int viewInterestGroupIdx = mViewPager.getCurrentItem() % mInterestPagerAdapter.getRealCount();
        int viewInterestGroupID = CInterestGroupInfo.indexToID(viewInterestGroupIdx);
        CInterestListLayout retLayout = mInterestPagerAdapter.getInterestListLayout(viewInterestGroupID);

        List<String> codeList = new ArrayList<String>();
        int size = retLayout.mEventInfoList.size();
        //사용자가 등록한 종목의 코드값을 리스트에 할당
        for (int i = 0; i < size; i++) {
            codeList.add(retLayout.mEventInfoList.get(i).code);
        }

        for (CEventInfo eventInfo : addedEventInfoArray) {
            String code = eventInfo.code;
            //등록하고자 하는 종목이 현재 그룹에 등록된 종목에 없다면 사용자가 등록한 관심종목에 할당한다.
            if (codeList.contains(code) == false) {
                codeList.add(code);
            }
        }

        showProgress();

        final String[] codes = new String[codeList.size()];
        codeList.toArray(codes);

        CConnAsyncTask.CConnectorListener l = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                // An empty code list skips the save, but view still runs and reloads the data,
                // because the result is then 0.
                if (codes.length > 0) {
                    CInterestDataManager.saveInterest(groupID, codes);
                }

                return null;
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult ret) {
                super.view(ret);

                // The progress indicator is hidden before the branch, so it closes on success and
                // on failure alike.
                hideProgress();

                if (ret.result == 0) {
                    // 데이터를 받아온다.
                    getData(false);
                } else {
                    CDialogUtil.showAlertMsg(mContext, ret.errorStr, 0);
                }
            }
        };

        new CConnAsyncTask().execute(l);
    }

    private CompoundButton.OnCheckedChangeListener mExpListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The new state is kept in the shared app info, so it is still in force when initView
            // runs again and sets the checkbox.
            CDataManager.getInstance().getAppInfo().isInterestExp = isChecked;

            int realCount = mInterestPagerAdapter.getRealCount();
            int ViewPagerIdx = mViewPager.getCurrentItem() % realCount;
            int interestGroupID = CInterestGroupInfo.indexToID(ViewPagerIdx);

            // EXP 버튼을 클릭하면 현재 선택된 그룹의 리스트만 변경 하면 되기 때문에 해당 그룹의 View를 가져와서 갱신시킨다.
            CInterestListLayout retLayout = mInterestPagerAdapter.getInterestListLayout(interestGroupID);
            // Only the visible group's list is refreshed; other pages pick up the new state when
            // they are next refreshed.
            retLayout.updateViewFlag(0);
        }
    };

    /**
     * M:클릭 리스너
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            // The view is made clickable again once the handler returns, so a quick second tap
            // during the handling is not processed twice.
            v.setClickable(false);	// 중복호출 방지

            int id = v.getId();

            if(id == R.id.interest_group_option){
                showGroupSelect();
            } else if(id == R.id.interest_add_btn) {
                addItem();
            } else if(id == R.id.interest_edit_btn) {
                // The edit screen is started for a result, which comes back through
                // onLayoutActivityResult.
                CBaseActivity activity = (CBaseActivity)mContext;

                Intent intent = new Intent(mContext, CInterestActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivityForResult(intent, CInitManager.REQUEST_CODE_INTEREST_DETAIL);
            } else if(id == R.id.prev_portfolio_btn) {
                // The prev arrow wraps from page 0 to page 6, and the next arrow below wraps from
                // 6 back to 0; e.g. prev on page 0 goes to 6, next on page 6 goes to 0.
                int idx = mPortfolioPager.getCurrentItem();
                if(idx != 0) {
                    idx--;
                }
                else {
                    idx = 6;
                }
                mPortfolioPager.setCurrentItem(idx);
            }
            else if(id == R.id.next_portfolio_btn) {
                int idx = mPortfolioPager.getCurrentItem();
                if(idx != 6) {
                    idx++;
                }
                else {
                    idx = 0;
                }
                mPortfolioPager.setCurrentItem(idx);
            }

            v.setClickable(true);
        }
    };

    @Override
    public void changeOrientation(int orientation) {
        super.changeOrientation(orientation);

        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "changeOrientation():orientation=" + orientation);
        }

        /** M:모드 2가 아닐 때 가로화면이 호출되면 CInterestActivity 화면을 보여준다. */
        if (mMode != 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && CDisplayManager.isTablet(mContext) == false) {
                CBaseActivity activity = (CBaseActivity) mContext;

                Intent intent = new Intent(mContext, CInterestActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("_intent_interest_type", 3);
                activity.startActivityForResult(intent, CInitManager.REQUEST_CODE_INTEREST_DETAIL);
            }
        }
    }

    @Override
    public void updateViewFlag(int flag) {
        if(mViewPager == null)
            return ;

        if (flag == 3) {
            return;
        }

        Configuration config = mContext.getResources().getConfiguration();

        if(mMode == 2) {
            getData(false);
        } else {
            /** M:가로보기 처리 */
            if(config.orientation == Configuration.ORIENTATION_LANDSCAPE && CDisplayManager.isTablet(mContext) == false) {
                changeOrientation(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                // 데이터를 받아온다.
                getData(false);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Group codes are cleared both on detach and on pause, so each return to the screen starts
        // without stale codes.
        CInterestDataManager.clearGroupCodes();
    }

    @Override
    public void resumeView() {
        super.resumeView();
    }

    @Override
    public void pauseView() {
        super.pauseView();
        CInterestDataManager.clearGroupCodes();
    }

    @Override
    public void preContentPageOut() {
        // 해당 뷰를 빠져나갈 때 시세 Push를 중지시킨다.
        CNetworkManager.getInstance().doStopPush();
    }

    /**
     * Runs on a background task: it reads the recent-view count from local data, posts it to the
     * UI thread for group 11, then opens the connector and sends a PF01 request with the user
     * grade; the reply arrives through mAsyncCallback.
     */
    private void requestDatus(){
        CConnAsyncTask.CConnectorListener l = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                Object retObj = null;

                try{
                    // 최근조회 그룹(11)의 종목수는 로컬 데이터로 설정
                    final SparseArray<Integer> joinCountList = CInterestGroupManager.getInstance().getGroupCountHash();
                    // Group 11's count comes from the local recent-event data, not from the server
                    // reply. It is read here and stored on the UI thread.
                    final Integer latelyCount = CEventDataManager.getLatelyEventCount(mContext);
                    // The shared count table is changed only on the UI thread, the same thread the
                    // PF01 reply handler uses to write it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The entry is removed and then put again, so group 11 always ends up
                            // holding the latest local count.
                            joinCountList.remove(11);
                            joinCountList.put(11, latelyCount);
                        }
                    });

                    connector.open();

                    /**
                     * M:관심그룹 종목 갯수 조회
                     */
                    String[] data = new String[]{""+CDataManager.getInstance().getUserInfo().userGrade};
                    connector.sendAsyncMsg(mAsyncCallback, "PF01", data);
                }finally{
                    // The connector is closed even when the open or send throws, and the task
                    // still returns null.
                    if(connector != null)
                        connector.close();
                }

                return retObj;
            }
        };

        new CConnAsyncTask().execute(l);
    }

    /**
     * Receives server replies and hands all work to the UI thread through post, because the views
     * and the count table are touched there.
     */
    IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback(){

        @Override
        public void onReceived(final CPacketData packetData) {
            super.onReceived(packetData);

            if (CLog.mUseLogSetting) {
                CLog.i(TAG, "onReceived():" + packetData.toSimpleString());
            }

            CInterestDetailMain.this.post(new Runnable() {
                @Override
                public void run() {

                    // Only PF01 replies are handled. Each of the listCnt rows replaces its group's
                    // count, then the selector label for the current group is redrawn.
                    if("PF01".equals(packetData.getActionID())){
                        CTR_PF01 body = (CTR_PF01)packetData.getPacketBody();
                        CInterestGroupManager interestGroupManager = CInterestGroupManager.getInstance();
                        SparseArray<Integer> joinCountList = interestGroupManager.getGroupCountHash();

                        //멀티관심 그룹의 종목 갯수를 set
                        int len = body.listCnt;
                        for(int i=0; i<len ; i++){
                            CTR_PF01.RowData rowData = body.rowList.get(i);
                            joinCountList.remove(rowData.grpId);
                            joinCountList.put(rowData.grpId, rowData.pfCntList);
                        }
                        int currentInterestGroupID = interestGroupManager.getCurrentInterestGroupID();

                        if (CLog.mUseLogSetting) {
                            CLog.i(TAG, "onReceived():currentInterestGroupID=" + currentInterestGroupID
                                    + ", idx=" + mViewPager.getCurrentItem());
                        }

                        // 해당 그룹에 대한 그룹명을 가져와서 그룹명과 해당 그룹의 종목 갯수 출력
                        CInterestGroupInfo interestGroupInfo = interestGroupManager.getAddedInterestGroupInfoByID(currentInterestGroupID);
                        //그룹명(갯수), 예) 전체(4)
                        mGroupSelector.setText(interestGroupInfo.interestGroupName + " (" + interestGroupInfo.eventCount + ")");
                    }
                }
            });
        }
    };

    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1600) {
            CBaseActivity activity = (CBaseActivity) mContext;
            activity.mIgnoreResume = true;
            Bundle retBundle = new Bundle();
            retBundle.putInt("_intent_one_depth_id", 2000000);
            retBundle.putInt("_intent_two_depth_id", 2010000);
            retBundle.putInt("_intent_three_depth_id", 2010010);
            activity.doSelectMenu(retBundle);
            return true;
        }

        if (mViewPager != null) {
            int viewInterestGroupIdx = mViewPager.getCurrentItem() % mInterestPagerAdapter.getRealCount();
            int viewInterestGroupID = CInterestGroupInfo.indexToID(viewInterestGroupIdx);
            return mInterestPagerAdapter.getInterestListLayout(viewInterestGroupID).onLayoutActivityResult(requestCode, resultCode, data);
        }

        return false;
    }
}
