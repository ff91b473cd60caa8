package common.UI.My.Portfolio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.UI.Interest.Detail.CInterestInfo;
import common.UI.R;

import java.util.List;

//=====================================================================//
// 나의 투자 현황 종목 리스트...
//=====================================================================//
public class CMyPortfolioInterestAdapter extends BaseAdapter
{
	//-------------------------------------------------------------//
	// 변수 선언...
	//-------------------------------------------------------------//
	
	// 컨텍스트...
	private Context mContext;
	
	// 레이아웃 인플레이타...
	private LayoutInflater mInflater;
	
	// 데이터 리스트...
	private List<CInterestInfo> mList;
	
	// 선택한 관심 종목 그룹 ID...
	private int mInterestGroupID;
	
	//-------------------------------------------------------------//
	// 생성자, 설정 함수
	//-------------------------------------------------------------//
	
	// 생성자...
	public CMyPortfolioInterestAdapter(Context context, List<CInterestInfo> aList, int interestGroupID)
	{
		// 멤버 변수 설정하고...
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The list is held by reference. getCount returns 0 and getItem returns null when it is
		// null.
		mList = aList;
		// The group ID has no setter, so it stays fixed for this adapter's lifetime.
		mInterestGroupID = interestGroupID;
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
	public CInterestInfo getItem(int position)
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
			convertView = mInflater.inflate(R.layout.ui_my_portfolio_interest_list_row, null, false);
		}
		
		// 객체 가져오고...
		CInterestInfo curInfo = getItem(position);
		// The row layout uses the search_* ids and shows only the code and the name.
		TextView codeText = (TextView) convertView.findViewById(R.id.search_code_text);
		TextView nameText = (TextView) convertView.findViewById(R.id.search_name_text);
		
		// 값 설정하고...
		codeText.setText(curInfo.code);
		nameText.setText(curInfo.name);
		
		// 컨버트 뷰 반환하고...
		return convertView;
	}
}
