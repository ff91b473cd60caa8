/*
 * Supplies grid cells for a list of rows received from the server. getCount and getItem read
 * straight from the response's row list, and treat a missing response or list as empty. getView
 * inflates a row layout for each position, picks a logo drawable from the row's product type code,
 * and shows a cover image when the row is flagged as not ready. Rows whose type code has no logo
 * are hidden rather than removed, so cell positions still line up with the response list.
 */
package common.UI.Guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import common.Data.Network.Res.CTR_OR03;
import common.UI.Component.CBaseTRAdapter;
import common.UI.R;

public class CMenuGuideServiceOpenAccountListAdapter extends CBaseTRAdapter {

    /**
     * Kept alongside the superclass copy so the count and item lookups can reach rowList directly;
     * it may be null, and both lookups check for that.
     */
    private CTR_OR03 mTrData = null;

    public CMenuGuideServiceOpenAccountListAdapter(Context context, CTR_OR03 trData)
    {
        super(context, trData);
        mTrData = trData;
    }

    @Override
    public int getCount() {
        if(mTrData == null || mTrData.rowList == null)
            return 0;
        else
            return mTrData.rowList.size();
    }

    @Override
    public CTR_OR03.RowData getItem(int position) {
        if(mTrData == null || mTrData.rowList == null)
            return null;
        else
            return mTrData.rowList.get(position);
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        // A fresh row view is inflated on every call and the passed-in view is not reused, so each
        // cell starts from the layout's default visibility.
        rowView = mInflater.inflate(R.layout.ui_menu_guide_service_open_account_list_row, null, false);

        CTR_OR03.RowData rowData = getItem(position);

        //증권회사 로고
        int imageRes = -1;
        // imageRes stays -1 when no code matches. prdtType must be non-null here because equals is
        // called on it. For example, a row of type "C" gets market_card_kb, while a type such as
        // "7" matches nothing and stays -1.
        if (rowData.prdtType.equals("2")){
            imageRes = R.drawable.market_card_hana;
        } else if(rowData.prdtType.equals("3")) {
            imageRes = R.drawable.market_card_sk;
        } else if(rowData.prdtType.equals("4")) {
            imageRes = R.drawable.market_card_dy;
        } else if(rowData.prdtType.equals("5")) {
            imageRes = R.drawable.market_card_hd;
        } else if(rowData.prdtType.equals("6")) {
            imageRes = R.drawable.market_card_yj;
        } else if(rowData.prdtType.equals("8")) {
            imageRes = R.drawable.market_card_sy;
        } else if(rowData.prdtType.equals("A")) {
            imageRes = R.drawable.market_card_ku;
        } else if(rowData.prdtType.equals("B")) {
            imageRes = R.drawable.market_card_nh;
        } else if(rowData.prdtType.equals("C")) {
            imageRes = R.drawable.market_card_kb;
        } else if(rowData.prdtType.equals("D")) {
            imageRes = R.drawable.market_card_mirae;
        } else if(rowData.prdtType.equals("E")) {
            imageRes = R.drawable.market_card_true;
        } else if(rowData.prdtType.equals("F")) {
            imageRes = R.drawable.market_card_wr;
        } else if(rowData.prdtType.equals("G")) {
            imageRes = R.drawable.market_card_tmx;
        } else if(rowData.prdtType.equals("H")) {
            imageRes = R.drawable.market_card_sh;
        } else if(rowData.prdtType.equals("I")) {
            imageRes = R.drawable.market_card_ds;
        } else if(rowData.prdtType.equals("J")) {
            imageRes = R.drawable.market_card_et;
        }

        // An unknown code hides the cell instead of dropping the row, so getCount and item
        // positions keep matching rowList indices.
        if(imageRes == -1){
            rowView.setVisibility(View.GONE);
        }else{
            ImageView logoImageView = (ImageView) rowView.findViewById(R.id.market_imageview);
            logoImageView.setBackgroundResource(imageRes);

            // 오픈 준비 중 표시
            ImageView coverImageView = (ImageView) rowView.findViewById(R.id.cover_imageview);
            // The cover keeps the layout's visibility unless readyYn is exactly "Y", and readyYn
            // must be non-null.
            if(rowData.readyYn.equals("Y"))
                coverImageView.setVisibility(View.VISIBLE);
        }

        return rowView;
    }
}
