/*
 * ListView adapter that shows each row of a CTR_OR01 response as a logo, a name and a checkbox,
 * with the checkboxes acting as a single choice. The choice is held in mSelRow. Checking a box
 * stores that box's row and redraws the list, so only rows whose prdtType equals the chosen one
 * show as checked. Callers read or preset the choice with getSelectedRow and setSelectedRow.
 */
package common.UI.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import common.Data.Network.Res.CTR_OR01;
import common.Data.Network.Res.CTR_OR01.RowData;
import common.UI.R;
import common.Util.CFormatUtil;

/**
 *  설명 : 주거래 증권사 리스트 어댑터
 */
public class CMainStockFirmAdapter extends BaseAdapter {
	
	private Context mContext = null;
	
	private LayoutInflater mInflater = null;
	
	private CTR_OR01 mTr = null;
	
	/**
	 * null means nothing chosen; rows are compared with it by prdtType, not by identity.
	 */
	private RowData mSelRow = null;
	
	public CMainStockFirmAdapter(Context context, CTR_OR01 tr)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mTr = tr;
	}

	public RowData getSelectedRow() {
		return mSelRow;
	}
	
	public void setSelectedRow(RowData rowData) {
		mSelRow = rowData;
	}
	
	/**
	 * Only a check is handled; an uncheck leaves mSelRow as it was.
	 */
	private CompoundButton.OnCheckedChangeListener mListener =new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				mSelRow = (RowData) buttonView.getTag();
				notifyDataSetChanged();
			}
		}
	};
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			// Inflated only when no recycled row is offered; recycled rows are fully re-bound
			// below.
			convertView = mInflater.inflate(R.layout.ui_order_mainstockfirm_popup_list_row, null, false);
		}
				
		RowData rowData = getItem(position);
		
		ImageView logoImg = (ImageView) convertView.findViewById(R.id.logo_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.name_text);
		CheckBox selCheck = (CheckBox) convertView.findViewById(R.id.select_check);
		
		// -1 means this product type has no logo; the image is then cleared so a recycled row does
		// not show the previous row's logo.
		int drawableId = CFormatUtil.getListLogoImage(rowData.prdtType);
		if(drawableId != -1) {
			logoImg.setImageResource(drawableId);
		}else {
			logoImg.setImageDrawable(null);
		}		
		nameText.setText(rowData.prdtName); // 고객 상품명 (전략A, 전략B...)
		
		selCheck.setTag(rowData);
		// A recycled box still carries mListener, and setChecked would fire it, changing mSelRow
		// and redrawing the list during binding.
		selCheck.setOnCheckedChangeListener(null); // 생성시 리스너 호출됨 방지
		selCheck.setChecked((mSelRow != null && rowData.prdtType.equals(mSelRow.prdtType)) 
				? true : false);
		selCheck.setOnCheckedChangeListener(mListener);
		
		return convertView;
	}

	@Override
	public int getCount() {
		// 0 when the response or its row list is null, which keeps getItem from touching them.
		return (mTr == null || mTr.rowList == null) ? 0 : mTr.rowList.size();
	}

	@Override
	public RowData getItem(int pos) {
		// Returns null only for an empty list; any other position is passed straight to the list.
		return (getCount() == 0) ? null : mTr.rowList.get(pos);		
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids are not stable across data changes.
		return pos;
	}

}
