/*
 * Shows a help dialog with a title and body text, sized to 80% of the display width and 68% of its
 * height. It closes from its close image or a tap outside, and keeps default key handling except
 * for the search key.
 */
package common.UI.Search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.UI.R;

/**
 * 파워 검색의 물음표 Image 클릭 시 보여지는 설명 다이얼로그
 */
public class CPowerSearchQuestionView extends Dialog implements View.OnClickListener
{
	private Context mContext;

	/** 레이아웃 */
	private LinearLayout mSubMenuLayout = null;
	
	public CPowerSearchQuestionView(Context context)
	{
		super(context);
		mContext = context;
		// The fullscreen flag is set at construction, before showTooltip builds the content.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** 파워 검색 물음표 클릭시 설명 표시
	 * @param view 위치 정보 Rect (사용하지 않음)
	 * @param title_txt title 정보 String
	 * @param contents contents 내용 String */
	public void showTooltip(Rect view, String title_txt, String contents)
	{
		// requestFeature must run before setContentView below, because Android rejects feature
		// requests after content is added.
		WindowInit();

		final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSubMenuLayout = (LinearLayout) inflater.inflate(R.layout.ui_power_search_question_view, null);

		TextView title = (TextView) mSubMenuLayout.findViewById(R.id.question_detail_view_title);
		TextView content = (TextView) mSubMenuLayout.findViewById(R.id.question_detail_view_contents);
		ImageView closeBtn = (ImageView) mSubMenuLayout.findViewById(R.id.question_close_btn);
		closeBtn.setOnClickListener(this);
		
		title.setText(title_txt);
		content.setText(contents);

		Window window = getWindow();
		// For example, a 1080x1920 display gives 864x1305, since 1920*0.68=1305.6 is truncated by
		// the int cast.
		int width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
		int height = (int) (window.getWindowManager().getDefaultDisplay().getHeight() * 0.68f);

		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(width, height); 
		setContentView(mSubMenuLayout, layoutParams);		
		
		this.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// Consumes only the search key. Returning false for other keys leaves their
				// default handling, such as back, in place.
				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}
			}
		});
		
		// Touching outside the content cancels the dialog.
		setCanceledOnTouchOutside(true);

		this.show();
	}

	private void WindowInit()
	{
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	@Override
	public void onClick(View v)
	{
		dismiss();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
