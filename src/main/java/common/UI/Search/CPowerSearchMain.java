package common.UI.Search;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CLog;
import common.Util.CViewUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

/********************************************************************
 CPowerSearchMain : 파워검색 메인화면.
********************************************************************/
public class CPowerSearchMain extends CBaseView {
	/**
	 * Tag used for every CLog call in this view.
	 */
	private static String TAG = "CPowerSearchMain";
	
	private Context mContext;
	
	private Number mMorePrice;			//검색조건 첫번째값 저장변수
	private Number mLessPrice;			//검색조건 두번째값 저장변수
	private Button mPowerSearchPreBtn;	//이전버튼 
	private Button mPowerSearchBtn;	//검색버튼
	private Button [] mPowerSearchMenuBtn = new Button[9];	//파워검색 항목별 버튼
	private ToggleButton [] mAndOrView = new ToggleButton[4];  //AND, OR 선택버튼
	private TextView mPowerSearchTitle;				//타이틀
	private GridView mPowerSearchGridView; 			//하단 재무, 성장, 가치 선택시 해당 파워 검색항목 리스트
	private EditText mFirstCondition;   				//최소값 입력 텍스트박스
	private EditText mFinishCondition;				//최대값 입력 텍스트박스
	private TextView mFirstConditionUnit;			//필터 체크항목별  최소금액 단위
	private TextView mFinishConditionUnit;			//필터 체크항목별  최대금액 단위
	private DecimalFormat mPriceFormat = new DecimalFormat("#,###");	//최대값,최소값 숫자입력시포맷
	private TextWatcher mTextWatcherMorePrice;						//최소값 입력 감시
	private TextWatcher mTextWatcherLessPrice;						//최대값 입력 감시
	private HorizontalScrollView mPowerSearchHorizontal;			//파워검색 수평 스크롤 
	private GridView mPowerSearchSelectGrid;						//선택한 파워검색 항목 
	private LinearLayout mPowerSearchList;							//파워 검색전체 항목
	
	private CPowerConditionAdapter mAdapter;					//성장, 재무, 가치 선택항목 파워검색 항목 리스트 어댑터
	private CPowerConditionSelectAdapter mConditionSelectAdapter;  //파워 검색조건 선택 어댑터
	
	private ArrayList<CPowerCondition> mPowerConditionList = new ArrayList<CPowerCondition>();   //선택한 파워검색 조건 리스트	
	
	private View mView;		 //파워검색 항목선택 시 뷰정보 저장
	
	private int mPosition;   //파워검색 항목선택 시 뷰 포지션정보 저장
	private int mBtnTag;			//파워검색 탭 인덱스 0, 1, 2, 3.....
	private int mValue;
	
	private int mSelectAndOrPos;					  //파워검색 필터 OR체크 항목
	private int mSelectConditionTag;				   //파워검색 필터 체크항목의 태그값
	
	private String mAndOrValue = "A";  //파워검색 필터 AND OR 초기값
	private String mDupCheck = "N";	//중복파워검색 항목체크여부
	
	/**
	 * Builds the layout right away, so onFirstAttachedToWindow does not build it again.
	 */
	public CPowerSearchMain(Context context) {
		super(context);
		// 생성자
		mContext = context;
		
		initView ();

	}
	
	
	/**
	 * Only reads "power_view" here. The layout is built later, in onFirstAttachedToWindow. The
	 * value is sent back unchanged in both result intents.
	 */
	public CPowerSearchMain(Context context, Bundle bundle) {
		super(context, bundle);
		//생성자
		mContext = context;
		
		mValue = bundle.getInt("power_view");
			
	}
	
	/**
	 * attrs is not read, and the view is not built here.
	 */
	public CPowerSearchMain(Context context, AttributeSet attrs) {
		super(context);
		//생성자
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		if (mPowerSearchPreBtn != null) {
			return;
		}
		
		initView ();

	}
	
