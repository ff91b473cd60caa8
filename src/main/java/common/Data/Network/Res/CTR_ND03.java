/*
 * Describes the ND03 request and response layouts and turns a response body into a count plus a
 * list of disclosure rows. The constructor fixes the field widths that the inherited parse and
 * parseRepeat use. parse reads the count from the header and copies it into rowCount so
 * parseRepeat knows how many rows to cut. It then maps each row's six string values onto a
 * RowData. RowData can pass through an Android Parcel, writing and reading its fields in the same
 * order.
 */
package common.Data.Network.Res;

import android.os.Parcel;
import android.os.Parcelable;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 뉴스정보 종목공시 (당일)
 *
 */
public class CTR_ND03 extends CPacketBody 
{
	// data field
	public static final String ActionID = "ND03";
	
	/**
	 * Row count announced in the 2-wide header field; rowList can end up shorter because rows with
	 * no values are skipped.
	 */
	public int listCnt;
	
	//row Item List
	public List<RowData> rowList;

	
	/**
	 * 생성자
	 * 
	 */
	public CTR_ND03()
	{
		// Stays null until a response with at least one row is parsed, so callers must check for
		// null as well as for an empty list.
		rowList = null;
		
		isZiped = false;
		
		sendBodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						1,	// 조회구분
						1,	// 마켓 구분
						6,	// 종목코드
						6,  // 공시일자
						2	// Key
			});		
		
		bodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						2	// 건수
			});	
	
		bodyRowFields = CFieldType.getFieldTypes(
				(short) 1,
					new int[] {
					6,	// 종목코드1
					20,	// 종목명
					6,	// 공시일련번호
					8,	// 공시일자
					4,	// 공시시간
					300	// 공시제목
		});
		
		// Indexes 1 and 5 here are the stock name and title columns; the other row columns are not
		// listed.
		CFieldType.setDataTypes(bodyRowFields, 2, 1, 5);
	}
	
	public void parse(byte[] body_byte) throws Exception {
		super.parse(body_byte);
		
        if (bodyValueList == null) return;
		
		List<String> tv = bodyValueList;
		if (tv.size() > 0) { 
			listCnt = CResUtil.getIntValue(tv, 0);
		}
		
		// 그리드 반복 데이터
		rowCount = listCnt;
		// Must come after rowCount is assigned, since parseRepeat reads the repeated section using
		// that count.
		super.parseRepeat(body_byte);
		
		List<List<String>> trv = this.bodyValueRowList;
		if (trv == null || trv.size() == 0) return;

		rowList = new ArrayList<RowData>();
		// This local shadows the inherited rowCount and holds the number of rows actually
		// returned, which can differ from listCnt.
		int rowCount = trv.size();
		for(int i=0; i<rowCount; i++)
		{
			tv = trv.get(i);
			if (tv.size() > 0)
			{
				RowData rd = new RowData();
				
				rd.stockCode = 		CResUtil.getStringValue(tv, 0);
				rd.stockName = 		CResUtil.getStringValue(tv, 1);
				rd.discSeq = 		CResUtil.getStringValue(tv, 2);
				rd.discTransDate = 	CResUtil.getStringValue(tv, 3);
				rd.discTransTime = 		CResUtil.getStringValue(tv, 4);
				rd.discTitle = 		CResUtil.getStringValue(tv, 5);
				
				rowList.add(rd);
			}
		}
	}
	
	public static class RowData extends CBaseData implements Parcelable 
	{		
		public String stockCode;
		public String stockName;
		public String discSeq;
		public String discTransDate;
		public String discTransTime;
		public String discTitle;
		
		public RowData()
		{
			
		}
		
		@Override 
		public int describeContents() { 
			return 0; 
		}

		@Override 
		public void writeToParcel(Parcel dest, int flags) {
			// The write order must match the read order in createFromParcel; reordering either
			// side shifts every value into the wrong field.
			dest.writeString(stockCode);
			dest.writeString(stockName);
			dest.writeString(discSeq);
			dest.writeString(discTransDate);
			dest.writeString(discTransTime);
			dest.writeString(discTitle);
		}

		public static final Parcelable.Creator<RowData> CREATOR = new Parcelable.Creator<RowData>() { 
			public RowData createFromParcel(Parcel in) { 
				RowData rd = new RowData();
				rd.stockCode = in.readString();
				rd.stockName = in.readString();
				rd.discSeq = in.readString();
				rd.discTransDate = in.readString();
				rd.discTransTime = in.readString();
				rd.discTitle = in.readString();
		 		return rd; 
		 	}

			public RowData[] newArray(int size) { 
				return new RowData[size]; 
			}
		};	
	}
}
