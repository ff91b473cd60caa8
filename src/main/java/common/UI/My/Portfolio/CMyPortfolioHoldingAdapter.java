package common.UI.My.Portfolio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.UI.Component.CHighlightTextView;
import common.UI.R;
import common.Util.CFormatUtil;

import java.util.List;

//=====================================================================//
// 나의 투자 현황 보기 리스트 어댑터...
//=====================================================================//
public class CMyPortfolioHoldingAdapter extends BaseAdapter
{
	//-------------------------------------------------------------//
	// 변수 선언...
	//-------------------------------------------------------------//
	
	// 컨텍스트...
	private Context mContext;
	
	// 레이아웃 인플레이타...
	private LayoutInflater mInflater;
	
	// 데이터 리스트...
	private List<CMyPortfolioHoldingInfo> mList;
	
	//-------------------------------------------------------------//
	// 생성자, 설정 함수
	//-------------------------------------------------------------//
	
	// 생성자...
	public CMyPortfolioHoldingAdapter(Context context, List<CMyPortfolioHoldingInfo> aList)
	{
		// 멤버 변수 설정하고...
		mContext = context;
		// The list is held by reference, so flag changes made here, such as clearing isChanged,
		// land in the caller's objects.
		mInflater = LayoutInflater.from(context);
		mList = aList;
	}
	
	//-------------------------------------------------------------//
	// BaseAdapter 함수 정의...
	//-------------------------------------------------------------//
	
	// 항목 개수 반환 함수...
	@Override
	public int getCount()
	{
		// 없으면..
		if (mList == null)
		{
			// 0개 반환하고...
			return 0;
		}
		// 있으면...
		else
		{
			// 리스트 크기 반환하고...
			return mList.size();
		}
	}

	// 항목 반환 함수...
	@Override
	public CMyPortfolioHoldingInfo getItem(int position)
	{
		// 없으면..
		if (mList == null)
		{
			// null 반환하고...
			return null;
		}
		// 있으면...
		else
		{
			// 해당 위치 항목 반환하고...
			return mList.get(position);
		}
	}

	// 항목 ID 반환 함수...
	@Override
	public long getItemId(int position)
	{
		// 0 반환하고...
		return 0;
	}
	
	// 뷰 반환 함수...
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 컨버트 뷰 없으면...
		if (convertView == null)
		{
			// 컨버트 뷰 생성하고...
			convertView = mInflater.inflate(R.layout.ui_my_portfolio_list_row, null, false);
		}
		
		// 객체 가져오고...
		CMyPortfolioHoldingInfo curInfo = getItem(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.name_text);
		CHighlightTextView currInfoText = (CHighlightTextView)convertView.findViewById(R.id.curr_info_text);
		TextView bidPriceText = (TextView) convertView.findViewById(R.id.bid_price_text);
		TextView bidVolumeText = (TextView) convertView.findViewById(R.id.bid_volume_text);
		TextView estimateProfitLossText = (TextView) convertView.findViewById(R.id.estimate_profit_loss_text);
		TextView profitRatioText = (TextView) convertView.findViewById(R.id.profit_ratio_text);
		
		// 값 설정하고...
		nameText.setText(curInfo.name);
		// The text shows the current price followed by the change ratio in parentheses, coloured
		// by currChangeType.
		currInfoText.setText(CFormatUtil.getLongNumFormat(curInfo.currPrice + "") + " ("
			+ CFormatUtil.getFloatPerFormat(curInfo.currChangeRatio + "") + ")");
		CFormatUtil.showChangeTypeColor(mContext, currInfoText, curInfo.currChangeType);
		
		// 변화 타입 결정하고... ( 손익 없음 3, 이익 2, 손실 5 )
		int changeType = 3;
		// Only the sign of estimateProfitLoss picks the code. For example, -1500 gives 5, and
		// exactly 0 keeps 3.
		if (curInfo.estimateProfitLoss > 0)
		{
			changeType = 2;
		}
		if (curInfo.estimateProfitLoss < 0)
		{
			changeType = 5;
		}
		
		// 설정 문자열 생성하고...
		String bidPriceStr = CFormatUtil.getLongNumFormat(curInfo.bidTotalPrice + "");
		// The text is the average price and the volume joined by "/", with 주 appended.
		String bidPriceVolumeStr = CFormatUtil.getLongNumFormat(curInfo.bidPrice + "") + "/"
			+ CFormatUtil.getLongNumFormat(curInfo.bidVolume + "") + "주";
		// This text shows estimatePrice. The profit or loss amount goes into profitRatioText
		// instead, followed by profitRadio in parentheses.
		String estimateProfitLossStr = CFormatUtil.getLongNumFormat(curInfo.estimatePrice + "");
		String profitRatioStr = CFormatUtil.getLongNumFormat(curInfo.estimateProfitLoss + "")
			+ "(" + CFormatUtil.getFloatPerFormat(curInfo.profitRadio + "") + ")";
		
		// 문자열 설정하고...
		bidPriceText.setText(bidPriceStr);
		bidVolumeText.setText(bidPriceVolumeStr);
		estimateProfitLossText.setText(estimateProfitLossStr);
		profitRatioText.setText(profitRatioStr);
		// Both valuation texts take the sign-based colour, including the one showing
		// estimatePrice.
		CFormatUtil.showChangeTypeColor(mContext, estimateProfitLossText, changeType);
		// Next, isChanged is cleared once read, so the highlight effect plays once per change and
		// not on every rebind.
		CFormatUtil.showChangeTypeColor(mContext, profitRatioText, changeType);
		
		// 변화가 있으면...
		if (curInfo.isChanged)
		{
			// 변화 플래그 복원하고...
			curInfo.isChanged = false;
			
			// 효과 적용하고...
			currInfoText.startEffect(true);
		}
		
		// 컨버트 뷰 반환하고...
		return convertView;
	}
}
