/*
 * Requests the items of one group, either plain items or sectors, and parses the reply into a kind
 * marker, a count and a list of code and name pairs. The first header value tells which kind the
 * codes are. parse copies the count into rowCount before parseRepeat, then builds one RowData per
 * non-empty row. The Parcelable methods write nothing, so a parceled instance carries no data.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_PF02 extends CPacketBody
{
	// data field
	public static final String ActionID = "PF02";

	/**
	 * These are the possible values of dataSet; compare them with equals, since dataSet comes from
	 * parsing.
	 */
	public static final String DATA_CURRENT = "1";	// Current Data
	public static final String DATA_DIAGNOSIS = "2";	// Sum Data


	public String dataSet; // 구분( "1"단순 "2"업종 )
	public int listCnt;			//건수
	//row Item List
	public List<RowData> rowList;

	/**
	 * 생성자
	 * 
	 */
	public CTR_PF02()
	{
		rowList = null;
		sendBodyFields  = CFieldType.getFieldTypes(
				(short) 1, 
				new int[] { 
						1, //구분( "1"단순 "2"업종 )
						2 //그룹아이디
			});


		bodyFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						1, //구분( "1"단순 "2"업종 )
						2  //건수
			});	
		
		bodyRowFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						6, //종목코드, 업종코드
						20 //종목명, 업종명
			});
		
		// Index 1 is the name column.
		CFieldType.setDataTypes(bodyRowFields, 2, 1);
	}		
		
	@Override
	public void parse(byte[] body_byte) throws Exception {
		super.parse(body_byte);
		
        if (this.bodyValueList == null) return;
		
		List<String> tv = bodyValueList;
		if (tv.size() > 0) { 
			dataSet = CResUtil.getStringValue(tv, 0);
			// The count sits at index 1 after the kind marker, so the two reads must keep this
			// order.
			listCnt = CResUtil.getIntValue(tv, 1);
		}
		
		// 그리드 반복 데이터
		rowCount = listCnt;
		super.parseRepeat(body_byte);
		
		List<List<String>> trv = this.bodyValueRowList;
		if (trv == null || trv.size() == 0) return;

		rowList = new ArrayList<RowData>();
		int rowCount = trv.size();
		for(int i=0; i<rowCount; i++)
		{
			tv = trv.get(i);
			if (tv.size() > 0)				
			{				
				RowData rd = new RowData();
				rd.code = CResUtil.getStringValue(tv, 0);	//종목코드, 업종코드		
				rd.name = CResUtil.getStringValue(tv, 1);	//종목명, 업종명					
				rowList.add(rd);					
			}
		}
	}	

	@Override 
	public int describeContents() { 
		return 0; 
	}

	@Override 
	public void writeToParcel(Parcel dest, int flags) {

	}

	public static class RowData extends CBaseData
	{		
		public String code = null;	// 종목코드, 업종코드
		public String name = null;	// 종목명, 업종명

	}
}
