/*
 * Shows one news article's title, date and body, and toggles a scrap entry for it in the local
 * CStockDB. The layout is inflated on first attachment. After that, setNewsContent fills the text,
 * records the type, id and stock code that identify the scrap, and sets the scrap button's icon
 * from the database. The scrap button acts only once all three identifiers are set;
 * checkScrapProcess then either asks to remove an existing scrap or adds a new one, and updates
 * the icon to match.
 */
package common.UI.Component.News;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.DB.CStockDB;
import common.Data.Network.Res.CTR_ND02;
import common.UI.Component.CCustomDialog;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 뉴스 상세 데이터를 담고 있는 뷰
 */
public class CNewsContentView extends CBaseView {

	private static final String TAG = CNewsContentView.class.getSimpleName();

	private TextView mTitleTextView;
	private TextView mDateTextView;
	private TextView mContentTextView;
	private Button mScrapButtn;

	private String mNewsType;		/** 뉴스 종류, 1 : 전체 뉴스 / 뉴스 홈, 2 : 종목 뉴스 */
	private Context mContext;		/** 스크랩 관련 작업 시 사용하는 context */
	private String mNewsId;			/** 콘텐츠 DB 스크랩 식별을 위한 뉴스 코드 */
	private String mNewsStockCode;	/** 콘텐츠 DB 스크랩 식별을 위한 뉴스의 종목코드 */
	
	public CNewsContentView(Context context) {
		super(context);
		mContext = context;
	}

	public CNewsContentView(Context context, Bundle savedInstanceState) {
		super(context, savedInstanceState);
		mContext = context;
	}

