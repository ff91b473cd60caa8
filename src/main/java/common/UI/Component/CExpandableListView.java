/*
 * Sets up an ExpandableListView whose divider is a tiled dashed-line bitmap about 0.66 dip thick.
 * The same setup runs from all three constructors.
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import common.UI.R;
import common.Util.CDisplayManager;

/**
 * 점선 구분선을 사용하는 ExpandableListView
 * 
 */
public class CExpandableListView extends ExpandableListView {
	
	public CExpandableListView(Context context) {
		super(context);
		initView();
	}

	public CExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		Context context = getContext();

		Bitmap bitmapOrg = BitmapFactory.decodeResource(context.getResources(), R.drawable.int_list_bg_dashline);
		BitmapDrawable dotLine = new BitmapDrawable(context.getResources(), bitmapOrg);
		// Repeating on both axes makes the bitmap tile along the full row width instead of
		// stretching.
		dotLine.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		setDivider(dotLine);
		// The thin height is converted from dip to pixels so the line stays about the same on each
		// density.
		setDividerHeight(CDisplayManager.dipToPix(context, 0.66f));
	}
}
