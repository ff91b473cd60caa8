/*
 * Builds a header that shows the current value and change for one of two markets, chosen by mMode
 * and switched with two radio buttons. The child views are inflated on first attach, and setKospi
 * or setKosdaq may run earlier: they record the mode and update the buttons once those exist. A
 * button click sets the mode first and then notifies the listener, so a listener that reads
 * getMode or getModeString gets the new market. Values arrive either as a pushed CTR_4099 or as
 * CTR_IX02 and CTR_IX03 row lists. Each source is filtered to the code matching mMode ("101" or
 * "301") before setTopStateLabelInfo updates the labels.
 */
package common.UI.Trend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4099;
import common.Data.Network.Res.CTR_IX02;
import common.Data.Network.Res.CTR_IX03;
import common.UI.Component.CTextView;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;

public class CTrendTopIndexDisplayLayer extends FrameLayout
{
    private static final String TAG = CTrendTopIndexDisplayLayer.class.getSimpleName();
    /**
     * onAttachedToWindow runs again each time the view is re-attached. This flag keeps the layout
     * from being inflated and added a second time.
     */
    private boolean isAttached = false;

    private CTextView currIndexLabel;
    private TextView changeLabel;
    private RadioButton kospiButton;
    private RadioButton  kosdaqButton;

    /**
     * Defaults to MODE_KOSPI, so a header that is never switched requests and filters with "101".
     */
    private int mMode = MODE_KOSPI;

    public static final int MODE_KOSPI = 1;
    public static final int MODE_KOSDAQ = 2;

    /**
     * mChangeType and mCurrIndex hold the last values passed to setTopStateLabelInfo. They are
     * stored even when updating the labels then fails.
     */
    public int mChangeType;
    public String mCurrIndex;

    public interface CTrendIndexTopLayerEventListener
    {
        public abstract void requestKospiRequest();
        public abstract void requestKosdaqRequest();
    }

    private CTrendIndexTopLayerEventListener mListener;

    public CTrendTopIndexDisplayLayer(Context context)
    {
        super(context);
    }

    public CTrendTopIndexDisplayLayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CTrendTopIndexDisplayLayer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!isAttached)
        {
            isAttached = true;
            initView();
        }
    }

    private void initView()
    {
        View v = View.inflate(getContext(), R.layout.ui_trend_index_top_layer, null);
        addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        currIndexLabel = (CTextView) findViewById(R.id.trend_index_top_currIndex_label);
        changeLabel = (TextView) findViewById(R.id.trend_index_top_change_label);
        kospiButton = (RadioButton) findViewById(R.id.trend_index_top_kospi_button);
        kosdaqButton = (RadioButton) findViewById(R.id.trend_index_top_kosdaq_button);

        kospiButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setKospi();
                // setKospi runs before the listener, so a request fired from the callback already
                // sees MODE_KOSPI. The same order holds for the KOSDAQ button.
                if (mListener != null) mListener.requestKospiRequest();
            }
        });

        kosdaqButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setKosdaq();
                if (mListener != null) mListener.requestKosdaqRequest();
            }
        });

        // This applies a mode set before attachment to the freshly found buttons, since setKospi
        // and setKosdaq skip the buttons while they are null.
        if (mMode == MODE_KOSPI)
            setKospi();
        else if (mMode == MODE_KOSDAQ)
            setKosdaq();
    }

    public void setEventListener(CTrendIndexTopLayerEventListener listener)
    {
        mListener = listener;
    }

    public void setKospi()
    {
        mMode = MODE_KOSPI;

        // Before initView the buttons are null, so only mMode changes. initView reapplies it
        // later.
        if(kospiButton == null || kosdaqButton == null) return;

        kospiButton.setChecked(true);
        kosdaqButton.setChecked(false);
    }

    public void setKosdaq()
    {
        mMode = MODE_KOSDAQ;

        if(kospiButton == null || kosdaqButton == null) return;

        kospiButton.setChecked(false);
        kosdaqButton.setChecked(true);
    }

    public int getMode()
    {
        return mMode;
    }

    /**
     * Maps the mode to the request and filter code. MODE_KOSDAQ gives "301"; MODE_KOSPI, or any
     * other value, gives "101".
     */
    public String getModeString()
    {
        String mode = "101";
        if(mMode == MODE_KOSPI) mode = "101";
        else if(mMode == MODE_KOSDAQ) mode = "301";

        return mode;
    }

    public void pushPacketData(CPacketData packetData)
    {
        if(packetData == null) return;

        // Only CTR_4099 bodies are handled here; any other body is ignored.
        if(packetData.getPacketBody() instanceof CTR_4099)
        {
            CTR_4099 tr4099 = (CTR_4099) packetData.getPacketBody();

            // The packet must match the shown market. For example, with mMode set to MODE_KOSDAQ,
            // a packet whose indexCode is "101" leaves the labels unchanged.
            if(mMode == MODE_KOSPI && tr4099.indexCode.equals("101"))
                setTopStateLabelInfo(tr4099.changeType, tr4099.currIndex + "", tr4099.change, tr4099.changeRatio);
            else if(mMode == MODE_KOSDAQ && tr4099.indexCode.equals("301"))
                setTopStateLabelInfo(tr4099.changeType, tr4099.currIndex + "", tr4099.change, tr4099.changeRatio);
        }
    }

    public void setTr(CTR_IX02 tr)
    {
        // A null reply or null row list leaves the labels as they are.
        if(tr == null || tr.rowList == null) return;

        for (CTR_IX02.RowData rowData : tr.rowList)
        {
            // Only the first row whose code matches the current mode is shown; the break skips the
            // rest. If no row matches, nothing changes.
            if(mMode == MODE_KOSPI && rowData.code.equals("101"))
            {
                // changeType arrives as a string and is parsed here, outside
                // setTopStateLabelInfo's try. A non-numeric value therefore throws
                // NumberFormatException to the caller.
                setTopStateLabelInfo(Integer.parseInt(rowData.changeType), rowData.currPrice, rowData.change, rowData.changeRatio);
                break;
            }
            else if(mMode == MODE_KOSDAQ && rowData.code.equals("301"))
            {
                setTopStateLabelInfo(Integer.parseInt(rowData.changeType), rowData.currPrice, rowData.change, rowData.changeRatio);
                break;
            }
        }
    }

    public void setTr(CTR_IX03 tr)
    {
        if(tr == null || tr.rowList == null) return;

        for (CTR_IX03.RowData rowData : tr.rowList)
        {
            if(mMode == MODE_KOSPI && rowData.code.equals("101"))
            {
                // CTR_IX03 fields are turned into strings with + "" so they share the formatting
                // path used for CTR_IX02 strings.
                setTopStateLabelInfo(Integer.parseInt(rowData.changeType), rowData.currIndex + "", rowData.change + "", rowData.changeRatio + "");
                break;
            }
            else if(mMode == MODE_KOSDAQ && rowData.code.equals("301"))
            {
                setTopStateLabelInfo(Integer.parseInt(rowData.changeType), rowData.currIndex + "", rowData.change + "", rowData.changeRatio + "");
                break;
            }
        }
    }

    /**
     * Records the raw values and then styles both labels by changeType. The index label gets the
     * formatted value, and the change label gets an arrow plus the text "change(ratio%)". For
     * example, if formatting gives 12.34 and 0.56, the text reads 12.34(0.56%). The %% in the
     * format string prints a literal percent sign.
     */
    private void setTopStateLabelInfo(int changeType, String currIndex, String change, String changeRatio)
    {
        mCurrIndex = currIndex;
        mChangeType = changeType;

        try
        {
            CFormatUtil.showChangeTypeColor(getContext(), currIndexLabel, changeType);
            CFormatUtil.showChangeTypeColor(getContext(), changeLabel, changeType);
            currIndexLabel.setText(CFormatUtil.getFloatNumFormat(currIndex));
            CFormatUtil.showTopChangeTypeArrow(getContext(), changeLabel, changeType);
            changeLabel.setText(String.format("%s(%s%%)", CFormatUtil.getFloatNumFormat(change), CFormatUtil.getFloatNumFormat(changeRatio)));
        }
        catch (Exception e)
        {
            CLog.w(TAG, "데이터 오류 : " + e.getMessage());
        }
    }
}
