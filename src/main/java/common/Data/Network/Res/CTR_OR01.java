/*
 * Parses the OR01 response into a count and a list of product rows with readiness flags, optional
 * notice text and download links. parse reads the count from the header and passes it to
 * parseRepeat through rowCount. It then copies the ten values of each row into a RowData,
 * converting only the text length to an int.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 항목명 : 이벤트 조회
 * 
 */
public class CTR_OR01 extends CPacketBody
{
	// data field
	public static final String ActionID = "OR01";

	public int listCnt;
	
	//row Item List
	public List<RowData> rowList;
	
	
	/**
	 * 생성자
	 * 
	 */
	public CTR_OR01()
	{
		rowList = null;
		
		isZiped = true;
		
		bodyFields = CFieldType.getFieldTypes(
				(short) 1, 
				new int[] { 
						2
			});
		
		bodyRowFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] { 
						1,  //상품종류(구분)
						20, //상품명
						1,  //준비중 구분값(Y:준비중, N:미준비)
						1,  //N:NONE, U:UPDATE, A:ALL
						1,
						3,
						-1, //이벤트/공지 글
						80, //어플 패키지명
						80, //마켓 download url
						80  //원스토어 download url
			});
		
		// Indexes 1, 6, 8 and 9 are the name, the notice text and the two download URLs; the
		// package name at index 7 is not listed.
		CFieldType.setDataTypes(bodyRowFields, 2, 1, 6, 8, 9);
	}		
	
	@Override
	public void parse(byte[] body_byte) throws Exception {
		super.parse(body_byte);
		
        if (this.bodyValueList == null) return;
		
		List<String> tv = bodyValueList;
		if (tv.size() > 0) { 
			listCnt = CResUtil.getIntValue(tv, 0);
		}
		
		// 그리드 반복 데이터
		rowCount = listCnt;
		// Needs rowCount from the header first; if parseRepeat yields no rows, the early return
		// below leaves rowList null.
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
				
				rd.prdtType = 		CResUtil.getStringValue(tv, 0);
				rd.prdtName = 		CResUtil.getStringValue(tv, 1);
				rd.readyYn = 		CResUtil.getStringValue(tv, 2);
				rd.newYn = 			CResUtil.getStringValue(tv, 3);    
				rd.eventYn = 		CResUtil.getStringValue(tv, 4);   
				// Column 5 is the 3-wide length that precedes the -1 width text column, and it is
				// the only row value converted to int.
				rd.eventTxtLen = 	CResUtil.getIntValue(tv, 5);
				rd.eventTxt = 		CResUtil.getStringValue(tv, 6);   
				rd.pkgName = 		CResUtil.getStringValue(tv, 7);  
				rd.marketUrl = 		CResUtil.getStringValue(tv, 8);  
				rd.tstoreUrl = 		CResUtil.getStringValue(tv, 9);
				
				rowList.add(rd);
			}
		}
	}
	
	public static class RowData extends CBaseData
	{
		public String prdtType;
		public String prdtName;
		public String readyYn;
		public String newYn;
		public String eventYn;
		public int    eventTxtLen;			
		public String eventTxt;
		public String pkgName;
		public String marketUrl;
		public String tstoreUrl;
		
		public RowData()
		{
			
		}
	}	
}
