/*
 * A frame that stacks an inner scroll view inflated from a layout with an indicator overlay
 * holding previous and next icons. The icons are handed to the inner view when they are inflated.
 * Content, scroll position and scroll listener calls are all forwarded to the inner view. Clicks
 * and long clicks on the frame are passed to its parent view when the parent accepts them.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import common.UI.R;

public class CHorizontalScrollView extends FrameLayout {

    private Context mContext;
    private CHorizontalInnerScrollView mScrollView;

    public CHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CHorizontalScrollView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent has to be a View, otherwise the cast throws.
                View view = (View) getParent();
                if (view.isClickable()) {
                    view.performClick();
                }
            }
        });

        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View view = (View) getParent();
                if (view.isLongClickable()) {
                    // The parent's long-click result is returned, so a parent that does not
                    // consume it leaves the event unconsumed.
                    return view.performLongClick();
                }

                return false;
            }
        });

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null root leaves the LayoutParams to addView. The layout's root must be
        // a CHorizontalInnerScrollView or the cast fails.
        mScrollView = (CHorizontalInnerScrollView) inflater.inflate(R.layout.ui_common_horizontal_inner_scrollview, null, false);
        addView(mScrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View indicatorView = inflater.inflate(R.layout.ui_common_horizontal_scrollview_indicator, null, false);
        View prevIcon = indicatorView.findViewById(R.id.prev_icon);
        View nextIcon = indicatorView.findViewById(R.id.next_icon);
        mScrollView.setIcons(prevIcon, nextIcon);
        // Added after the scroll view, so the indicator is drawn above the content.
        addView(indicatorView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeAllContentViews() {
        mScrollView.removeAllContentViews();
    }

    public void addContentView(View child, LinearLayout.LayoutParams params) {
        mScrollView.addContentView(child, params);
    }

    public int getContentViewCount() {
        return mScrollView.getContentViewCount();
    }

    public View getContentViewAt(int index) {
        return mScrollView.getContentViewAt(index);
    }

    public void setScrollChangedListener(IScrollChangedListener listener) {
        // mScrollView is set in initView, so it is non-null once construction has finished.
        if (mScrollView != null) {
            mScrollView.setScrollChangedListener(listener);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // Scrolling acts on the inner view, so the frame's own offset does not move through these
        // calls.
        mScrollView.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        mScrollView.scrollTo(x, y);
    }

    public int getCurrScrollX() {
        // Reads the inner view's offset, which scrollTo and scrollBy move.
        return mScrollView.getScrollX();
    }

    public int getCurrScrollY() {
        return mScrollView.getScrollY();
    }
}
