/*
 * Holds one stock's code, name and market status flags, and turns those flags into a status
 * category or a warning message for display. Instances pass between Android components as
 * Parcelables, keyed by the INTENT_ constants. writeToParcel and the private Parcel constructor
 * must read and write the same fields in the same order. Lists of these objects can be sorted and
 * searched by stock code.
 */
package common.Data;

import android.os.Parcel;
import android.os.Parcelable;

import common.Data.Network.Res.CTR_PF07;

import java.util.List;

/*****************************************************
 * 전자공시 조회를 위한 클래스
 *****************************************************/
@SuppressWarnings("serial")
public class CEventInfo extends CBaseData implements Parcelable, Comparable<CEventInfo>
{
	///////////////////////////////////////////////////////////
	// intent const value
	public static final String INTENT_EVENT_SEARCH_TYPE = "_intent_event_search_type";
	public static final String INTENT_EVENT_INFO = "_intent_event_info";
	public static final String INTENT_EVENT_ARRAY = "_intent_event_array";
	///////////////////////////////////////////////////////////
	
	public String code;														// 종목 코드
	public String name;														// 종목 명
	public int codeType;													// 코드 타입(1:코스피, 2:코스닥)
	public String manageFlag;											// 관리 종목 유무
	public String mkAlertType;											// 시장경보구분 0:정상, 1:투자주위, 2:투자경고, 3:투자위험
	public String unfaithDiscFlag;										// 불성실 공시
	public String tradeSuspendFlag;										// 거래 정지 유무
	public String shortTermFlag;										// 단기과염열 맟 초단기과열 종목
	public String investmentRiskNoticeFlag;									// 투자자 유의 사항 고지 종목 유무
	public String basePrice;												// 기준 가격
	/**
	 * Starts at 1, so objects built with the plain constructors still have a nonzero trade unit.
	 */
	public int tradeUnit = 1;												// 거래 단위
	
	public boolean isChecked;												// 이벤트 관리할 종목 사용자 선택 여부
	public int groupID;														// 그룹 아이디
	public String url;														// 페이지 주소
	public boolean payYn = false;												// 공시 유료 권한 여부
	
	// 유의종목2건 추가
	public String cleanupMarketingFlag;									// 정리 매매 종목 유무(유의종목2)
	public String investmentProbableItem;								// 투자 유의 종목 유무 (유의종목2)
	public String lowActive;											// 저유동성종목 (유의종목2)
	public String stdCode;												// 표준종목코드(유의종목2)
	
	public static final int TYPE_EVENT_KOSPI = 1;
	public static final int TYPE_EVENT_KOSDAQ = 2;
	public static final int TYPE_EVENT_MANAGE = 3;
	public static final int TYPE_EVENT_WARN = 4;						// 투자 주의 종목
	public static final int TYPE_EVENT_ALERT = 5;						// 투자 경고 종목
	public static final int TYPE_EVENT_DANGER = 6;						// 투자 위험 종목
	public static final int TYPE_EVENT_STOP = 7;						// 거래 정지 종목
	public static final int TYPE_EVENT_LAZY = 8;						// 공시 미성실 종목
	
	public CEventInfo(){}
	
	/**
	 * Reads exactly the ten fields that writeToParcel writes, in the same order. Every other
	 * field, such as url, payYn or investmentRiskNoticeFlag, keeps its Java default on the
	 * receiving side.
	 */
	private CEventInfo(Parcel p)
	{
		code = p.readString();
		name = p.readString();
		codeType = p.readInt();
		manageFlag = p.readString();
		mkAlertType =p.readString();
		unfaithDiscFlag = p.readString();
		tradeSuspendFlag = p.readString();
		shortTermFlag = p.readString();
		tradeUnit = p.readInt();
		groupID = p.readInt();
	}
	
	public CEventInfo(String code, String name)
	{
		this.code = code;
		this.name = name;
	}
	
	public CEventInfo(String code, String name, int groupID)
	{
		this.code = code;
		this.name = name;
		
		this.groupID = groupID;
	}
	
	public CEventInfo(String code, String name, int groupID, String mkAlertType, String tradeSuspendFlag, String manageFlag)
	{
		this.code = code;
		this.name = name;
		this.groupID = groupID;
		
		this.mkAlertType = mkAlertType;
		this.tradeSuspendFlag = tradeSuspendFlag;
		this.manageFlag = manageFlag;
	}
	
	public CEventInfo(String code, String name, int groupID, boolean payYn, String url)
	{
		this.code = code;
		this.name = name;
		this.groupID = groupID;
		
		this.payYn = payYn;
		this.url = url;
	}
	
