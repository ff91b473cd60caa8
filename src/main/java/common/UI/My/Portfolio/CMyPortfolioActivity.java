package common.UI.My.Portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;

//==========================================================================//
// 나의 투자현황 화면...
//==========================================================================//
public class CMyPortfolioActivity extends CBaseActivity
{
	//----------------------------------------------------------------------//
	// 애플리케이션, 상수 정의...
	//----------------------------------------------------------------------//
	
	// 화면 타입 인텐트...
	public static final String INTENT_TYPE_FLAG = "_intent_type_flag";
	
	// 화면 타입 정의...
	public static final int TYPE_SELECT_INTEREST = 1;	// 관심종목 그룹 선택...
	/**
	 * getBaseView maps only TYPE_SELECT_INTEREST and TYPE_EDIT_ALL to a view. Any other type value
	 * yields null.
	 */
	public static final int TYPE_EDIT_ALL        = 2;	// 편집 모드...
	
	//----------------------------------------------------------------------//
	// 멤버 변수 선언...
	//----------------------------------------------------------------------//
	
	// 현재 레이아웃...
	private IBaseLayout mCurrentLayout;
	
	//----------------------------------------------------------------------//
	// Activity 함수 정의...
	//----------------------------------------------------------------------//

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The content view must be set before initView, because initView looks up master_layout
		// and progress_bar_layout in it.
		super.onCreate(savedInstanceState);

		// 레이아웃 설정...
		setContentView(R.layout.ui_common_activity_main_layout);
		
		// 뷰 초기화...
		initView();
	}
	
	/**
	 * Back is ignored while the progress view is shown, so the screen stays open until it is
	 * hidden.
	 */
	@Override
	public void onBackPressed()
	{
		// 프로그레스 숨김이면...
		if (!isShowProgress())
		{
			// 이전 키 동작하고...
			super.onBackPressed();
		}
	}
	
	/**
	 * A long press of the search key is consumed here and never reaches the default handling.
	 * Every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		// 검색키면...
		if (KeyEvent.KEYCODE_SEARCH == keyCode)
		{
			// 이벤트 소비하고...
			return true;
		}
		else
		{
			// 키 이벤트 전달하고...
			return super.onKeyLongPress(keyCode, event);
		}
	}

	//----------------------------------------------------------------------//
	// 일반 함수 정의...
	//----------------------------------------------------------------------//
	
	// 뷰 초기화...
	private void initView()
	{
		// 화면 타입 설정하고...
		int viewType = getIntent().getIntExtra(INTENT_TYPE_FLAG, TYPE_SELECT_INTEREST);
		
		// 번들 생성하고...
		Bundle curBundle = new Bundle();
		// The resolved type goes into a fresh bundle, so the child view gets the default
		// TYPE_SELECT_INTEREST even when the intent had no extra.
		curBundle.putInt(INTENT_TYPE_FLAG, viewType);
		
		// 뷰 생성하고...
		CBaseView baseView = getBaseView(viewType, curBundle);
		// This is kept so onActivityResult can forward results to the hosted view.
		mCurrentLayout = baseView;
		
		// 마스터 레이아웃 찾고...
		LinearLayout masterLayout = (LinearLayout) findViewById(R.id.master_layout);
		
		// 프로그레스바 레이아웃 설정하고...
		mProgressView = findViewById(R.id.progress_bar_layout);
		
		// 메인 뷰 설정하고...
		LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams
			(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The view fills master_layout in both directions.
		masterLayout.addView(baseView, viewParam);
	}
	
	// 화면 타입에 따른 기본 레이아웃 가져오기...
	private CBaseView getBaseView(int viewType, Bundle curBundle)
	{
		// 기본 뷰 생성하고...
		CBaseView baseView = null;
		
		switch (viewType)
		{
		// 관심종목 그룹 선택...
		case TYPE_SELECT_INTEREST:
			baseView = new CMyPortfolioInterestMain(this, curBundle);
			break;
		
		// 편집 모드...
		case TYPE_EDIT_ALL:
			baseView = new CMyPortfolioEditMain(this, curBundle);
			break;
		}
		
		// 뷰 반환하고... 
		return baseView;
	}
	
	/**
	 * The superclass runs first, then the result is forwarded to the hosted layout, if one was
	 * created.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 수행하고...
		super.onActivityResult(requestCode, resultCode, data);
		
		// 레이아웃 있으면...
		if (mCurrentLayout != null)
		{
			// 레이아웃 액티비티 수행하고...
			mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data);
		}
	}
}
