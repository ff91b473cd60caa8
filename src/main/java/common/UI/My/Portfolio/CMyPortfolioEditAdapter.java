package common.UI.My.Portfolio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

//=====================================================================//
// 나의 투자 현황 편집 리스트 어댑터...
//=====================================================================//
public class CMyPortfolioEditAdapter extends BaseAdapter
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
	
	// 선택 변경 리스너...
	private OnSelectChangedListener mChangedListener;
	
	//-------------------------------------------------------------//
	// 선택 상태 변경 이벤트 리스너 정의...
	//-------------------------------------------------------------//
	
	public static interface OnSelectChangedListener
	{
		/**
		 * selectCount is the number of checked items in the whole list, not just the visible rows.
		 */
		public void onChanged(int selectCount);
	}
	
	//-------------------------------------------------------------//
	// 생성자, 설정 함수
	//-------------------------------------------------------------//
	
	// 생성자...
	public CMyPortfolioEditAdapter(Context context, List<CMyPortfolioHoldingInfo> aList)
	{
		// 멤버 변수 설정하고...
		mContext = context;
		// The list is held by reference, so check and edit changes made here land in the caller's
		// objects.
		mInflater = LayoutInflater.from(context);
		mList = aList;
	}
	
	// 선택 상태 변경 리스너 설정 함수...
	public void setOnSelectChangedListener(OnSelectChangedListener aListener)
	{
		// 리스너 설정하고...
		mChangedListener = aListener;
	}
	
	// 클릭 이벤트 리스너 설정 함수...
	private View.OnClickListener mClickListener;
	/**
	 * One listener serves both the price and the volume text. The clicked view's tag holds its row
	 * position.
	 */
	public void setOnClickListener(View.OnClickListener aListener)
	{
		// 통합 클릭 이벤트 리스너 설정하고...
		mClickListener = aListener;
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
			convertView = mInflater.inflate(R.layout.ui_my_portfolio_list_edit_row, null, false);
		}
		
		// 객체 가져오고...
		CMyPortfolioHoldingInfo curInfo = getItem(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.name_text);
		TextView priceText = (TextView) convertView.findViewById(R.id.price_text);
		TextView volumeText = (TextView) convertView.findViewById(R.id.volume_text);
		CheckBox selectCheck = (CheckBox) convertView.findViewById(R.id.select_check);
		
		// 값 설정하고...
		nameText.setText(curInfo.name);
		priceText.setText(CFormatUtil.getLongNumFormat(curInfo.bidPrice + ""));
		// Rows are recycled, so the position tag must be reset on every bind. Click handlers rely
		// on it to find the row.
		priceText.setTag(position);
		volumeText.setText(CFormatUtil.getLongNumFormat(curInfo.bidVolume + ""));
		volumeText.setTag(position);
		
		// 이벤트 연결하고...
		priceText.setOnClickListener(onClickListener);
		volumeText.setOnClickListener(onClickListener);
		// The tag must hold the new position before the listener is reattached, because
		// onCheckedChanged reads it.
		selectCheck.setTag(position);
		// The listener is detached before setChecked. Otherwise restoring a recycled row's stored
		// state would fire onCheckedChanged and send a count update on every bind.
		selectCheck.setOnCheckedChangeListener(null);
		selectCheck.setChecked(curInfo.isChecked);
		selectCheck.setOnCheckedChangeListener(onChangedListener);
		
		// 컨버트 뷰 반환하고...
		return convertView;
	}
	
	//-------------------------------------------------------------//
	// 일반 함수 정의...
	//-------------------------------------------------------------//
	
	// 체크에 따른 종목 코드 리스트 반환 함수...
	public List<String> getCodeList(boolean isChecked)
	{
		// 문자열 리스트 생성하고...
		List<String> codeList = new ArrayList<String>();
		
		// 수행하고...
		for (int i = 0, cnt = mList.size(); i < cnt; i++)
		{
			// 객체 가져오고...
			CMyPortfolioHoldingInfo curInfo = mList.get(i);
			
			// 체크와 같으면... ( 체크 또는 체크 해제 인 종목 찾기 )
			if (curInfo.isChecked == isChecked)
			{
				// 리스트에 넣고...
				codeList.add(curInfo.code);
			}
		}
		
		// 리스트 반환하고...
		return codeList;
	}
	
	// 수정된 정보 가져오기 함수...
	public List<CMyPortfolioHoldingInfo> getEditedList()
	{
		// 수정 리스트 생성하고...
		List<CMyPortfolioHoldingInfo> editList = new ArrayList<CMyPortfolioHoldingInfo>();
		
		// 수행하고...
		for (int i = 0, cnt = mList.size(); i < cnt; i++)
		{
			// 객체 가져오고...
			CMyPortfolioHoldingInfo curInfo = mList.get(i);
			
			// 수정된 상태이면...
			if (curInfo.isEdited)
			{
				// 새 객체 생성하고...
				CMyPortfolioHoldingInfo editInfo = new CMyPortfolioHoldingInfo();
				// The copy carries only code, bidPrice and bidVolume. name, the flags and the
				// current and valuation fields keep their defaults.
				editInfo.code = curInfo.code;
				editInfo.bidPrice = curInfo.bidPrice;
				editInfo.bidVolume = curInfo.bidVolume;
				editList.add(editInfo);
			}
		}
		
		// 리스트 반환하고...
		return editList;
	}
	
	// 모두 선택 변경 함수...
	public void setAllChecked(boolean isChecked)
	{
		// 리스트 없으면...
		if (mList == null)
		{
			// 하지 않고...
			return;
		}
		
		// 수행하고...
		for (int i = 0, cnt = mList.size(); i < cnt; i++)
		{
			// 객체 가져오고...
			CMyPortfolioHoldingInfo curInfo = mList.get(i);
			
			// 체크 상태 변경하고...
			curInfo.isChecked = isChecked;
		}
		
		// 데이터 리프래쉬하고...
		this.notifyDataSetChanged();
	}
	
	// 선택 변경시 처리 함수...
	private void onSelectChanged()
	{
		// 리스너 있으면...
		if (mChangedListener != null)
		{
			// The count is rebuilt over the whole list on each change. notifyDataSetChanged also
			// lands here, so setAllChecked reports the new total once.
			int selectCount = 0;
			
			// 수행하고...
			for (int i = 0, cnt = mList.size(); i < cnt; i++)
			{
				// 객체 가져오고...
				CMyPortfolioHoldingInfo curInfo = mList.get(i);
				
				// 체크되어 있으면...
				if (curInfo.isChecked)
				{
					// 체크 개수 증가하고...
					selectCount++;
				}
			}
			
			// 리스너에게 알리고...
			mChangedListener.onChanged(selectCount);
		}
	}
	
	// 데이터 리프래쉬 함수...
	@Override
	public void notifyDataSetChanged()
	{
		// 데이터 리프래쉬 보내고...
		super.notifyDataSetChanged();
		
		// 선택 변경시 처리 함수 실행하고...
		onSelectChanged();
	}
	
	//-------------------------------------------------------------//
	// 이벤트 리스너 정의...
	//-------------------------------------------------------------//
	
	// 통합 클릭 이벤트 리스너...
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		// The click is forwarded to the listener set through setOnClickListener. With none set, it
		// is ignored.
		@Override
		public void onClick(View v)
		{
			// 리스너 있으면...
			if (mClickListener != null)
			{
				// 리스너 실행하고...
				mClickListener.onClick(v);
			}
		}
	};
	
	// 체크 변경 이벤트 리스너...
	private CompoundButton.OnCheckedChangeListener onChangedListener = new CompoundButton.OnCheckedChangeListener()
	{
		// This fires only on user taps, because getView detaches the listener while it restores
		// state.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// 태그 가져와서 수치로 변경하고... ( 현재 리스트 위치 )
			String tag = buttonView.getTag().toString();
			// The tag is the Integer position set in getView, read back through its string form.
			int position = CResUtil.getInt(tag);
			
			// 객체 가져오고...
			CMyPortfolioHoldingInfo curInfo = mList.get(position);
			
			// 체크 정보 설정하고...
			curInfo.isChecked = isChecked;
			
			// 선택 변경 알리고...
			onSelectChanged();
		}
	};
}