	private void initView () {
		View powerMainView = LayoutInflater.from(mContext).inflate(R.layout.ui_power_search_main, null, false);
		
	 	addView(powerMainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	 	
	 	mPowerSearchPreBtn = (Button) findViewById(R.id.power_search_pre_btn); //파워검색 이전버튼
	 	mPowerSearchTitle = (TextView) findViewById(R.id.power_search_title);  //파워검색 타이틀
	 	mPowerSearchList = (LinearLayout) findViewById(R.id.content_layout); //파워검색 레이아웃
	 	
	 	mPowerSearchMenuBtn[0] = (Button) findViewById(R.id.power_comp_summary_basic); //파워검색 기본정보 버튼
		mPowerSearchMenuBtn[1] = (Button) findViewById(R.id.power_comp_finance_compare); //파워검색 대차대조표
		mPowerSearchMenuBtn[2] = (Button) findViewById(R.id.power_comp_finance_income); //파워검색 손익계산서 
		mPowerSearchMenuBtn[3] = (Button) findViewById(R.id.power_comp_finance_flow); //파워검색 현금흐름표
		mPowerSearchMenuBtn[4] = (Button) findViewById(R.id.power_comp_indicator_profitability); //파워검색 수익성 
		mPowerSearchMenuBtn[5] = (Button) findViewById(R.id.power_comp_indicator_growth); //파워검색 성장성
		mPowerSearchMenuBtn[6] = (Button) findViewById(R.id.power_comp_indicator_stability); //파워검색 안정성
		mPowerSearchMenuBtn[7] = (Button) findViewById(R.id.power_comp_indicator_value); //파워검색 가치지표
		mPowerSearchMenuBtn[8] = (Button) findViewById(R.id.power_comp_indicator_activity); //파워검색 활동성
		
		//파워검색 하단 탭 명칭 설정
		mPowerSearchMenuBtn[0].setText("기본\n정보"); 
		mPowerSearchMenuBtn[1].setText("대차\n대조표"); 
		mPowerSearchMenuBtn[2].setText("손익\n계산서"); 
		mPowerSearchMenuBtn[3].setText("현금\n흐름표"); 
		mPowerSearchMenuBtn[4].setText("수익성"); 
		mPowerSearchMenuBtn[5].setText("성장성");
		mPowerSearchMenuBtn[6].setText("안정성");
		mPowerSearchMenuBtn[7].setText("가치\n지표"); 
		mPowerSearchMenuBtn[8].setText("활동성");
		
		//파워검색 OR 선택항목(검색조건 2개이상 선택시) 활성화
		mAndOrView[0] = (ToggleButton) findViewById(R.id.and_or_select0);
		mAndOrView[1] = (ToggleButton) findViewById(R.id.and_or_select1);
		mAndOrView[2] = (ToggleButton) findViewById(R.id.and_or_select2);
		mAndOrView[3] = (ToggleButton) findViewById(R.id.and_or_select3);
		
		for (int i = 0 ; i < mAndOrView.length; i++){
			mAndOrView[i].setOnClickListener(mOnClickAndOrListener);
		}
		
		mPowerSearchGridView = (GridView) findViewById(R.id.power_search_menu_grid);  //기본정보 대차, 손익, 현금 선택시 메뉴 사용
		mPowerSearchBtn = (Button) findViewById(R.id.power_search_btn);  //파워검색 선택완료
		mPowerSearchHorizontal = (HorizontalScrollView) findViewById(R.id.power_search_horizontal); //파워검색 수평 스크롤
		mPowerSearchSelectGrid = (GridView) findViewById(R.id.power_search_select_grid); //선택항목 그리드
		mPowerSearchSelectGrid.setVerticalScrollBarEnabled(false);  //스크롤바 숨김
		
		//이전버튼 click listener
		mPowerSearchPreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//1. 버튼 더블클릭 방지
				if (CViewUtil.disableClick(mPowerSearchPreBtn)) {
					return;
				}
				
				// Intent를 생성 및 초기화
				Intent intent = new Intent();
				intent.putExtra("power_view", mValue);
				
				// item menu로 이동.
				Bundle addBundle = new Bundle();
				addBundle.putInt("_intent_one_depth_id", 5000000);
				addBundle.putInt("_intent_two_depth_id", 5060000);
				
				// 초기값 설정 완료.
				intent.putExtra("menu_bundle", addBundle);

				// Activity 종료
				CBaseActivity contextActivity = (CBaseActivity) mContext;
				
				contextActivity.setResult(Activity.RESULT_OK, intent);
				contextActivity.finish();
			}
		});
		
		//선택한 파워검색 스크롤 터치이벤트 방지
		mPowerSearchSelectGrid.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Consuming only ACTION_MOVE stops the selected-condition grid from scrolling by
				// drag. Taps still reach it, so item and close clicks keep working.
				return (event.getAction() == MotionEvent.ACTION_MOVE ) ? true : false;
			}
		});
		
		//파워검색 선택항목 Adapter
		mConditionSelectAdapter = new CPowerConditionSelectAdapter(mContext, R.layout.ui_power_search_condition_select);
		mPowerSearchSelectGrid.setAdapter(mConditionSelectAdapter);
		//선택한 파워검색 조건 변경시
		mConditionSelectAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				//파워검색 포지션정보
				mPosition = position;
				
				//파워검색 초기화 
				mFirstCondition.removeTextChangedListener(mTextWatcherMorePrice);
				mFinishCondition.removeTextChangedListener(mTextWatcherLessPrice);
				initEdit ();
			    
				// Reuses the edit fields of the last condition dialog. An item can only be in the
				// selected list after a grid dialog was shown, so those fields already exist.
				final InputFilter [] filters = new InputFilter[] { new CPowerSearchInputFilter(true), new InputFilter.LengthFilter(13) };
				
				// Zeroing first makes each watcher take the stored text through its "== 0" branch
				// and reformat it.
				mMorePrice = 0;
				mLessPrice = 0;
				
				mFirstCondition.addTextChangedListener(mTextWatcherMorePrice);
				mFinishCondition.addTextChangedListener(mTextWatcherLessPrice);
				
				mFirstCondition.setFilters(filters);
				mFinishCondition.setFilters(filters);
				
				//탭별 동적값 선택
				mBtnTag = mPowerConditionList.get(mPosition).selectTag; 
				
				//AlertDialog 입력편집 초기값설정
				mFirstCondition.setText(mPowerConditionList.get(mPosition).startPrice);   
				mFinishCondition.setText(mPowerConditionList.get(mPosition).finishPrice);
				mAdapter.updateDatus(CPowerSearchActivity.mPowerQueryList[mBtnTag]);
				setActiveMenu (mPowerSearchMenuBtn[mBtnTag]);
				
				// Writes the watcher-parsed values back as the stored strings, e.g. stored "1,500"
				// becomes "1500" after parsing.
				mPowerConditionList.get(mPosition).startPrice = mMorePrice.toString();
				mPowerConditionList.get(mPosition).finishPrice = mLessPrice.toString();
			}
		});
		//파워검색 선택항목 삭제 
		mConditionSelectAdapter.setOnItemCloseClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//파워검색 선택항목 제거
				mPowerConditionList.remove(position);
				
				// After removal the list size n decides which operator toggle to hide: toggle n-1,
				// which linked the old last slot. Reaching size 0 hides all four.
				mConditionSelectAdapter.notifyDataSetChanged();
				for (int i = 0; i < mPowerConditionList.size() - 1; i++) {
					mAndOrView[i].setChecked("O".equals(mPowerConditionList.get(i).opCode));
				}
				
				// 파워검색 체크항목 하나일 경우 
				if (mPowerConditionList.size() == 1) {
					mAndOrView[0].setVisibility(ToggleButton.INVISIBLE);  //파워검색 and, or 선택버튼 안보이게(기본 invisible 설정)
				} else  if (mPowerConditionList.size() == 2) {  // 파워검색 항목 2개의 경우
					mAndOrView[1].setVisibility(ToggleButton.INVISIBLE);
				} else if (mPowerConditionList.size() == 3) {   // 파워검색 항목 3개의 경우
					mAndOrView[2].setVisibility(ToggleButton.INVISIBLE);
				} else if (mPowerConditionList.size() == 4) {  // 파워검색 항목  4개의 경우
					mAndOrView[3].setVisibility(ToggleButton.INVISIBLE);
				} else {
					for (int i = 0 ; i < mAndOrView.length; i++){
						mAndOrView[i].setVisibility(ToggleButton.INVISIBLE);
					}
				}
			}
		});
		
		//파워검색 하단 탭 버튼  click listener추가
		for (int i = 0; i < mPowerSearchMenuBtn.length; i++) {
			// The tag is the tab index that mOnClickMenuListener turns into mBtnTag.
			mPowerSearchMenuBtn[i].setTag(i);
			mPowerSearchMenuBtn[i].setOnClickListener(mOnClickMenuListener);
		}
		//파워검색 검색버튼 listener
		mPowerSearchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//파워검색 필터 1개 이상인경우  결과화면 보여줌
				if (mPowerConditionList.size() > 0){
					setResultCondition();  //파워검색 조건 결과 화면설정
				} else {  //파워검색 필터 없는경우 알림창만 보여줌
					CDialogUtil.showAlertMsg(mContext, " 검색 조건을 1개 이상 지정하세요.", Toast.LENGTH_SHORT);
				}
			}
		});
		//파워검색 bean 정보및 조회 리스트정보 어댑터 설정
		mAdapter = new CPowerConditionAdapter(mContext, R.layout.ui_power_search_gridview_condition, CPowerSearchActivity.mPowerQueryList[0]);
		mPowerSearchGridView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(mGridItemClickListener);
	
		//파워검색 초기 진입시 기본정보 항목으로 활성화
		setActiveMenu (mPowerSearchMenuBtn[0]);
	}
	
	private void setActiveMenu (View view) {
		// The selected tab gets 6.67dp top padding. Every other tab is reset to zero padding.
		int width = (int)CDisplayManager.dipToPix(mContext, 6.67f);
		for (int i = 0; i < mPowerSearchMenuBtn.length; i++) {
			if (view == mPowerSearchMenuBtn[i]){
				mPowerSearchMenuBtn[i].setBackgroundResource(R.drawable.int_option_tab_bg_on);
				mPowerSearchMenuBtn[i].setTextColor(Color.parseColor("#ffffff"));
				mPowerSearchMenuBtn[i].setPadding(0, width, 0, 0);
			} else {
				mPowerSearchMenuBtn[i].setBackgroundResource(R.drawable.int_option_tab_bg);
				mPowerSearchMenuBtn[i].setTextColor(Color.parseColor("#332a1f"));
				mPowerSearchMenuBtn[i].setPadding(0, 0, 0, 0);
			}
		}
		
	}
	
	/***************************************************************************************************************	
	' 최대/최소 설정된 파워검색 항목을 결과 Intent의 파라미터로 설정 하는 메소드
	' (항목수, 항목별 코드/최소/최대, 항목 사이의 AND/OR 순서)
	***************************************************************************************************************/			
	private void setResultCondition () {
		// Layout for n conditions is 4n slots. [0] is the count, then code/start/finish per
		// condition, then n-1 operators. Example n=2: [0]="2", [1..6] are the two triples, [7] is
		// opCode of condition 0.
		String [] input = new String[mPowerConditionList.size() * 4];
		
		input[0] = String.valueOf(mPowerConditionList.size());
		
		//파워검색 조건값 입력
		for (int index = 0, valueIdx = 1;  index < mPowerConditionList.size(); index ++){
			final CPowerCondition powerCondition = mPowerConditionList.get(index);
			
			input[valueIdx++] = powerCondition.code;
			input[valueIdx++] = powerCondition.startPrice;
			input[valueIdx++] = powerCondition.finishPrice;
		}
		//and or 설정인 경우 (2개이상 필터 선택 항목)
		for (int index = 0, valueIdx = 1 + mPowerConditionList.size() * 3 ;  index <  mPowerConditionList.size() - 1; index++) {
			input[valueIdx++] = mPowerConditionList.get(index).opCode;
		}
		
		//조회화면 설정
		Intent intent = new Intent(mContext,CPowerSearchLayout.class);
		// The list goes back both as parcelables and flattened in "intent_key_power_input".
		intent.putParcelableArrayListExtra("intent_power_condition_list",mPowerConditionList);
		intent.putExtra("intent_key_power_input", input);
		intent.putExtra("power_view", mValue);
		
		CBaseActivity contextActivity = (CBaseActivity) mContext;
		contextActivity.setResult(Activity.RESULT_OK, intent);
		contextActivity.finish();
	}
	
	
	/***************************************************************************************************************	
	' 파워검색 그리드 선택시  Item Click Listner.
	@param parent 파워검색 필터 항목 AdapterView
	@param view  선택한 파워검색 항목
	@param position 파워검색 항목의 위치별 값
	@param id   선택한 파워검색 항목의 id 값
	***************************************************************************************************************/			
	private AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Fields are rebuilt per click. A new dialog layout is inflated each time, so watchers
			// and filters must be attached again.
			if (CLog.mUseLogSetting) 
				CLog.d(TAG, "mGridItemClickListener:position=" + position);
			
			//파워검색 포지션정보
			mPosition = position;
			//파워검색 뷰정보
			mView = view;
			
			//파워검색 항목별 동적값 초기화
			initEdit ();
			
			//입력 필터 (최대 13자)
			final InputFilter [] filters = new InputFilter[] { new CPowerSearchInputFilter(true), new InputFilter.LengthFilter(13) };
			
			//파워검색 항목 입력편집창
			Context mContext = CPowerSearchMain.this.mContext;
			LayoutInflater inflater =
					(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Adding the watchers before setText is what parses the initial texts into
			// mMorePrice/mLessPrice. Without them both stay 0 while the fields show values.
			View editLayout = inflater.inflate(R.layout.ui_power_search_condition, null, false);
			mFirstCondition = (EditText) editLayout.findViewById(R.id.power_search_input_start_1);
			mFinishCondition = (EditText) editLayout.findViewById(R.id.power_search_input_finish_1);
			mFirstConditionUnit = (TextView) editLayout.findViewById(R.id.power_condition_start_unit);
			mFinishConditionUnit = (TextView) editLayout.findViewById(R.id.power_condition_finish_unit);
			
			//입력 최소값 초기화
			mMorePrice = 0;
			//입력 최대값 초기화 
			mLessPrice = 0;
			
			//파워검색 항목 입력 add TextWatcher
			mFirstCondition.addTextChangedListener(mTextWatcherMorePrice);
			//파워검색 항목 입력 add TextWatcher
			mFinishCondition.addTextChangedListener(mTextWatcherLessPrice);
			
			//최소값 입력 필터 설정
			mFirstCondition.setFilters(filters);
			//최대값 입력 필터 설정
			mFinishCondition.setFilters(filters);
			
			//AlertDialog 입력편집 초기값설정
			mFirstCondition.setText(CPowerSearchActivity.mPowerQueryList[mBtnTag][mPosition][3]);   //최소값 초기값  
			mFinishCondition.setText(CPowerSearchActivity.mPowerQueryList[mBtnTag][mPosition][4]);  //최대값 초기값 
			mFirstConditionUnit.setText(CPowerSearchActivity.mPowerQueryList[mBtnTag][mPosition][2] + " 이상");  //최소값 단위
			mFinishConditionUnit.setText(CPowerSearchActivity.mPowerQueryList[mBtnTag][mPosition][2] + " 이하");  //최대값 단위
			
			//파워검색 필터 선택처리 AlertDialog.OnClickListener Object
			final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Any exception in the confirm handling is only logged, and the dialog result
					// is dropped.
					try {
						//파워검색 항목  5개 이상 제한
						if (mPowerConditionList.size() < 5){
							String firstCondition_str = (String) mFirstCondition.getText().toString();
							String finishCondition_st = (String) mFinishCondition.getText().toString();
							if (firstCondition_str.length() == 0){
								CDialogUtil.showAlertMsg(mContext, "최소값을 입력하세요.", Toast.LENGTH_SHORT);
							} else if (finishCondition_st.length() == 0 ) {
								CDialogUtil.showAlertMsg(mContext, "최대값을 입력하세요.", Toast.LENGTH_SHORT);
							} else if (mMorePrice == null || mLessPrice == null)  {
								CDialogUtil.showAlertMsg(mContext, "검색조건을 선택하세요.", Toast.LENGTH_SHORT);
							} else if (mMorePrice.longValue() > mLessPrice.longValue()) {
								CDialogUtil.showAlertMsg(mContext, "최대/최소 데이터 범위가 잘못 입력되었습니다.", Toast.LENGTH_SHORT);
							} else {
								
								//검색어 code, 최대/최소 값 setting , mBtnTag 탭에 해당되는 파워검색 항목 값,
								CPowerCondition powerCondition = new CPowerCondition(CPowerSearchActivity.mPowerQueryList[mBtnTag][mPosition][0],
																				      CPowerSearchActivity.mPowerQueryList[mBtnTag][mPosition][1],
																					  CPowerSearchActivity.mPowerQueryList[mBtnTag][mPosition][2],
																					  mSelectConditionTag = mBtnTag,
																					  mMorePrice.toString(),
																					  mLessPrice.toString());
								//중복값 검증
								for (int index = 0; index < mPowerConditionList.size(); index++) {
									// On a match, only the range of the existing entry is
									// replaced, and no new entry is added.
									if (CPowerSearchActivity.mPowerQueryList[mBtnTag][mPosition][1] == mPowerConditionList.get(index).code) {
										mDupCheck = "Y";
										
										mPowerConditionList.get(index).startPrice = mMorePrice.toString();
										mPowerConditionList.get(index).finishPrice = mLessPrice.toString();
									}
								}
								
								// Resets the flag so the next confirm starts as "not duplicate".
								if (mDupCheck.equals("Y")){
									mDupCheck = "N";
									
									//파워검색 선택 리스트 업데이트
									mConditionSelectAdapter.updateTitle(mPowerConditionList);
								} else {
									
									//파워검색 선택 리스트 add
									mPowerConditionList.add(powerCondition);
									//파워검색 선택 리스트 업데이트
									mConditionSelectAdapter.updateTitle(mPowerConditionList);
								}

								//파워검색 기본값 설정 - AND 선택
								if (mPowerConditionList.size() == 2){
									//AND 기본값 설정
									if(mAndOrValue == "A") {  
										// When the list reaches size n (2..5), toggle n-2 is shown
										// and condition n-2 gets the operator last chosen in
										// mAndOrValue.
										mPowerConditionList.get(0).opCode = "A";
										mAndOrView[0].setVisibility(ToggleButton.VISIBLE);
									} else {
										mPowerConditionList.get(0).opCode = "O";
										mAndOrView[0].setVisibility(ToggleButton.VISIBLE);
									}
								} else if (mPowerConditionList.size() == 3){
									//AND 기본값 설정
									if(mAndOrValue == "A") {
										//1,2 Conditon AND 연산 설정
										mPowerConditionList.get(1).opCode = "A";
										
										//AND선택버튼 보임
										mAndOrView[1].setVisibility(ToggleButton.VISIBLE);
									} else {
										//1,2 Conditon OR 연산 설정
										mPowerConditionList.get(1).opCode = "O";
										//O선택버튼 보임
										mAndOrView[1].setVisibility(ToggleButton.VISIBLE);
									} 
								} else if (mPowerConditionList.size() == 4){
									//AND 기본값 설정
									if(mAndOrValue == "A") {
										//2,3 Conditon AND 논리설정
										mPowerConditionList.get(2).opCode = "A";
										//AND선택버튼 보임
										mAndOrView[2].setVisibility(ToggleButton.VISIBLE);
									} else {
										//OR 
										mPowerConditionList.get(2).opCode = "O";
										//O선택버튼 보임
										mAndOrView[2].setVisibility(ToggleButton.VISIBLE);
									}
								} else if (mPowerConditionList.size() == 5){
									//AND 기본값 설정
									if(mAndOrValue == "A") {
										//3,4 Conditon AND 논리설정
										mPowerConditionList.get(3).opCode = "A";
										//AND선택버튼 보임
										mAndOrView[3].setVisibility(ToggleButton.VISIBLE);
									} else {
										//OR
										mPowerConditionList.get(3).opCode = "O";
										//O선택버튼 보임
										mAndOrView[3].setVisibility(ToggleButton.VISIBLE);
									}
								}
							}
						} else {
							CDialogUtil.showAlertMsg(mContext, "최대 5개 항목까지 선택가능합니다.", Toast.LENGTH_SHORT);
						}
					} catch (Exception e) {
						CLog.e(TAG, "showAlertDialog", e);
					}
				}
			};
			
			//파워검색 필터 취소
			final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				// mView is the grid cell clicked for this dialog.
				public void onClick(DialogInterface dialog, int which) {
					//파워검색 필터 취소
					mView.setBackgroundResource(R.drawable.int_power_unit_nor);
				}
			};
			
			//CAlertDialog 파워 검색 조건 필터 선택화면
			CDialogUtil.showAlertMsg(CPowerSearchMain.this.mContext, CPowerSearchActivity.mPowerQueryList[mBtnTag][mPosition][0], editLayout, 1, confirmListener, cancelListener, null);
		}
	};
	
	
	/***************************************************************************************************************	
	' and_or Click Listner.
	@param view 해당뷰
	***************************************************************************************************************/					
	private View.OnClickListener mOnClickAndOrListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//파워검색 필터별 OR항목 선택시 bean data 에 set값 ( A : AND, O : OR )
			for (int i = 0; i < mPowerConditionList.size() - 1; i ++) {
				// Rewrites every operator from its toggle on each click. mAndOrValue ends up
				// holding the last toggle's state, and that becomes the default for the next added
				// condition.
				if (mAndOrView[i].isChecked()) { //OR 선택
					mAndOrValue = "O";  //OR
					mPowerConditionList.get(i).opCode = "O";
				} else {
					mAndOrValue = "A";  //AND
					mPowerConditionList.get(i).opCode = "A";
				}
			}
		}
	};
	/***************************************************************************************************************	
	'하단 대차, 손익, 현금, 수익성, 성장성, 안정성, 활동성 , 가치지표 의 항목을 선택하였을 때 각버튼의 톤 값
	@param view 해당뷰
	***************************************************************************************************************/			
	private View.OnClickListener mOnClickMenuListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// mBtnTag must match the table shown in mAdapter. The grid listener indexes
			// mPowerQueryList[mBtnTag] with the clicked position.
			mBtnTag = (Integer) v.getTag();
			/** 파워검색 항목 명칭 데이터 리스트 */
			mAdapter.updateDatus(CPowerSearchActivity.mPowerQueryList[mBtnTag]);	
			
			setActiveMenu (v);
		}
	};
	
	/***************************************************************************************************************	
	' 파워검색 최소/최대값 입력 TextWatcher 초기화.
	***************************************************************************************************************/	
	//파워검색 항목 초기화 
	private void initEdit () {
		//파워검색 최소값 TextWacher 처리
		mTextWatcherMorePrice = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//파워검색 검색 1차 조건 입력
				if (s.length() == 0) {
					mMorePrice = 0;
					return;
				}
				
				//파워검색 '-' 입력값 처리
				if (s.length() == 1 && s.charAt(0) == '-') {
					return;
				}
				
				try {
					// The "#,###" pattern parses the grouping commas, so "1,234" reads as 1234.
					Number tempPrice = mPriceFormat.parse (s.toString());
					
					//파워검색 변환된값 입력가능
					if (mMorePrice.longValue() == 0) {
						mMorePrice = tempPrice;
						if (s.charAt(0) == '-' || mMorePrice.longValue() != 0)
							mFirstCondition.setText(mPriceFormat.format(mMorePrice));
					} else {
						// setText re-enters this watcher. Because the re-parsed value then equals
						// mMorePrice, no second setText follows and the recursion stops.
						if (!tempPrice.equals(mMorePrice)){
							mMorePrice = tempPrice;
							mFirstCondition.setText(mPriceFormat.format(mMorePrice));
						}
					}
					//파워검색 최소값
					mFirstCondition.setSelection(mFirstCondition.length());
					
				} catch (ParseException e) {
					CLog.e(TAG, "mTextWatcherMorePrice", e);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		};
		
		//파워검색 최대값 TextWacher 처리
		mTextWatcherLessPrice = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					mLessPrice = 0;
					return;
				}
				
				//파워검색 '-' 입력값 처리
				if (s.length() == 1 && s.charAt(0) == '-' ) {
					return;
				}
				
				try {
					String input = s.toString() == null ? "" : s.toString();
					// Commas are stripped before parsing here. The min watcher relies on the
					// pattern's grouping instead.
					input = input.replace(",", "");
					
					Number tempPrice = mPriceFormat.parse (input);
					if (mLessPrice.longValue() == 0) {
						mLessPrice = tempPrice;
						if (s.charAt(0) == '-' || mLessPrice.longValue() != 0)
							mFinishCondition.setText(mPriceFormat.format(mLessPrice));
					} else {
						// Same re-entry guard as the min watcher: the reformatted text parses to
						// the same value and stops here.
						if (!tempPrice.equals(mLessPrice)){
							mLessPrice = tempPrice;
							mFinishCondition.setText(mPriceFormat.format(mLessPrice));
						}
					}
					
					//파워검색 항목 최대값 
					mFinishCondition.setSelection(mFinishCondition.length());
				} catch (ParseException e) {
					CLog.e(TAG, "mTextWatcherLessPrice", e);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		};
	}
}
