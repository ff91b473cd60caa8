/*
 * Draws a five-unit rating bar for a score out of 10, each unit standing for 2 points and showing
 * a full, partial or empty image. setConfig must run before setRating, because it creates the
 * units that setRating indexes. hideData and showData mask a rating by keeping it in a view tag
 * and restoring it later.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.UI.R;
import common.Util.CResUtil;

import java.util.ArrayList;

public class CRatingBar extends LinearLayout {

    private Context mContext;
    private ArrayList<CRatingBarUnit> mList;
    private final int mStarNum = 5;
    private float mRating;
    private final float mMaxRating = 10;

    public CRatingBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        mRating = 0.0f;
        mList = new ArrayList<CRatingBarUnit>();
    }

    /**
     * RatingBar  하나의 유닛을 구성하기 위한 함수
     * @param viewWidth  유닛의 width
     * @param viewHeight 유닛의 height
     * @param marginLeft 이미지간 간격
     * @param fillResId  채워지는 이미지
     *
     * @param emptyResId 비어있을때 이미지
     */
    public void setConfig(int viewWidth, int viewHeight, int marginLeft,
            int fillResId, int emptyResId) {
        // Rebuilds from scratch, so repeated calls replace the units instead of adding more; only
        // units after the first get the left margin.
        removeAllViews();
        mList.clear();

        LayoutParams params = new LayoutParams(viewWidth, viewHeight);
        params.setMargins(marginLeft, 0, 0, 0);

        for (int i = 0; i < mStarNum; i++) {
            CRatingBarUnit ratingUnit = new CRatingBarUnit(mContext);
            ratingUnit.setRatingResource(fillResId, emptyResId);
            if (i > 0) {
                addView(ratingUnit, params);
            } else {
                addView(ratingUnit, new ViewGroup.LayoutParams(viewWidth, viewHeight));
            }
            mList.add(ratingUnit);
        }
    }

    public void setRating(float rating) {
        mRating = rating;

        // 별하나당 2점씩 10점 만점 틀림 2로 나눔
        int full_star_seq = (int)(mRating / 2);      // 왼쪽부터 증가한다면 가득찬별은 몇번째인지
        // A rating of 7 gives full_star_seq 3 and remainder 1, so units 0 to 2 are full, unit 3 is
        // half filled and unit 4 is empty. A rating of 10 gives 5, which no index matches, so all
        // five units are full.
        float partial_rating = mRating % 2;          // 2로 나눈 나머지가 별의 채워지는 양이 됨

        // Throws if setConfig has not yet built the five units.
        for (int i = 0; i < mStarNum; i++) {
            if (i == full_star_seq) {
                mList.get(i).setUnitRatingValue((partial_rating/2) * CRatingBarUnit.FILL_VAL);
            } else if (i < full_star_seq) {
                mList.get(i).setUnitRatingValue(CRatingBarUnit.FILL_VAL);
            } else {
                mList.get(i).setUnitRatingValue(CRatingBarUnit.EMPTY_VAL);
            }
        }
    }


    public float getRating() {
        return mRating;
    }

    /**
     * Saves the current rating in the tag and shows zero. It returns early when the tag already
     * holds the same value, or when the rating is already zero and a value is saved, so a second
     * call cannot overwrite the saved rating with 0.
     */
    public void hideData() {
        // 변한값 없으면 return
        if(new Float(mRating).equals(getTag(R.integer.masking_tag_key))
                || (mRating == 0F && getTag(R.integer.masking_tag_key) != null)) {
            return;
        }
        setTag(R.integer.masking_tag_key, mRating);
        setRating(0F);
    }

    /**
     * Does nothing if nothing was hidden. Otherwise restores the rating by parsing the tag's
     * string form with CResUtil.getFloat, then clears the tag.
     */
    public void showData() {
        if(getTag(R.integer.masking_tag_key) == null) return;

        float f = CResUtil.getFloat(getTag(R.integer.masking_tag_key).toString());
        setTag(R.integer.masking_tag_key, null);
        setRating(f);
    }

    /**
     * Drops any hidden rating, so a later showData does nothing.
     */
    public void clearData() {
        setTag(R.integer.masking_tag_key, null);
        setRating(0F);
    }

}
