package common.UI.My.Portfolio;

import common.Data.CBaseData;

//=====================================================================//
// 나의 투자 현황 정보...
//=====================================================================//
public class CMyPortfolioHoldingInfo extends CBaseData
{
	//-------------------------------------------------------------//
	// 분류 정보...
	//-------------------------------------------------------------//
	
	// 종목 코드 / 종목 명...
	public String code;
	/**
	 * name is only displayed. getEditedList does not copy it.
	 */
	public String name;
	
	//-------------------------------------------------------------//
	// 현재 정보...
	//-------------------------------------------------------------//
	
	// 현재가...
	public long currPrice;
	
	// 전일대비...
	public float currChangeRatio;
	public int currChange;
	
	// 변화 타입...
	public int currChangeType;
	
	//-------------------------------------------------------------//
	// 평가 정보...
	//-------------------------------------------------------------//
	
	// 매입금액...
	public long bidTotalPrice;
	
	// 평단가 / 매수 수량... 
	public long bidPrice;
	/**
	 * bidPrice and bidVolume are what the edit rows show and what getEditedList copies for changed
	 * entries.
	 */
	public long bidVolume;
	
	// 평가금액...
	public long estimatePrice;
	
	// 평가손익 / 수익률...
	public long estimateProfitLoss;
	/**
	 * profitRadio is shown in parentheses after estimateProfitLoss.
	 */
	public double profitRadio;
	
	//-------------------------------------------------------------//
	// 기타 정보...
	//-------------------------------------------------------------//
	
	// 선택 여부 / 변경 여부...
	public boolean isChecked;
	/**
	 * getEditedList returns only entries with isEdited set.
	 */
	public boolean isEdited;
	
	// 변화 신호 플래그...
	public boolean isChanged;
}
