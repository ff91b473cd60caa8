/*
 * Shows a small popup menu around a price value, placed relative to a row on screen. The
 * constructor picks one of two menu layouts, formats the price into the header text and measures
 * the menu to work out a vertical offset. Every menu button shares one click handler. That handler
 * tags the clicked view with the raw price, forwards it to the listener from setOnClickListener
 * and closes the dialog. show(MotionEvent, ...) places the window near the calling row.
 */
package common.UI.Component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.UI.R;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;

public class CDropdownMenuDialog extends Dialog {
	private Context mContext;
	private LinearLayout mMenuLayout;
	private TextView mCurrPriceText;
	private String mCurrPrice;
	/**
	 * Half the menu's measured height minus half the price text's height. Example: a 200 px menu
	 * and a 40 px text give 100 - 20 = 80.
	 */
	private int mVTop;
	
	private View.OnClickListener mRouteClickListener;
	/**
	 * The tag copied from the price text is the unformatted price string. The dialog is dismissed
	 * even when no route listener is set.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setTag(mCurrPriceText.getTag());
			if (mRouteClickListener != null) {
				mRouteClickListener.onClick(v);
			}
			
			dismiss();
		}
	};
	
	public CDropdownMenuDialog(Context context, String currPrice) {
		super(context);

		mContext = context;
		mCurrPrice = currPrice;
		
		initWindow();

		// The layout is chosen by app type: a two-button menu, or a detail menu with sell, buy,
		// modify, cancel and news buttons.
		if (CDisplayManager.isCommonStockApp()) {
			initCommonView();
		} else {
			initDetailView();
		}
		
		// measure(0, 0) passes UNSPECIFIED specs, so the unattached layout and its price text
		// report their natural sizes. mVTop needs those sizes on the next line.
		mMenuLayout.measure(0, 0);
		mVTop = mMenuLayout.getMeasuredHeight() / 2 - mCurrPriceText.getMeasuredHeight() / 2;
		setCanceledOnTouchOutside(true);
	}
    
    private void initCommonView() {
    	LayoutInflater inflater = LayoutInflater.from(mContext);
		mMenuLayout = (LinearLayout) inflater.inflate(R.layout.ui_common_dropdown_menu_layout, null);
		
		mCurrPriceText = (TextView) mMenuLayout.findViewById(R.id.curr_price_text);
		Button orderLinkBtn = (Button) mMenuLayout.findViewById(R.id.order_link_btn);
		Button eventNewsLinkBtn = (Button) mMenuLayout.findViewById(R.id.event_news_link_btn);
		
		// A price containing "." goes through the float formatter; anything else goes through the
		// long formatter.
		if (mCurrPrice.indexOf(".") != -1) {
			mCurrPriceText.setText(CFormatUtil.getFloatNumFormat(mCurrPrice));
		} else {
			mCurrPriceText.setText(CFormatUtil.getLongNumFormat(mCurrPrice));
		}
		// The raw string, not the formatted text, is kept as the tag for the click handler.
		mCurrPriceText.setTag(mCurrPrice);

    	orderLinkBtn.setOnClickListener(mOnClickListener);
    	eventNewsLinkBtn.setOnClickListener(mOnClickListener);
        setContentView(mMenuLayout);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface _dialog, int keyCode, KeyEvent event) {
                // Returns true only for the search key, consuming it. Every other key, back
                // included, gets default dialog handling.
                return (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH);
            }
        });
    }

    private void initDetailView() {
    	LayoutInflater inflater = LayoutInflater.from(mContext);
    	mMenuLayout = (LinearLayout) inflater.inflate(R.layout.ui_common_dropdown_detail_menu_layout, null);
    	
    	mCurrPriceText = (TextView) mMenuLayout.findViewById(R.id.curr_price_text);
    	Button sellLinkBtn = (Button) mMenuLayout.findViewById(R.id.sell_link_btn);
    	Button buyLinkBtn = (Button) mMenuLayout.findViewById(R.id.buy_link_btn);
    	Button modifyLinkBtn = (Button) mMenuLayout.findViewById(R.id.modify_link_btn);
    	Button cancelLinkBtn = (Button) mMenuLayout.findViewById(R.id.cancel_link_btn);
    	Button eventNewsLinkBtn = (Button) mMenuLayout.findViewById(R.id.event_news_link_btn);

    	if (mCurrPrice.indexOf(".") != -1) {
    		mCurrPriceText.setText(CFormatUtil.getFloatNumFormat(mCurrPrice));
    	} else {
    		mCurrPriceText.setText(CFormatUtil.getLongNumFormat(mCurrPrice));
    	}
		mCurrPriceText.setTag(mCurrPrice);

    	sellLinkBtn.setOnClickListener(mOnClickListener);
    	buyLinkBtn.setOnClickListener(mOnClickListener);
    	modifyLinkBtn.setOnClickListener(mOnClickListener);
    	cancelLinkBtn.setOnClickListener(mOnClickListener);
    	eventNewsLinkBtn.setOnClickListener(mOnClickListener);
    	setContentView(mMenuLayout);
    	setOnKeyListener(new OnKeyListener() {
    		@Override
    		public boolean onKey(DialogInterface _dialog, int keyCode, KeyEvent event) {
    			return (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH);
    		}
    	});
    }
    
	private void initWindow() {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	public void show(MotionEvent event, int parentLeft, int parentTop, int parentHeight) {
		Window window = getWindow();
		// Example: parentTop 500, parentHeight 60 and mVTop 80 give y = 500 - 60 - 80 = 360,
		// measured from the top with the menu centered horizontally.
		window.getAttributes().y = parentTop - parentHeight - mVTop;
		window.getAttributes().x = 0;
		window.getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		show();
	}
	
	public void setOnClickListener(View.OnClickListener listener) {
		mRouteClickListener = listener;
	}
}
