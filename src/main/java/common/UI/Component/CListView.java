/*
 * A ListView that draws a tiled dashed bitmap as its divider, 0.66 dip high, and passes every
 * scroll offset change to an optional listener.
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import common.UI.R;
import common.Util.CDisplayManager;

public class CListView extends ListView {

	private IScrollChangedListener mScrollChangedListener;

	public CListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CListView(Context context) {
		super(context);
		initView();
	}

	public void setScrollChangedListener(IScrollChangedListener listener) {
		mScrollChangedListener = listener;
	}
	
	private void initView() {
		Context context = getContext();
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.int_list_bg_dashline);
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
		// Repeating in both directions fills the whole divider area instead of stretching the
		// bitmap.
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		setDivider(bd);// 虚线分割线
		// setDivider resets the divider height to the drawable's intrinsic height, so the height
		// has to be set after it.
		setDividerHeight(CDisplayManager.dipToPix(context, 0.66F));

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (mScrollChangedListener != null) {
			mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
