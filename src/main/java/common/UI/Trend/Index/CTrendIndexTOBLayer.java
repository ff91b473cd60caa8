/*
 * Full-size list layer that shows CTR_IX06 rows under a row of column headers that scrolls
 * sideways. It builds its views on first attach: header cells from CTrendIndexTOBView.Columns go
 * into a horizontal scroller, and a pull-to-refresh list goes below them. Each setTr writes an
 * update stamp taken from the first row and installs a new adapter that shares the header
 * scroller; header scrolling is passed to that adapter so the rows follow it. A pull clears the
 * rows and asks the listener to reload. The layer registers itself with the listener as the
 * refresh controller so the owner can switch the empty-view titles.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import common.Data.Network.Res.CTR_IX06;
import common.UI.Component.CHorizontalScrollView;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.IScrollChangedListener;
import common.UI.R;
import common.UI.Trend.ITrendLayerPullToRefreshControll;
import common.Util.CDateUtil;
import common.Util.CDisplayManager;
import common.Util.CLog;

/**
 * 매수/매도(TOB) 리스트 전체 레이어
 */
public class CTrendIndexTOBLayer extends CBaseView implements ITrendLayerPullToRefreshControll
{
	private static final String TAG = "CTrendIndexTOBLayer";
	
	//----------------------------------------------------------------------------------------------------
    // 메뉴 항목
	//----------------------------------------------------------------------------------------------------
    /** 수동갱신 */
    protected static final int MENU_MANUAL_REFRESH = 0;
    /** 스크롤 금지, 가능 */
    protected static final int MENU_DISABLE_SCROLL = 1;
    /** 조회 조건 설정 */
    protected static final int MENU_SET_MODE = 2;
    
    //----------------------------------------------------------------------------------------------------
    // 멤버
	//----------------------------------------------------------------------------------------------------
    protected CPullToRefreshListView mTOBListViewFrame;
    /** 매수/매도 시세 리스트 */
    protected ListView mTOBListView;
    
	/**
	 * Replaced by a new instance on every setTr and null until the first one, which is why the
	 * scroll listener, refresh handler, listClear and changeOrientation check it.
	 */
	protected CTrendIndexTOBListAdapter mTOBListAdapter;
	
    /** 컬럼 헤더 영역 */
	protected CHorizontalScrollView mColumnScrollView;
	
	private Context mContext;
	
	/**
	 * Looked up in initView; setTr writes the update stamp here.
	 */
	private TextView mDateView;
	
	/**
	 * Set only by the listener constructor; the AttributeSet constructors leave it null, and the
	 * refresh handler checks for that.
	 */
	private CTrendIndexTOBLayerListener mListener;
	
	//----------------------------------------------------------------------------------------------------
	// 리스너
	//----------------------------------------------------------------------------------------------------
	public interface CTrendIndexTOBLayerListener
	{
	    /** PullToRefresh Controll 을 상위뷰로 전달함 */
	    public void setPullToRefreshControll(ITrendLayerPullToRefreshControll control);
	    /** 상위쪽에서 TR 재설정 요청 */
	    public void setOnReload();
	}
	
    //----------------------------------------------------------------------------------------------------
    // 생성자
    //----------------------------------------------------------------------------------------------------
	public CTrendIndexTOBLayer(Context context, CTrendIndexTOBLayerListener listener)
	{
        super(context);
        
        mContext = context;
    	mListener = listener;
    	
    	// Registers this layer during construction, before any view exists, so the owner can
    	// switch empty-view titles before the first reply; the listener must not be null.
    	mListener.setPullToRefreshControll(this);
	}
	
	public CTrendIndexTOBLayer(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		
		mContext = context;
	}
	
	public CTrendIndexTOBLayer(Context context, AttributeSet attributeset, int i)
	{
		super(context, attributeset);
		
		mContext = context;
	}

	@Override
    protected void onFirstAttachedToWindow()
	{
		// Views are built here rather than in a constructor, so mTOBListView, mDateView and
		// mColumnScrollView stay null until the first attach and setTr must come after it.
		super.onFirstAttachedToWindow();
	
		//----------------------------------------------------------------------------------------------------
		// UI컨트롤 기본 설정
		//----------------------------------------------------------------------------------------------------
		initView();
	}
	
    private void initView()
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		// Inflated without a parent and added with MATCH_PARENT params so it fills this layer.
		View callView = inflater.inflate(R.layout.ui_trend_index_tob, null, false);
        addView(callView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        // Header cells get the same width the adapter computes for row cells from REMAIN_WIDTH,
        // ITEM_WIDTH and the column count, so each row cell lines up under its header.
        mColumnScrollView = (CHorizontalScrollView) findViewById(R.id.column_scroller);
        
        // 컬럼 아이템의 너비를 계산한다.
		int itemWidth = CDisplayManager.dipToPix(mContext, CDisplayManager.getColumnWidthDip(mContext, CTrendIndexTOBListAdapter.REMAIN_WIDTH, CTrendIndexTOBListAdapter.ITEM_WIDTH, CTrendIndexTOBView.Columns.length));
		
		if (CLog.mUseLogSetting)
			CLog.d(TAG, "itemWidth=" + itemWidth);

        // 적층된 컬럼 영역의 수만큼 반복
		for (int i = 0; i < CTrendIndexTOBView.Columns.length; i++)
		{
			// 하나의 레이아웃을 추가하여 하나의 컬럼 블록을 생성함
            View columnView = LayoutInflater.from(mContext).inflate(R.layout.ui_trend_index_horizontal_column_item, null, false);
			// ScrollView 에 붙을 수 있도록 LatyoutParams 생성
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			// 컬럼 타이틀 설정
			((TextView) columnView.findViewById(R.id.row_txt1)).setText(CTrendIndexTOBView.Columns[i]);
			// 컬럼의 구분선을 없앤다.
			columnView.findViewById(R.id.row_divider).setVisibility(View.GONE);
			// ScrollView의 addContentView 메소드를 이용하여 각 컬럼 개체를 추가한다.
			mColumnScrollView.addContentView(columnView, itemLayoutParams);
		}
		// 스크롤 변경 리스너
		mColumnScrollView.setScrollChangedListener(new IScrollChangedListener()
		{
			// Passes the header's scroll offsets to the adapter so row scrollers move with it;
			// before the first setTr there is no adapter and only the header moves.
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt)
			{
				if (mTOBListAdapter != null)
				{
					// 컬럼영역의 스크롤에 따라 매수/매도 영역 scroll을 동기화 시킨다.
					mTOBListAdapter.updateScroll(l, t, oldl, oldt);
				}
			}
		});
		