	/**
	 * Linear search by stock code that returns the first matching position, or -1 for a null list
	 * or no match. this.code must be non-null; list entries with a null code just fail the equals
	 * check.
	 */
	public int getIndexFrom(List<CEventInfo> infoList)
	{
		if(infoList == null) return -1;
		
		int index = -1;
		CEventInfo info;
		
		for(int i = 0, size = infoList.size(); i < size; i++)
		{
			info = infoList.get(i);
			
			if(code.equals(info.code))
			{
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * Checks the flags in a fixed precedence: trade suspension, then alert codes "01", "02" and
	 * "03", then the manage flag. The first hit wins, and 0 means none matched. For example,
	 * tradeSuspendFlag "Y" with mkAlertType "02" gives TYPE_EVENT_STOP (7), not TYPE_EVENT_ALERT.
	 */
	public int getEventStatusType()
	{
		int eventStatusType = 0;
		
		if("Y".equals(tradeSuspendFlag)) eventStatusType = TYPE_EVENT_STOP;
		else if("01".equals(mkAlertType)) eventStatusType = TYPE_EVENT_WARN;
		else if("02".equals(mkAlertType)) eventStatusType = TYPE_EVENT_ALERT;
		else if("03".equals(mkAlertType)) eventStatusType = TYPE_EVENT_DANGER;
		else if("Y".equals(manageFlag)) eventStatusType = TYPE_EVENT_MANAGE;
		
		return eventStatusType;
	}
	
	/**
	 * Uses the same precedence as getEventStatusType but reads the flags from a server row,
	 * ignoring this object's own fields. rowData must be non-null.
	 */
	public int getInterestEventStatusType(CTR_PF07.RowData rowData)
	{
		int eventStatusType = 0;
		
		if("Y".equals(rowData.tradeSuspendFlag)) eventStatusType = TYPE_EVENT_STOP;
		else if("01".equals(rowData.mkAlertType)) eventStatusType = TYPE_EVENT_WARN;
		else if("02".equals(rowData.mkAlertType)) eventStatusType = TYPE_EVENT_ALERT;
		else if("03".equals(rowData.mkAlertType)) eventStatusType = TYPE_EVENT_DANGER;
		else if("Y".equals(rowData.manageFlag)) eventStatusType = TYPE_EVENT_MANAGE;
		
		return eventStatusType;
	}
	
	/**
	 * True only for the exact value "Y"; null or any other value gives false.
	 */
	public boolean getInvestmentFiskNoticeFlag()
	{
		if(investmentRiskNoticeFlag != null)
			return investmentRiskNoticeFlag.equals("Y");
		else
			return false;
	}
	
	/**
	 * Takes the first matching designation in this order: short-term overheating, cleanup trading,
	 * investment caution, then alert codes "02" or "03". It then puts a sentence naming that
	 * designation in front of the fixed trading-suspension warning. With shortTermFlag "Y" the
	 * result starts "단기과열종목으로 지정된 종목입니다.\n" and is followed by the warning. With no match, only
	 * the warning sentence is returned.
	 */
	public String getNotiMsg()
	{
		String eventName = null;
		
		if("Y".equals(shortTermFlag))
			eventName = "단기과열종목";
		else if("Y".equals(cleanupMarketingFlag))
			eventName = "정리매매종목";
		else if("Y".equals(investmentProbableItem))
			eventName = "투자유의종목";
		else if("02".equals(mkAlertType) || "03".equals(mkAlertType)) {
			if("02".equals(mkAlertType))
				eventName = "투자경고종목";
			else
				eventName = "투자위험종목";
		}
		
		if(eventName != null)
			eventName += "으로 지정된 종목입니다.\n";
		
		return (eventName != null ? eventName : "") + "향후 매매거래가 중지될 수 있으니 유의하시기 바랍니다.";
	}
	
	/**
	 * Orders lexicographically by stock code, so both codes must be non-null.
	 */
	@Override
	public int compareTo(CEventInfo another)
	{
		return code.compareTo(another.code);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * This field order is the wire format that the private Parcel constructor reads back, so a new
	 * field has to be added at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(code);
		dest.writeString(name);
		dest.writeInt(codeType);
		dest.writeString(manageFlag);
		dest.writeString(mkAlertType);
		dest.writeString(unfaithDiscFlag);
		dest.writeString(tradeSuspendFlag);
		dest.writeString(shortTermFlag);
		dest.writeInt(tradeUnit);
		dest.writeInt(groupID);
	}
	
	public static final Parcelable.Creator<CEventInfo> CREATOR = new Parcelable.Creator<CEventInfo>()
	{
		@Override
		public CEventInfo createFromParcel(Parcel source)
		{
			return new CEventInfo(source);
		}

		@Override
		public CEventInfo[] newArray(int size)
		{
			return new CEventInfo[size];
		}
	};

}
