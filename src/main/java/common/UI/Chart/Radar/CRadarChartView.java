/*
 * Draws a radar chart as an Android view: a regular polygon background with one vertex per label,
 * spokes with an icon at each vertex, labels placed outside the vertices, and a filled value
 * polygon. setChartData sizes the vertex array, measures the labels and requests layout.
 * computeLayout (run from onLayout) turns the text metrics into margins around mChartRect. Each
 * onDraw recomputes the vertices around the center of mChartRect and then draws over them.
 * hideChartData keeps a cloned copy of the data in the view tag under the masking key and zeroes
 * the live values; showChartData puts the copy back.
 */
package common.UI.Chart.Radar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import common.UI.R;
import common.Util.CDisplayManager;

public class CRadarChartView extends View
{
    /**
     * Holds the caller's object itself, so hideChartData and clearChartData zero the caller's
     * value array in place.
     */
    private CRadarPoint mChartData;
    private final CRadarAppearanceSet mChartAppearanceSet;
    private Bitmap mIcnBitmap;
    private Rect mRect = new Rect();
    private Rect mChartRect = new Rect();
    private final Paint mPaint = new Paint();
    private Path mRadiateBGPath = new Path();
    private Path mRadiateValuePath = new Path();
    /**
     * One point per vertex, rewritten by calcRadiateBgPos on every draw and read by the label,
     * value and guide drawing; its length must equal mNumOfPolygon.
     */
    private Point mRadiateBGPoints[] = null;

    /**
     * Label metrics taken by measureText; computeLayout turns them into the chart margins.
     */
    private float mMaxTextHeight;
    private float mMaxTextWidth;

    /**
     * Center of mChartRect, set in calcRadiateBgPos and used as the origin of every spoke.
     */
    private int mCX, mCY;

    private static final int DEFAULT_COUNT = 6;
    private static final float DEFAULT_LAND_SIZE_DP = 320.0f;
    private static final float DEFAULT_PORT_SIZE_DP = 240.0f;
    private static final float DEFAULT_MAX_RATE = 100.0f;

    /**
     * Vertex count; it stays 6 until setChartData receives a non-empty label array.
     */
    private int mNumOfPolygon = DEFAULT_COUNT;
    private int mDefaultChartWidth = (int)DEFAULT_LAND_SIZE_DP;
    private int mDefaultChartHeight = (int)DEFAULT_PORT_SIZE_DP;

    /**
     * A value equal to this is drawn at the full spoke length, and larger values land beyond the
     * background polygon.
     */
    private float mMaxRate = DEFAULT_MAX_RATE;

    public CRadarChartView(Context context)
    {
        super(context);
        mChartAppearanceSet = new CRadarAppearanceSet(context);
        initView();
    }