		mTOBListViewFrame = (CPullToRefreshListView) findViewById( R.id.ui_trend_index_siselist);
        mTOBListView = mTOBListViewFrame.getRefreshableView();
        
        mTOBListViewFrame.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>()
        {
            // Clears the shown rows at once and asks the listener to reload; the new data comes
            // back through setTr, whose onRefreshComplete ends the pull state.
            @Override
            public void onRefresh(CPullToRefreshBase<ListView> refreshView)
            {
                // Update the LastUpdatedLabel
                mTOBListViewFrame.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
                
                // Call Refresh
                if (mTOBListAdapter != null)
                {
                    mTOBListAdapter.clear();
                }
                
                if (mListener != null)
                {
                    mListener.setOnReload();
                }
            }
        });
        
        // Shows the querying title until the first reply or a title switch from the owner.
        mTOBListViewFrame.setEmptyViewTitleDataQuery();
        
		mDateView = (TextView)findViewById(R.id.ui_trend_index_tob_date);
	}

	//----------------------------------------------------------------------------------------------------
	// 데이터 표현
	//----------------------------------------------------------------------------------------------------
	/** TR 데이터 연결 */
	public void setTr(CTR_IX06 tr)
	{
		// getDateTimeString never throws and falls back to placeholder text; the new adapter then
		// replaces any earlier one, and the refresh state is closed.
		mDateView.setText(getDateTimeString(tr));
		
		// 거래소 지수 매수/매도리스트의 컬럼 개체를 포함하여 ListView의 Adapter를 생성한다.
		mTOBListAdapter = new CTrendIndexTOBListAdapter(getContext(), mColumnScrollView, tr);
		// 매수/매도 리스트 매핑
		mTOBListView.setAdapter(mTOBListAdapter);
		// refresh 상태를 제거한다.
		mTOBListViewFrame.onRefreshComplete();
	}
	
    /** "Update 2013.01.04 10:10" 와 같은 텍스트를 리턴한다. 문제가 있는 경우, "Update ----.--.-- --:--" 가 리턴됨 */
    public String getDateTimeString(CTR_IX06 tr)
    {
        // A null tr, an empty rowList, or null or short date and time strings are all caught and
        // give the placeholder; substring(2) keeps everything after the hour, so "101005" would
        // give minutes "1005".
        try
        {
            CTR_IX06.RowData rowData = tr.rowList.get(0);

            // Ex) date : "20130104" -> "2013.01.04" / dateTime : "1010" -> "10:10"
            String date = rowData.date;
            String dateTime = rowData.dateTime;

            String dateString = String.format("Update %s.%s.%s %s:%s",
                    date.substring(0, 4), date.substring(4, 6), date.substring(6, 8),
                    dateTime.substring(0, 2), dateTime.substring(2));

            CLog.d(TAG, "getDateTimeString : " + dateString);
            return dateString;
        }
        catch (Exception e)
        {
            CLog.e(TAG, "getDateTimeString() Exception : " + e.toString());
            return "Update ----.--.-- --:--";
        }
    }
    
    /**
     * Empties the rows but keeps the adapter and header; a later setTr replaces the adapter.
     */
    public void listClear()
    {
        // 조작하면 바로 clear를 시킨다.
        if (mTOBListAdapter != null)
        {
            mTOBListAdapter.clear();
        }
    }

    /**
     * Each of these three forwards to the list frame and does nothing before initView has run,
     * since the owner may call them right after construction.
     */
    @Override
    public void setEmptyViewTitle(String text)
    {
        if (mTOBListViewFrame != null)
        {
            mTOBListViewFrame.setEmptyViewTitle(text);
        }
    }

    @Override
    public void setEmptyViewTitleDataQuery()
    {
        if (mTOBListViewFrame != null)
        {
            mTOBListViewFrame.setEmptyViewTitleDataQuery();
        }
    }

    @Override
    public void setEmptyViewTitleNoData()
    {
        if (mTOBListViewFrame != null)
        {
            mTOBListViewFrame.setEmptyViewTitleNoData();
        }
    }
    
    /**
     * 화면 방향 변경을 어댑터에 전달한다.
     */
    @Override
    public void changeOrientation(int orientation)
    {
        // Before the first setTr there is no adapter and the change is dropped; a later adapter
        // reads the current orientation from the configuration in its own constructor.
        if (mTOBListAdapter != null)
        {
            mTOBListAdapter.changeOrientation(orientation);
        }
    }
}
