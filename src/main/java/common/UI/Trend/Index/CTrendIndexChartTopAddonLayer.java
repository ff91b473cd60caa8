/*
 * Shows counts for upper limit, rising, unchanged, falling and lower limit for one market, and
 * turns a tap on any of the five cells into a listener call. The layout is inflated once, on first
 * attach. setTr then fills the labels from a CTR_IX03 row set, using the KOSPI fields for mode 1
 * or the KOSDAQ fields for mode 2. Each cell passes a fixed change-type string to moveIndexSise,
 * which forwards it only when a listener is set.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_IX03;
import common.UI.R;
import common.Util.CFormatUtil;

/**
 * 한국증시 > 그래프 > 업종지수 > 코스피,코스닥 상승,하락,보합 수 값 표시
 */
public class CTrendIndexChartTopAddonLayer extends FrameLayout {
    private static final String TAG = CTrendIndexChartTopAddonLayer.class.getSimpleName();

    public interface ITrendIndexChartTopAddonLayerListener {
        void moveIndexSise(String changeType);
    }

    /**
     * Guards initView, because onAttachedToWindow runs on every attach and the layout must be
     * inflated only once.
     */
    private boolean isAttached = false;
    private TextView mIndexUpperLabel;	//상한
    private TextView mIndexUpLabel;	    //상승
    private TextView mIndexStayLabel;	//보합
    private TextView mIndexLowLabel;	//하락
    private TextView mIndexLowerLabel;	//하한
    private ITrendIndexChartTopAddonLayerListener mListener;

    public CTrendIndexChartTopAddonLayer(Context context) {
        super(context);
    }

    public CTrendIndexChartTopAddonLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTrendIndexChartTopAddonLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!isAttached) {
            isAttached = true;
            initView();
        }
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.ui_trend_index_top_layer_chart_addon, null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mIndexUpperLabel = (TextView)findViewById(R.id.ui_trend_top_layer_chard_upper);
        mIndexUpLabel = (TextView)findViewById(R.id.ui_trend_top_layer_chard_up);
        mIndexStayLabel = (TextView)findViewById(R.id.ui_trend_top_layer_chard_stay);
        mIndexLowLabel = (TextView)findViewById(R.id.ui_trend_top_layer_chard_low);
        mIndexLowerLabel = (TextView)findViewById(R.id.ui_trend_top_layer_chard_lower);

        // Each label gets fake bold by adding the flag to its existing paint flags, so the flags
        // it already has are kept.
        mIndexUpperLabel.setPaintFlags(mIndexUpperLabel.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        mIndexUpLabel.setPaintFlags(mIndexUpLabel.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        mIndexStayLabel.setPaintFlags(mIndexStayLabel.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        mIndexLowLabel.setPaintFlags(mIndexLowLabel.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        mIndexLowerLabel.setPaintFlags(mIndexLowerLabel.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        // Taps are taken by the whole frame, not just the label. The strings sent are 3 for upper,
        // 1 for up, 6 for unchanged, 2 for down and 4 for lower.
        View upperFrame = findViewById(R.id.ui_trend_top_layer_frame_upper);
        //상한 선택시 동작
        upperFrame.setClickable(true);
        upperFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveIndexSise("3");
            }
        });

        View upFrame = findViewById(R.id.ui_trend_top_layer_frame_up);
        //상승 선택시 동작
        upFrame.setClickable(true);
        upFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveIndexSise("1");
            }
        });

        View stayFrame = findViewById(R.id.ui_trend_top_layer_frame_stay);
        //보합 선택시 동작
        stayFrame.setClickable(true);
        stayFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveIndexSise("6");
            }
        });

        View lowFrame = findViewById(R.id.ui_trend_top_layer_frame_low);
        //하락 선택시 동작
        lowFrame.setClickable(true);
        lowFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveIndexSise("2");
            }
        });

        View lowerFrame = findViewById(R.id.ui_trend_top_layer_frame_lower);
        //하한 선택시 동작
        lowerFrame.setClickable(true);
        lowerFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveIndexSise("4");
            }
        });
    }

    /**
     * Without a listener, a tap is ignored.
     */
    private void moveIndexSise(String changeType) {
        if(mListener != null) {
            mListener.moveIndexSise(changeType);
        }
    }

    /**
     * The labels are assigned in initView, so this must run after the first attach. Input whose
     * row list is null is ignored, and the labels keep their previous values.
     */
    public void setTr(CTR_IX03 rowList, int currentMode) {
        if(rowList == null || rowList.rowList == null) {
            return;
        }
        // Each count is turned into a string and formatted by getLongNumFormat. A mode other than
        // 1 or 2 leaves the label text unchanged.
        if(currentMode == 1) {  // 코스피
            mIndexUpperLabel.setText(CFormatUtil.getLongNumFormat(rowList.kspUpperCnt + ""));
            mIndexUpLabel.setText(CFormatUtil.getLongNumFormat(rowList.kspUpCnt + ""));
            mIndexStayLabel.setText(CFormatUtil.getLongNumFormat(rowList.kspFlatCnt + ""));
            mIndexLowLabel.setText(CFormatUtil.getLongNumFormat(rowList.kspDownCnt + ""));
            mIndexLowerLabel.setText(CFormatUtil.getLongNumFormat(rowList.kspLowerCnt + ""));
        }else if(currentMode == 2) {  // 코스닥
            mIndexUpperLabel.setText(CFormatUtil.getLongNumFormat(rowList.ksqUpperCnt + ""));
            mIndexUpLabel.setText(CFormatUtil.getLongNumFormat(rowList.ksqUpCnt + ""));
            mIndexStayLabel.setText(CFormatUtil.getLongNumFormat(rowList.ksqFlatCnt + ""));
            mIndexLowLabel.setText(CFormatUtil.getLongNumFormat(rowList.ksqDownCnt + ""));
            mIndexLowerLabel.setText(CFormatUtil.getLongNumFormat(rowList.ksqLowerCnt + ""));
        }
        // Arrow and color are reapplied on every call, in any mode, with codes 1, 2, 3, 5 and 4
        // for upper, up, unchanged, down and lower. These codes differ from the strings sent on
        // tap.
        CFormatUtil.showChangeTypeArrowAndColor(getContext(), mIndexUpperLabel, 1); 
        CFormatUtil.showChangeTypeArrowAndColor(getContext(), mIndexUpLabel, 2);
        CFormatUtil.showChangeTypeArrowAndColor(getContext(), mIndexStayLabel, 3);
        CFormatUtil.showChangeTypeArrowAndColor(getContext(), mIndexLowLabel, 5);
        CFormatUtil.showChangeTypeArrowAndColor(getContext(), mIndexLowerLabel, 4);
    }

    /**
     * Replaces any earlier listener, and passing null stops taps from being forwarded.
     */
    public void setListener(ITrendIndexChartTopAddonLayerListener listener) {
        mListener = listener;
    }

    public void pushPacketData(CPacketData packetData) {
        if(packetData == null) {
            return;
        }
    }
}