    public CRadarChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mChartAppearanceSet = new CRadarAppearanceSet(context);
        initView();
    }

    public void setMaxRate(float value)
    {
        mMaxRate = value;
    }

    public float getMaxRate()
    {
        return mMaxRate;
    }

    private void initView()
    {
        // These sizes are used only when onMeasure gets an UNSPECIFIED mode.
        mDefaultChartWidth = CDisplayManager.dipToPix(getContext(), DEFAULT_LAND_SIZE_DP);
        mDefaultChartHeight = CDisplayManager.dipToPix(getContext(), DEFAULT_PORT_SIZE_DP);
        // Allocated here so that onDraw can draw the empty background and guides before any data
        // is set.
        mRadiateBGPoints = new Point[mNumOfPolygon];
        for (int i = 0; i < mNumOfPolygon; i++)
        {
            mRadiateBGPoints[i] = new Point();
        }
        mIcnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.int_icn_graph);
    }

    /**
     * A null point or null or empty labels is still stored, but the vertex count and text metrics
     * stay as they were. Any saved copy from hideChartData is discarded.
     */
    public void setChartData(CRadarPoint data)
    {
        setTag(R.integer.masking_tag_key, null);
        mChartData = data;
        if ((mChartData == null) || (mChartData.getLables() == null) || (mChartData.getLables().length == 0))
            return;
 
        // requestLayout makes computeLayout run again with the new text margins.
        calcNewData();
        measureText();
        requestLayout();
    }

    public void hideChartData()
    {
        if(mChartData == null)
            return;

        // compareTo returns -1 for a null tag, so the first hide always goes on; the method stops
        // early only when the saved copy already has the same values as the live data.
        if(mChartData.compareTo((CRadarPoint)getTag(R.integer.masking_tag_key)) == 0)
            return;

        CRadarPoint clonePoint;
        try
        {
            // The clone copies both arrays, so zeroing the live values below leaves the saved copy
            // unchanged.
            clonePoint = (CRadarPoint)mChartData.clone();
        }
        catch (CloneNotSupportedException e)
        {

            return;
        }

        setTag(R.integer.masking_tag_key, clonePoint);


        // getValues returns the point's own array, so these zeros change the CRadarPoint held by
        // the caller too.
        double[] values = mChartData.getValues();
        int length = 0;
        if(values != null)
            length = values.length;

        for(int i = 0 ; i < length ; ++i)
        {
            values[i] = 0.0;
        }

        invalidate();
    }

    public void showChartData()
    {
        if(getTag(R.integer.masking_tag_key) == null)
            return;

        // The clone has the same label count, so the vertex array still fits and a redraw is
        // enough without a new layout.
        mChartData = (CRadarPoint)getTag(R.integer.masking_tag_key);
        setTag(R.integer.masking_tag_key, null);
        invalidate();
    }

    public void clearChartData()
    {
        // Dropping the saved copy means a later showChartData finds no tag and cannot bring the
        // values back.
        setTag(R.integer.masking_tag_key, null);
        if(mChartData != null)
        {
            double[] values = mChartData.getValues();
            int length = 0;
            if(values != null)
                length = values.length;

            for(int i = 0 ; i < length ; ++i)
            {
                values[i] = 0.0;
            }
            invalidate();
        }
    }

    private void calcNewData()
    {
        // The label count sets the vertex count, and every Point is allocated again.
        mNumOfPolygon = mChartData.getLables().length;
        mRadiateBGPoints = new Point[mNumOfPolygon];
        for(int i = 0; i < mNumOfPolygon; i++)
            mRadiateBGPoints[i] = new Point();
    }

    private void measureText()
    {
        CChartPaintUtil.applyFontAppearance(mPaint, mChartAppearanceSet.getBgAppearce());
        mMaxTextHeight = mPaint.getTextSize();

        for (String mLable : mChartData.getLables())
        {
            // Get text width
            float textWidth = mPaint.measureText(mLable);
            // mMaxTextWidth is never reset, so it keeps the widest label seen across all
            // setChartData calls.
            mMaxTextWidth = Math.max(mMaxTextWidth, textWidth);
        }
    }

    public CRadarPoint getChartData()
    {
        return mChartData;
    }

    public CRadarAppearanceSet getChartAppearanceSet()
    {
        return mChartAppearanceSet;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        calcRadiateBgPos();
        drawChartBase(canvas);
        if(mChartData != null && mChartData.getLables() != null && mChartData.getLables().length > 0)
        {
            drawChartValue(canvas);
        }
        drawChartGuide(canvas);
    }

    private void calcRadiateBgPos()
    {
        // 뷰의 짧은 변의 40%를 반지름으로 설정
        double r = Math.min(getWidth(),getHeight()) * 0.4;
        // The radius above comes from the whole view size, but the center comes from mChartRect;
        // for example, a 400x300 view gives r = 120.
        mCX = mChartRect.centerX();
        mCY = mChartRect.centerY();
        // 뷰의 중심 좌표
        int cX = mCX;
        int cY = mCY;
        // 회전각 설정 ( 시계 방향 )
        double angle = 360.0 / mNumOfPolygon;
        // For 6 labels the step is 60 degrees, so c = 0.5 and s ≈ 0.866.
        float radangle = (float) (angle * Math.PI / 180.0f);
        float c = (float) Math.cos(radangle);
        float s = (float) Math.sin(radangle);
        float x1;
        float y1;
        // 최초 좌표 ( 12시 방향 )
        int x0 = cX;
        int y0 = cY - (int) r;

        mRadiateBGPath.reset();
        mRadiateBGPath.moveTo(x0, y0);
        mRadiateBGPoints[0].x = x0;
        mRadiateBGPoints[0].y = y0;

        for (int i = 1; i < mNumOfPolygon ; i++)
        {
            x1 = x0 - cX;
            y1 = y0 - cY;
            // Each vertex is the previous one rotated about the center, and the int cast truncates
            // at every step. With r = 120 and 6 labels, the offset (0, -120) becomes (103, -60),
            // which is clockwise on screen because y grows downward.
            x0 = (int) ((x1 * c) - (y1 * s)) + cX;
            y0 = (int) ((x1 * s) + (y1 * c)) + cY;

            mRadiateBGPath.lineTo(x0, y0);
            mRadiateBGPoints[i].x = x0;
            mRadiateBGPoints[i].y = y0;
        }
        // Closes the outline back at the first (12 o'clock) vertex.
        mRadiateBGPath.lineTo(cX, cY - (int) r);
    }

    protected void drawChartBase(Canvas canvas)
    {
        // The clip bounds are read first, so the background and its border cover the visible clip
        // area and not only mChartRect.
        canvas.getClipBounds(mRect);

        // Background
        CChartPaintUtil.resetAppearance(mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChartAppearanceSet.getBgAppearce().getBgColor());
        canvas.drawRect(mRect, mPaint);

        // Background Border
        CChartPaintUtil.resetAppearance(mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mChartAppearanceSet.getBgAppearce().getBgOutlineStroke());
        mPaint.setColor(mChartAppearanceSet.getBgAppearce().getBgOtlineColor());
        canvas.drawRect(mRect, mPaint);

        // Radiate Background
        CChartPaintUtil.resetAppearance(mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChartAppearanceSet.getRadiateBgAppearce().getBgColor());
        canvas.drawPath(mRadiateBGPath, mPaint);

        // Radiate Background Border
        CChartPaintUtil.resetAppearance(mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mChartAppearanceSet.getRadiateBgAppearce().getBgOutlineStroke());
        mPaint.setColor(mChartAppearanceSet.getRadiateBgAppearce().getBgOtlineColor());
        canvas.drawPath(mRadiateBGPath, mPaint);
    }

    protected void drawChartGuide(Canvas canvas)
    {
        CChartPaintUtil.resetAppearance(mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mChartAppearanceSet.getRadiateBgAppearce().getFgOutlineStroke());
        mPaint.setColor(mChartAppearanceSet.getRadiateBgAppearce().getFgOtlineColor());

        // Spokes run from the center to each vertex after the value polygon, so they stay visible
        // on top of it.
        for(int i =0;i<mNumOfPolygon;i++)
        {
            canvas.drawLine(mCX,mCY,mRadiateBGPoints[i].x,mRadiateBGPoints[i].y,mPaint);
        }

        for(int i =0;i<mNumOfPolygon;i++)
        {
            // Each icon is centered on its vertex by taking off half of the bitmap's width and
            // height.
            canvas.drawBitmap(mIcnBitmap, mRadiateBGPoints[i].x-mIcnBitmap.getWidth()/2, mRadiateBGPoints[i].y-mIcnBitmap.getHeight()/2, mPaint);
        }

    }

    protected void drawChartValue(Canvas canvas)
    {
        CChartPaintUtil.applyFontAppearance(mPaint, mChartAppearanceSet.getBgAppearce());
        float sizeOfFont = mPaint.getTextSize();

        int left, top, right, bottom;
        // Starting at the extremes lets the first vertex set the bounding box of the polygon.
        left = top = Integer.MAX_VALUE;
        right = bottom = 0;

        for (int i =0;i<mNumOfPolygon;i++)
        {
            left = Math.min(mRadiateBGPoints[i].x, left);
            right = Math.max(mRadiateBGPoints[i].x, right);
            top = Math.min(mRadiateBGPoints[i].y, top);
            bottom = Math.max(mRadiateBGPoints[i].y, bottom);
        }

        for (int i =0;i<mNumOfPolygon;i++)
        {
            String data = mChartData.getLables()[i];
            int x = mRadiateBGPoints[i].x;
            int y = mRadiateBGPoints[i].y;
            // Horizontally, a label within 1 px of the center column is centered on the vertex. A
            // label on the left ends one font size before the vertex, and a label on the right
            // starts one font size after it.
            float textWidth = mPaint.measureText(data);

            //draw axis name
            if(isSame(mCX, x, 2))
                x -= ((int)(textWidth / 2));   //중앙일때
            else if(mCX > x)
                x -= ((int)(textWidth + sizeOfFont));  //왼쪽
            else if(mCX < x)
                x += ((int)sizeOfFont);     //오른쪽

            // Vertically, drawText uses a baseline, so top-row labels go up one font size,
            // bottom-row labels go down 1.5 font sizes, and others go down half a font size.
            if(isSame(top, y, 2))
                y -= ((int)(sizeOfFont));   //위쪽
            else if(isSame(bottom, y, 2))
                y += ((int)(sizeOfFont + sizeOfFont / 2.0f));  //아래쪽
            else
                y += ((int)(sizeOfFont / 2.0f));   //중앙일때

            canvas.drawText(data, x, y, mPaint);
        }

        // Draw Radiate Value
        mRadiateValuePath.reset();
        int x0 = 0;
        int y0 = 0;

        for (int i =0;i<mNumOfPolygon;i++)
        {
            // The values array must hold at least mNumOfPolygon entries or this index throws.
            double value = mChartData.getValues()[i];
            int left2 = Math.min(mRadiateBGPoints[i].x, mCX);
            int right2 = Math.max(mRadiateBGPoints[i].x, mCX);

            int top2 = Math.min(mRadiateBGPoints[i].y, mCY);
            int bottom2 = Math.max(mRadiateBGPoints[i].y, mCY);

            int x1;
            int y1;

            // The spoke's x and y extents are scaled by value/mMaxRate, and the sign follows the
            // vertex's side of the center. For a vertex at (cX+103, cY-60) with value 50 and a
            // maximum of 100, the point is (cX+51, cY-30).
            if(mCX == left2)
                x1 = (int)(mCX + (right2 - left2) * (value / mMaxRate));
            else
                x1 = (int)(mCX - (right2 - left2) * (value / mMaxRate));

            if(mCY == top2)
                y1 = (int)(mCY + (bottom2 - top2) * (value / mMaxRate));
            else
                y1 = (int)(mCY - (bottom2 - top2) * (value / mMaxRate));

            if(i == 0)
            {
                mRadiateValuePath.moveTo(x1, y1);
                x0 = x1;
                y0 = y1;
            }
            else
            {
                mRadiateValuePath.lineTo(x1, y1);
            }
        }

        // Returns to the first value point to close the polygon.
        mRadiateValuePath.lineTo(x0, y0);

        // Radiate Value Background
        CChartPaintUtil.resetAppearance(mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChartAppearanceSet.getRadiateFgAppearce().getBgColor());
        canvas.drawPath(mRadiateValuePath, mPaint);

        // Radiate Value Border
        CChartPaintUtil.resetAppearance(mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mChartAppearanceSet.getRadiateFgAppearce().getBgOutlineStroke());
        mPaint.setColor(mChartAppearanceSet.getRadiateFgAppearce().getBgOtlineColor());
        canvas.drawPath(mRadiateValuePath, mPaint);
    }

    private boolean isSame(int a, int b, int err)
    {
        // With err = 2 this holds only for a difference of 0 or 1 pixel, which absorbs the
        // truncation in calcRadiateBgPos.
        return Math.abs(a-b) < err;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int speWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        
        int speHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        
        // AT_MOST and EXACTLY both take the offered size as it is.
        int width = (speWidth == MeasureSpec.UNSPECIFIED ? mDefaultChartWidth : sizeWidth);
        int height = (speHeight == MeasureSpec.UNSPECIFIED ? mDefaultChartHeight : sizeHeight);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Margins are recomputed on every layout pass from the latest text metrics.
        computeLayout();

        super.onLayout(changed, left, top, right, bottom);
    }

    protected void computeLayout()
    {
        // Get Width and Height
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Get Padding
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // Margin
        mChartRect.left = paddingLeft + (int)(mMaxTextWidth + mMaxTextHeight);
        mChartRect.top = paddingTop + (int)(mMaxTextHeight + mMaxTextHeight/2.0f);
        mChartRect.right = width - paddingRight - (int)(mMaxTextWidth + mMaxTextHeight);
        mChartRect.bottom = height - paddingBottom - (int)(mMaxTextHeight + mMaxTextHeight/2.0f);
    }
}
