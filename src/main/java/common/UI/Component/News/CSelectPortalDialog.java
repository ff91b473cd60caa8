/*
 * Dialog with two image buttons for picking a portal type: 2 for daumView or 3 for naverView, the
 * same values as SCRAP_EXTRATYPE_DAUM and SCRAP_EXTRATYPE_NAVER. The constructor configures the
 * window and then builds the content, presetting the selected button from the "_portal_type"
 * preference. A tap marks that button selected, closes the dialog and reports the type to the
 * listener. Nothing here writes the preference.
 */
package common.UI.Component.News;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import common.Data.CPrefManager;
import common.UI.R;
import common.Util.CDisplayManager;

/**
 * 포털 선택 다이얼로그
 */
public class CSelectPortalDialog extends Dialog {
	private static final float DIALOG_PADDING = 15f;
	
	private Context mContext;
	
	private View naverView;		// 네이버 view
	private View daumView;		// 다음 view
	
	private CSelectPortalDialogListener mListener;
	
	public CSelectPortalDialog(Context context, CSelectPortalDialogListener listener) {
		super(context);
		
		mContext = context;
		mListener = listener;
		
		// windowInit must run first because requestFeature has to be called before setContentView,
		// which initView calls.
		windowInit();
		initView();
	}
	
	private void windowInit() {
		// DIALOG_PADDING is in dp and is converted to pixels for the decor view's padding.
		int padding = CDisplayManager.dipToPix(mContext, DIALOG_PADDING);
		
		Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		window.getDecorView().setPadding(padding, padding, padding, padding);
	}
	
	private void initView() {
		View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ui_common_news_selectportal_dialog_view, null);
		setContentView(dialogView);
		
		// 다음 클릭 이벤트 등록
		daumView = findViewById(R.id.news_selectportal_daum_select_imagebutton);
		daumView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectState(2);
				dismiss();
				
				// The dialog is dismissed before the callback runs; with a null listener the
				// callback is simply skipped.
				if(mListener != null) mListener.selectPortal(2);
			}
		});
		
		// 네이버 클릭 이벤트 등록
		naverView = findViewById(R.id.news_selectportal_naver_select_imagebutton);
		naverView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectState(3);
				dismiss();
				
				if(mListener != null) mListener.selectPortal(3);
			}
		});
		
		// 현재 포털 타입의 이미지 버튼 체크 처리를 한다. (1은 다음(2)으로 취급)
		int portalType = CPrefManager.getInstance(getContext()).getSharedPreferences().getInt("_portal_type", 2);
		// A stored 1 is shown as 2, and a missing key also defaults to 2.
		if(portalType == 1) portalType = 2;
		setSelectState(portalType);
	}
	
	private void setSelectState(int portalType) {
		switch(portalType) {
			case 2 : {
				daumView.setSelected(true);
				naverView.setSelected(false);
				break;
			}
			
			case 3 : {
				daumView.setSelected(false);
				naverView.setSelected(true);
				break;
			}
			
			// Any other value leaves both buttons unselected.
			default : {
				daumView.setSelected(false);
				naverView.setSelected(false);
				break;
			}
		}
	}
	
	/**
	 * 리스너 인터페이스
	 */
	public interface CSelectPortalDialogListener {
		void selectPortal(int portalType);
	}
}
