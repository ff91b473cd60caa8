/*
 * Favorite menu button: a focusable, clickable frame that inflates one of two layouts into itself,
 * then keeps its check box and badge image. Only the boolean constructor can pick the first-button
 * layout. Selection and the image resource are forwarded to the check box, and the badge is shown
 * or hidden by visibility.
 */
package common.UI.Menu.Favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import common.UI.R;

/**
 * Desc:
 * 즐겨찾기 메뉴 버튼
 */
public class CFavoriteMenuButton extends FrameLayout{

    private final Context mContext;
    private ImageView mBadgeView;
    private CheckBox mCheckBox;

    public CFavoriteMenuButton(final Context context)
    {
        super(context);
        mContext = context;
        init(false);
    }

    public CFavoriteMenuButton(final Context context, boolean isFirst)
    {
        super(context);
        mContext = context;
        init(isFirst);
    }


    public CFavoriteMenuButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init(false);
    }

    public CFavoriteMenuButton(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        init(false);
    }

    private void init(boolean isFirst)
    {
        setFocusable(true);
        setClickable(true);

        int layout = isFirst ? R.layout.ui_menu_favorite_first_button : R.layout.ui_menu_favorite_button;

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Attached to this frame, so the lookups below find the inflated children.
        inflater.inflate(layout, this);
        mCheckBox = (CheckBox) findViewById(R.id.button_check);
        mBadgeView = (ImageView) findViewById(R.id.button_badge);

    }

    public void showBadge()
    {
        mBadgeView.setVisibility(View.VISIBLE);
    }

    public void hideBadge()
    {
        // GONE also frees the space the badge took in the layout.
        mBadgeView.setVisibility(View.GONE);
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        // Mirrors the selected state onto the box so it matches the button's.
        mCheckBox.setSelected(selected);
    }

    /**
     * Sets the check box background, not an image view.
     */
    public void setImageResource(int resId)
    {
        mCheckBox.setBackgroundResource(resId);
    }
}
