/*
 * Vertical LinearLayout inflated with two CheckBoxes: one carries the label text, and both mirror
 * the selected state. A touch listener plays an animation on the marker when a press starts and
 * clears it when the touch is cancelled. The listener returns false, so the touch still reaches
 * the click listener that CSubMenuButtonFrameLayout sets on each button.
 */
package common.UI.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import common.UI.R;

public class CSubMenuButton extends LinearLayout {

    private CheckBox mCHeck;
    private CheckBox mMarker;

    public CSubMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CSubMenuButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public CSubMenuButton(Context context) {
        super(context);

        init();
    }

    private void init() {

        setOrientation(VERTICAL);
        setFocusable(true);
        setClickable(true);

        LayoutInflater.from(getContext()).inflate(R.layout.ui_menu_three_depth_button, this);

        mCHeck = (CheckBox) this.findViewById(R.id.button_check);
        mMarker = (CheckBox) this.findViewById(R.id.button_marker);

        // __this lets the anonymous listener reach the button's context.
        final View __this = this;

        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {

                    Animation anim = AnimationUtils.loadAnimation(__this.getContext(), R.anim.three_depth_menu_effect);
                    // Clearing first restarts the effect on a quick second press instead of
                    // leaving the earlier animation running.
                    mMarker.clearAnimation();
                    mMarker.setAnimation(anim);
                    mMarker.startAnimation(anim);
                }
                else if (MotionEvent.ACTION_CANCEL == action) {

                    // A normal ACTION_UP is not handled, so the animation plays out after release.
                    mMarker.clearAnimation();
                }

                // Returning false leaves the event unconsumed, so clicks and pressed state still
                // work.
                return false;
            }

        });
    }

    public void setText(String text) {
        mCHeck.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so the View's own selected state updates, then both checkboxes follow
        // it.
        super.setSelected(selected);
        mCHeck.setChecked(selected);
        mMarker.setChecked(selected);
    }
}
