/*
 * Displays one rating unit: the empty image as background and, on top, the fill image cropped from
 * the left in proportion to a value from 0 to 1. Images are drawn only once setRatingResource has
 * supplied both resource ids.
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CRatingBarUnit extends ImageView {

    /**
     * Marks a resource id as not yet given; update returns early while either id has this value.
     */
    public static final int NOT_DEFINED_RES_ID = -1;

    // 0.0 - 1.0
    public static final float EMPTY_VAL = 0.0f;
    public static final float FILL_VAL = 1.0f;

    private int mFillResId = NOT_DEFINED_RES_ID;
    private int mEmptyResId = NOT_DEFINED_RES_ID;
    private float mUnitRating = EMPTY_VAL;

    public CRatingBarUnit(Context context) {
        super(context);
    }

    public CRatingBarUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRatingBarUnit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRatingResource(int fillResId, int emptyResId) {
        mFillResId = fillResId;
        mEmptyResId = emptyResId;
        // The empty image stays as the background, so it shows through the transparent right part
        // of a partly filled image.
        setBackgroundResource(mEmptyResId);
        update();
    }

    public void setUnitRatingValue(float value) {
        mUnitRating = value;
        update();
    }

    private void update() {
        if (mFillResId == NOT_DEFINED_RES_ID || mEmptyResId == NOT_DEFINED_RES_ID) {
            return;
        }

        // Values at or above 1 show the whole fill image; negative values fall to the last branch
        // and show the empty image.
        if (mUnitRating >= FILL_VAL) {
            setImageResource(mFillResId);
        } else if (mUnitRating >= EMPTY_VAL) {
            Bitmap src = BitmapFactory.decodeResource(getResources(), mFillResId);
            // The full-size ARGB_8888 target starts transparent, and only the left slice of the
            // fill image is drawn into it; for a 40 px wide image and a value of 0.5, the slice is
            // 20 px wide.
            Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

            int destWidth = (int)(src.getWidth() * mUnitRating);    // dest는 0.5의 width가 필요하므로 mUnitRating을 곱해줌
            int destHeight = src.getHeight();                       // dest는 width변화에만 영향을 받음 height 이미지 전체를 표현해야함. 그렇기 때문에 변화없음.

            // A value so small that the slice width rounds down to 0 shows the empty image
            // instead.
            if (destWidth <= 0 || destHeight <= 0) {
                setImageResource(mEmptyResId);
                src.recycle();
                return;
            }

            Bitmap temp_src = Bitmap.createBitmap(src, 0, 0, destWidth, destHeight);
            Canvas canvas = new Canvas(dest);
            canvas.drawBitmap(temp_src, 0, 0, new Paint());
            setImageBitmap(dest);

            src.recycle();
        } else {
            setImageResource(mEmptyResId);
        }
    }

}
