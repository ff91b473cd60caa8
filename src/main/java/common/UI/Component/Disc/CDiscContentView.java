/*
 * Shows one disclosure page: title, transmission date, a body in a web view, and a scrap toggle
 * button backed by CStockDB. The layout is inflated in onFirstAttachedToWindow, so setDiscContent
 * can be called only after the view is attached. setDiscContent records the type, seq and stock
 * code, renders the content, and sets the button image from whether a scrap already exists.
 * Tapping the button either offers to remove an existing scrap or adds a new one, and swaps the
 * button image to match. Each database use opens its own CStockDB and closes it in a finally
 * block.
 */
package common.UI.Component.Disc;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.DB.CStockDB;
import common.UI.Component.CCustomDialog;
import common.UI.Component.CWebView;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.News.CNewsUtil;
import common.UI.Component.News.CStockScrapInfo;
import common.UI.R;
import common.Util.CHtmlSupportUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CDiscContentView extends CBaseView {
    private static final String TAG = CDiscContentView.class.getSimpleName();
    
    private Context      mContext;
    private TextView     mTitleTextView;
    private TextView 	 mDateTextView;
    private CWebView     mContentTextView;
    private Button       mScrapButtn;

    private String       mDiscType;
    private String       mDiscSeq;
    private String       mStockCode;
    
    public CDiscContentView(Context context) {
        super(context);
        mContext = context;
    }
    
    public CDiscContentView(Context context, Bundle savedState) {
        super(context, savedState);
        mContext = context;
    }

    public CDiscContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        
        // Cleared so that a tap made before setDiscContent has supplied them takes the
        // failure-toast branch below.
        mDiscType   = null;
        mDiscSeq    = null;
        mStockCode  = null;
        
        setOrientation(VERTICAL);
        LayoutInflater li = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.ui_common_disc_content, this, true);
        
        mTitleTextView = (TextView)findViewById(R.id.ui_common_detail_title);
        mTitleTextView.setVerticalScrollBarEnabled(true);
        mTitleTextView.setMovementMethod(new ScrollingMovementMethod());
        mDateTextView = (TextView)findViewById(R.id.ui_common_detail_date);
        mContentTextView = (CWebView)findViewById(R.id.ui_common_detail_content);
        
        mScrapButtn = (Button)findViewById(R.id.ui_common_detail_scrap);
        mScrapButtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// All three are needed because, together with the account, they are the key used
				// to look up, add or remove the scrap.
				if (mDiscType != null && mDiscSeq != null && mStockCode != null) {
					checkScrapProcess();
				} else {
					CToastUtil.showToast(getContext().getApplicationContext(), "공시 공유에 실패하였습니다.", Toast.LENGTH_SHORT).show();
				    CLog.d(TAG, "공시 공유가 null값 참조로 실패함");
				}
			}
		});
    }

    /**
     * Looks up the scrap by account, scrap type (1 for the all-stocks type, 3 for the single-stock
     * type), stock code and seq, then either asks before removing it or adds it at once.
     */
    private void checkScrapProcess() {
    	CStockDB newtdb = new CStockDB(getContext());
        final String account = CNewsUtil.getCurrentAccount();
		try {
			newtdb.open();
			int scrapType = CDiscDataManager.convertDiscTypeToScrapDbType(mDiscType);
			if (newtdb.existScrap(account, scrapType, mStockCode, mDiscSeq)) { // 이미 스크랩 되었다면 스크랩 해제를 물어본다.

                final CCustomDialog dialog = new CCustomDialog(mContext);
                dialog.setTitle("스크랩 해제 확인");
                dialog.setMessage("해당 스크랩을 해제하시겠습니까?");
					
				// The callback opens its own database because the outer one is closed in the
				// finally block as soon as show() returns, before the user taps.
				dialog.setPositiveButton("해제", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        	CStockDB newtdb = new CStockDB(getContext());
                            try {
                                newtdb.open();
                                newtdb.removeScrap(account, CDiscDataManager.convertDiscTypeToScrapDbType(mDiscType), mStockCode, mDiscSeq);
                                // Switches the button back to the image used when no scrap exists.
                                scrabEnabled();
                                CToastUtil.showToast(getContext().getApplicationContext(), getContext().getString(R.string.discscrap_remove), Toast.LENGTH_SHORT).show();
                            } catch (Exception err){
                            	CToastUtil.showToast(getContext().getApplicationContext(), getContext().getString(R.string.discscrap_remove_failed), Toast.LENGTH_SHORT).show();
                            } finally {
                                newtdb.close();
                            }
                        }
                    }
                    );
                    dialog.setNegativeButton("취소", null);
                    dialog.show();
                } else {
                	/* 공시 스크랩 DB 데이터 생성 */
    				CStockScrapInfo scrapInfoStock = new CStockScrapInfo();
    				scrapInfoStock.account = account;
    				// Stock disclosures store the stock code with type 3; every other type stores
    				// "-1" with type 1, the types existScrap and removeScrap look up.
    				if (mDiscType.equals(CDiscDataManager.DISC_TYPE_STOCK)) {
    					scrapInfoStock.stockcode = mStockCode;
        				scrapInfoStock.type = 3;
    				} else if (mDiscType.equals(CDiscDataManager.DISC_TYPE_ALL)) {
    					scrapInfoStock.stockcode = "-1";
        				scrapInfoStock.type = 1;
    				} else {
    					scrapInfoStock.stockcode = "-1";
        				scrapInfoStock.type = 1;
    				}
    				
    				// A 14-digit timestamp, year down to seconds, taken from the device's current
    				// time.
    				String dateformat = "yyyyMMddHHmmss";
    				SimpleDateFormat formatter = new SimpleDateFormat(dateformat, Locale.KOREA);
    				scrapInfoStock.date = formatter.format(new Date());
    				
    				scrapInfoStock.extratype = 0;
    				scrapInfoStock.source = mDiscSeq;
    				scrapInfoStock.tag = "";
    				// The title is read from the displayed text, so the scrap stores whatever
    				// setDiscContent put there.
    				scrapInfoStock.title = mTitleTextView.getText().toString();
    				newtdb.addScrap(scrapInfoStock);
    				
    				scrabDisabled();
    				CToastUtil.showToast(getContext().getApplicationContext(), getContext().getString(R.string.newsscrap_add), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception err) {
            CLog.e(TAG, "스크랩 오류발생", err);
            CToastUtil.showToast(getContext().getApplicationContext(), getContext().getString(R.string.newsscrap_error), Toast.LENGTH_SHORT).show();
        } finally {
            newtdb.close();
        }
    }
    
    /**
     * Needs onFirstAttachedToWindow to have run, because it writes to the views that method
     * inflates.
     */
    public void setDiscContent(CDiscContentViewPagerAdapter.CDiscInfo discInfo) {
    	mDiscType = discInfo.discType;
        mDiscSeq = discInfo.discSeq;
        mStockCode = discInfo.stockCode;
    	
    	mTitleTextView.setText(discInfo.discTitle);
        // Date and time are joined into one string before conversion, in the same order the
        // adapter's sort uses.
        mDateTextView.setText(CNewsUtil.convertDateString(discInfo.discTransDate + discInfo.discTransTime));
        
        String rawData = discInfo.discData.discContent;
        /* WebView(mContentTextView)에 넣기 전에 text나 html 데이터에 맞게 컨텐츠를 변경한다.
         * -> HTML 데이터 조사 */
        String mimeType = "text/plain";
        // Any "<" and any ">" anywhere in the text mark it as HTML. For example, "a < b > c"
        // counts as HTML and is passed through plainToHtml; text without both characters is shown
        // as text/plain.
        if (rawData.indexOf("<") != -1 && rawData.indexOf(">") != -1) {
        	/* HTML 형태의 데이터 처리 */
        	mimeType = "text/html";
        	rawData = CHtmlSupportUtil.plainToHtml(rawData);
        }
        mContentTextView.loadDataWithBaseURL("tstock_disc", rawData, mimeType, "UTF-8", null);
        
        /* 스크랩 여부 확인 */
        CStockDB newtdb = new CStockDB(getContext());
		// A failed scrap check is ignored, and the button keeps whichever image it had before.
		try {
			newtdb.open();
			int scrapType = CDiscDataManager.convertDiscTypeToScrapDbType(mDiscType);
			if (newtdb.existScrap(CNewsUtil.getCurrentAccount(), scrapType, mStockCode, mDiscSeq)) {
				scrabDisabled();
		    } else {
		    	scrabEnabled();
		    }
		} catch (Exception err) {

        } finally {
            newtdb.close();
        }
    }
    
    private void scrabEnabled() {
    	mScrapButtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.int_btn_clip));
    }
    
    private void scrabDisabled() {
    	mScrapButtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.int_btn_nclip));
    }
}
