/*
 * Shows a pull-to-refresh list of index rows ranked by a selectable type, with one radio button
 * per type. Choosing a type, pulling to refresh or finishing initialization clears the adapter and
 * hands mRankType to the listener through setOnRankType. Results come back through setTr, which
 * fills the adapter and ends the refresh animation. The views are built only on first attach to a
 * window, so setTr and listClear need initView to have run. Tapping a row stores that row's code
 * and name in CDataManager and asks the hosting activity to switch menus.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.Res.CTR_IX08;
import common.UI.CBaseActivity;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.UI.Trend.ITrendLayerPullToRefreshControll;
import common.Util.CDateUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

public class CTrendIndexSiseLayer extends CBaseView implements ITrendLayerPullToRefreshControll {
    private Context mContext;
    /**
     * Optional in the two XML-style constructors, where it stays null and every use below is
     * skipped.
     */
    private CTrendIndexSiseLayerListener mListener; // 이벤트 리스너
    
    public interface CTrendIndexSiseLayerListener {
        void setOnRankType(String rankType);
        void setPullToRefreshControll(ITrendLayerPullToRefreshControll listener);
    }

    protected ListView mSiseListView;
    protected CTrendIndexSiseListAdapter mSiseListAdapter;
    protected CPullToRefreshListView mSiseListViewFrame;

    // 처음 화면 setting (등락) 상승
    private String mRankType;

    public String getRankType() {
        return mRankType;
    }

    private IndexRadioHolder mHolder;

    private View.OnClickListener mMainTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each radio button's tag holds its rank code as a string. A button without a tag
            // would throw a NullPointerException here.
            RadioButton b = (RadioButton) findViewById(v.getId());
            mRankType = b.getTag().toString();
            // The old rows are cleared at once, so the previous type's rows do not show while the
            // new data loads.
            mSiseListAdapter.clear();
            if(mListener != null) {
            	mListener.setOnRankType(mRankType);
            }
        }
    };

    /**
     * defStyle is not used. Like the next constructor, it starts on rank type "1".
     */
    public CTrendIndexSiseLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mContext = context;
        mRankType = "1";
    }

    public CTrendIndexSiseLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRankType = "1";
    }

    public CTrendIndexSiseLayer(Context context, CTrendIndexSiseLayerListener listener, String ranktype) {
        super(context);
        mContext = context;
        // A null rank type falls back to "1".
        mRankType = (ranktype != null) ? ranktype : "1";
        mListener = listener;
        // This constructor needs a non-null listener. It registers the layer as the listener's
        // pull-to-refresh controller before the views exist.
        mListener.setPullToRefreshControll(this);
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        // All child views are built here, not in the constructors.
        initView();
    }

    /** UI 초기화 */
    private void initView() {
        // Inflated with no parent, so the layout params are set explicitly to fill this layer.
        addView(LayoutInflater.from(mContext).inflate(R.layout.ui_trend_index_sise, null, false), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //이 곳에 customlistview를 binding 한다.
        mSiseListAdapter = new CTrendIndexSiseListAdapter(getContext());

        mHolder = new IndexRadioHolder();

        mHolder.trendIndexTypeUpper = (RadioButton) findViewById(R.id.tr_index_type_radio_btn1);
        mHolder.trendIndexTypeUp = (RadioButton) findViewById(R.id.tr_index_type_radio_btn2);
        mHolder.trendIndexTypeStay = (RadioButton) findViewById(R.id.tr_index_type_radio_btn3);
        mHolder.trendIndexTypeDown = (RadioButton) findViewById(R.id.tr_index_type_radio_btn4);
        mHolder.trendIndexTypeLower = (RadioButton) findViewById(R.id.tr_index_type_radio_btn5);
        mHolder.trendIndexTypeVolume = (RadioButton) findViewById(R.id.tr_index_type_radio_btn6);

        mHolder.trendIndexTypeUpper.setOnClickListener(mMainTypeClickListener);
        mHolder.trendIndexTypeUp.setOnClickListener(mMainTypeClickListener);
        mHolder.trendIndexTypeStay.setOnClickListener(mMainTypeClickListener);
        mHolder.trendIndexTypeDown.setOnClickListener(mMainTypeClickListener);
        mHolder.trendIndexTypeLower.setOnClickListener(mMainTypeClickListener);
        mHolder.trendIndexTypeVolume.setOnClickListener(mMainTypeClickListener);

        mSiseListViewFrame = (CPullToRefreshListView) findViewById(R.id.ui_trend_index_siselist);
        mSiseListView = mSiseListViewFrame.getRefreshableView();
        mSiseListView.setAdapter(mSiseListAdapter);

        mSiseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (CLog.mUseLogSetting) {
                    CToastUtil.showToast(mContext, "position=" + position);
                }

                // Uses the adapter row's code and name to choose which item the selected menu
                // opens with.
                CTR_IX08.RowData data = (CTR_IX08.RowData) parent.getItemAtPosition(position);

                CEventInfo info = new CEventInfo(data.code, data.name);
                CDataManager.getInstance().setEventInfo(info);

                Bundle bundle = new Bundle();
                bundle.putInt("_intent_one_depth_id", 2000000);
                bundle.putInt("_intent_two_depth_id", 2010000);
                bundle.putInt("_intent_three_depth_id", 2010010);
                ((CBaseActivity) getContext()).doSelectMenu(bundle);

            }
        });

        mSiseListViewFrame.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
                // Stamps the refresh time, then reloads the current rank type the same way a type
                // click does.
                mSiseListViewFrame.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
                mSiseListAdapter.clear();
                if(mListener != null) {
                	mListener.setOnRankType(mRankType);
                }
            }
        });

        // 리스트 empty title set
        mSiseListViewFrame.setEmptyViewTitleDataQuery();

        // 메뉴에서 호출시 처음 화면 setting
        if ("3".equals(mRankType)) { //상한
            mHolder.trendIndexTypeUpper.setChecked(true);
        } else if ("1".equals(mRankType)) { // 상승
            mHolder.trendIndexTypeUp.setChecked(true);
        } else if ("6".equals(mRankType)) { // 보합
            mHolder.trendIndexTypeStay.setChecked(true);
        } else if ("2".equals(mRankType)) { // 하락
            mHolder.trendIndexTypeDown.setChecked(true);
        } else if ("4".equals(mRankType)) { // 하한
            mHolder.trendIndexTypeLower.setChecked(true);
        } else if ("5".equals(mRankType)) { // 거래량
            mHolder.trendIndexTypeVolume.setChecked(true);
        }
        // This runs no matter which branch matched. An unknown rank code still sends a request,
        // with no button checked.
        if (mListener != null) {
            mListener.setOnRankType(mRankType);
        }
    }

    class IndexRadioHolder {
        public RadioButton trendIndexTypeUpper;
        public RadioButton trendIndexTypeUp;
        public RadioButton trendIndexTypeStay;
        public RadioButton trendIndexTypeDown;
        public RadioButton trendIndexTypeLower;
        public RadioButton trendIndexTypeVolume;

        public RadioGroup trendIndexTypeGroup;
    }

    /**
     * Completing the refresh here stops the pull-to-refresh indicator once data arrives, whether
     * or not rows came back.
     */
    public void setTr(CTR_IX08 tr) {
        mSiseListAdapter.setTr(tr);
        mSiseListViewFrame.onRefreshComplete();
    }

    public void listClear() {
        mSiseListAdapter.clear();
    }

    protected static final int MENU_MANUAL_REFRESH = 0;
    protected static final int MENU_DISABLE_SCROLL = 1;
    protected static final int MENU_SET_MODE = 2;

	@Override
	public void setEmptyViewTitle(String msg) {
		// These setters check for null because they may be called through the listener before
		// initView has created the list frame.
		if (mSiseListViewFrame != null) {
			mSiseListViewFrame.setEmptyViewTitle(msg);
		}
		
	}

	@Override
	public void setEmptyViewTitleDataQuery() {
		if (mSiseListViewFrame != null) {
			mSiseListViewFrame.setEmptyViewTitleDataQuery();
		}
		
	}

	@Override
	public void setEmptyViewTitleNoData() {
		if (mSiseListViewFrame != null) {
			mSiseListViewFrame.setEmptyViewTitleNoData();
		}
		
	}


}