	public CNewsContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		// Cleared so the scrap button refuses to act until setNewsContent supplies real values.
		mNewsType = null;
		mNewsId = null;
		mNewsStockCode = null;

		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ui_common_news_content, this, true);

		mTitleTextView = (TextView) findViewById(R.id.ui_common_news_detail_title);
		mTitleTextView.setVerticalScrollBarEnabled(true);
		// Lets a long title scroll inside its own TextView.
		mTitleTextView.setMovementMethod(new ScrollingMovementMethod());
		mDateTextView = (TextView) findViewById(R.id.ui_common_news_detail_date);
		mContentTextView = (TextView) findViewById(R.id.ui_common_news_detail_content);
		mScrapButtn = (Button) findViewById(R.id.ui_common_news_detail_scrap);
		mScrapButtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(mNewsType != null && mNewsId != null && mNewsStockCode != null){
					checkScrapProcess();
				} else{
					CToastUtil.showToast(getContext().getApplicationContext(), "뉴스 공유에 실패하였습니다.", Toast.LENGTH_SHORT).show();
					CLog.d(TAG, "뉴스 공유가 null값 참조로 실패함");
				}
			}
		});
	}

	/** 스크랩 등록 여부 확인 후 삭제, 등록 단계 */
	private void checkScrapProcess(){
		final CStockDB stockDb = new CStockDB(getContext());
		final String account = CNewsUtil.getCurrentAccount();
		try {
			stockDb.open();
			// A scrap is matched by account, scrap DB type, stock code and news id; the type is
			// the mapped value (0 or 2), not the raw news type string.
			if(stockDb.existScrap(account, CNewsDataManager.convertNewsTypeToScrapDbType(mNewsType), mNewsStockCode, mNewsId)){
				// 스크랩 등록되어 있음. 삭제처리.
				CCustomDialog removedialog = new CCustomDialog(mContext);
				removedialog.setTitle("스크랩 해제 확인");
				removedialog.setMessage("해당 스크랩을 해제하시겠습니까?");
				removedialog.setPositiveButton("해제", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 스크랩 삭제.
						final CStockDB stockDb = new CStockDB(getContext());
						try {
							stockDb.open();
							stockDb.removeScrap(account, CNewsDataManager.convertNewsTypeToScrapDbType(mNewsType), mNewsStockCode, mNewsId);
							// After removal the button shows the scrappable icon again.
							scrabEnabled();
							CToastUtil.showToast(getContext().getApplicationContext(), getContext().getString(R.string.newsscrap_remove), Toast.LENGTH_SHORT).show();						
						} catch (Exception ex) {
							CToastUtil.showToast(getContext().getApplicationContext(), getContext().getString(R.string.newsscrap_remove_failed), Toast.LENGTH_SHORT).show();						
						} finally{
							stockDb.close();
						}
					}
				});
				removedialog.setNegativeButton("취소", null);
				removedialog.show();
			} else {
				// 스크랩 등록.
				CStockScrapInfo stockScrapInfo = new CStockScrapInfo();
				stockScrapInfo.account = account;

				// Stock news is stored as type 2 with its stock code, and every other news type as
				// type 0 with stock code "-1"; these type numbers are the ones
				// convertNewsTypeToScrapDbType produces.
				if (mNewsType.equals(CNewsDataManager.NEWS_TYPE_STOCK)){	// 개별종목 뉴스.
					stockScrapInfo.stockcode = mNewsStockCode;
					stockScrapInfo.type = 2;
				} else if (mNewsType.equals(CNewsDataManager.NEWS_TYPE_ALL)) {	// 전체 뉴스인 경우.
					stockScrapInfo.stockcode = "-1";
					stockScrapInfo.type = 0;
				} else {
					stockScrapInfo.stockcode = "-1";
					stockScrapInfo.type = 0;
				}
				
				// Timestamp of 14 digits, year through second, formatted with the Korean locale.
				stockScrapInfo.date = new SimpleDateFormat("yyyyMMddHHmmss",     Locale.KOREA).format(new Date());
				stockScrapInfo.extratype = 0;
				stockScrapInfo.source = mNewsId;
				stockScrapInfo.tag = "";
				// The title is taken from what setNewsContent already put in the view.
				stockScrapInfo.title = mTitleTextView.getText().toString();
				stockDb.addScrap(stockScrapInfo);
				// Once added, the button shows the already-scrapped icon.
				scrabDisabled();					
				CToastUtil.showToast(getContext().getApplicationContext(), getContext().getString(R.string.newsscrap_add), Toast.LENGTH_SHORT).show();				
			}
		} catch (Exception ex) {
			// Any database failure in the existence check or the add lands here and shows an error
			// toast; the removal path reports its own errors inside the dialog handler.
			CLog.e(TAG, "스크랩 오류발생", ex);
			CToastUtil.showToast(getContext().getApplicationContext(), getContext().getString(R.string.newsscrap_error), Toast.LENGTH_SHORT).show();		
		} finally {
			stockDb.close();
		}
	}
	
	
	/** 뉴스 상세 데이터 갱신 */
	public void setNewsContent(String newsType, String newsId, String newsStockCode, CTR_ND02 data){
		// Expects onFirstAttachedToWindow to have run first, since the text views are only looked
		// up there.
		mNewsType = newsType;
		mNewsId = newsId;
		mNewsStockCode = newsStockCode;
		
		mTitleTextView.setText(data.newsTitle);
		mDateTextView.setText(CNewsUtil.convertDateString(data.newsDate));
		mContentTextView.setText(data.newsBody);
		
		// 스크랩 상태 체크
		final CStockDB stockDb = new CStockDB(getContext());
		try {
			stockDb.open();
			// The button icon reflects whether this article is already scrapped for the current
			// account.
			if(stockDb.existScrap(CNewsUtil.getCurrentAccount(), CNewsDataManager.convertNewsTypeToScrapDbType(mNewsType), mNewsStockCode, mNewsId)){
				scrabDisabled();
			} else {
				scrabEnabled();
			}
		} catch (Exception ex) {
			CLog.e(TAG, "스크랩 상태 확인 오류발생", ex);
			// If the check fails, the button falls back to the scrappable icon.
			scrabEnabled();
		} finally{
			stockDb.close();
		}
	}

	/** 콘텐츠 DB 스크랩 가능 상태로 변경 */
	private void scrabEnabled() {
		// Enabled here means not yet scrapped, so the clip icon invites adding one.
		mScrapButtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.int_btn_clip));
	}

	/** 콘텐츠 DB 스크랩 불가능 상태로 변경 */
	private void scrabDisabled() {
		mScrapButtn.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.int_btn_nclip));
	}
}
