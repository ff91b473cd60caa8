package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CFieldType;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_PF06 extends CTR_QT06
{
	// data field
	public static final String ActionID = "PF06";
	
	//Response fields
	public int codeType;			// 코드구분
	public long accVolume;			// 당일누적거래량
	public int openPrice;			// 시가
	public int highPrice;			// 고가
	public int lowPrice;			// 저가
	public int lastClosePrice;		// 전일종가
	public int parPrice;			// 액면가
		
	/**
	 * 생성자
	 * 
	 */
	public CTR_PF06()
	{		
		sendBodyFields = CFieldType.getFieldTypes(
				(short) 1, 
				new int[] {
						6  //종목코드
			});

		bodyFields  = CFieldType.getFieldTypes(
				(short) 1, 
				new int[] { 
						6,  // 종목코드
						20, // 종목명
						1,  // 코드구분 0:기타1:거래소(코스피 포함)2:코스닥
						-4, // 현재가
						12, // 당일누적거래량
						-4,	// 시가
						-4, // 고가
						-4, // 저가
						-4, // 전일종가						
						-4, // 상한가
						-4, // 하한가
						-4, // 액면가
						2 //일자별가격정보 종목건수 수신종목건수
		});
		CFieldType.setDataTypes(bodyFields, 2, 1);		
	}		
	
	@Override
	public void parse(byte[] body_byte) throws Exception {
		// This uses requestParse rather than parse. code, name, currPrice, highestPrice,
		// lowestPrice, listCnt and rowList are declared in a superclass.
		super.requestParse(body_byte);
        if (this.bodyValueList == null) return;
		
		List<String> tv = bodyValueList;
		if (tv.size() > 0) { 
			code = CResUtil.getStringValue(tv, 0);           //종목코드
			name = CResUtil.getStringValue(tv, 1);           //종목명
			codeType = CResUtil.getIntValue(tv, 2);          //코드구분
			currPrice = CResUtil.getIntValue(tv, 3);         //현재가
			// The 12-wide volume is read as a long, because 12 digits can exceed the int maximum
			// of 2,147,483,647.
			accVolume = CResUtil.getLongValue(tv, 4);           //당일누적거래량
			openPrice = CResUtil.getIntValue(tv, 5);         //시가
			highPrice = CResUtil.getIntValue(tv, 6);         //고가
			lowPrice = CResUtil.getIntValue(tv, 7);          //저가
			lastClosePrice = CResUtil.getIntValue(tv, 8);    //전일종가
			highestPrice = CResUtil.getIntValue(tv, 9);      //상한가
			lowestPrice = CResUtil.getIntValue(tv, 10);       //하한가			
			parPrice = CResUtil.getIntValue(tv, 11);          //액면가
			// Index 12 is the daily row count, the last of the 13 header fields.
			listCnt = CResUtil.getIntValue(tv, 12);         //일자별 가격정보 종목건수
		}
		
		// 그리드 반복 데이터
		rowCount = listCnt;
		// The row layout is built only here, so bodyRowFields exists only after a header with a
		// nonzero count. With zero rows, rowList keeps whatever it held before.
		if (rowCount > 0)
		{
			bodyRowFields = CFieldType.getFieldTypes(
					(short) 1,
					new int[] {
							8,
							-4, // 시가
							-4, // 고가
							-4, // 저가
							-4, // 종가
							12, // 거래량							
				});									
			
			super.requestParseRepeat(body_byte);
			List<List<String>> trv = this.bodyValueRowList;
			if (trv == null || trv.size() == 0) return;
			rowList = new ArrayList<RowData>();
			// This local shadows the field. The loop covers parsed rows, not listCnt.
			int rowCount = trv.size();
			for(int i=0; i<rowCount; i++)
			{
				tv = trv.get(i);
				if (tv.size() > 0)				
				{				
					RowData rd = new RowData();
					rd.date = CResUtil.getStringValue(tv, 0);           //일자
					rd.openPrice = CResUtil.getIntValue(tv, 1);         //시가
					rd.highPrice = CResUtil.getIntValue(tv, 2);         //고가
					rd.lowPrice = CResUtil.getIntValue(tv, 3);          //저가
					rd.closePrice = CResUtil.getIntValue(tv, 4);   		//종가
					// The row volume is also 12 wide, so it is read as a long like accVolume.
					rd.volume = CResUtil.getLongValue(tv, 5);           //거래량
					rowList.add(rd);					
				}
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
}
