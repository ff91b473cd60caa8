/*
 * Parses the IX01 sector index reply into areas, each holding its own index quotes. The header
 * gives the area count; parseRepeat then yields one value list per area that starts with a
 * ten-wide area name and a two-wide index count, followed by that many seven-value index entries,
 * and parse walks that list with a single running position. The toString methods render the result
 * as labelled text, and the Parcelable methods write nothing.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_IX01 extends CPacketBody {
	//	업종지수 화면요청
	//	업종지수 화면자료
	//	컬럼명	타입	길이	설명
	//	응답이름		S320		string
	//	List의 갯수	A2		리스트 갯수
	//	에리어명	A10		코스피,코스닥(리스트생략)
	//	지수갯수	N2		에리어별 지수갯수(리스트생략)
	//	List생략 반복 		지수갯수 만큼
	//	지수코드	A3		지수코드
	//	지수명		A20		지수명
	//	현재지수	N9		현재지수
	//	등락구분	A1		등락구분
	//	등락폭		N9		등락폭
	//	등락률		N6		등락률
	//	거래시간	A14		시세일자
	public static final String ActionID = "IX01";
	
	/** 상한가 1 */
	public static final String CHANGETYPE_UPPER = "1";
	/** 상승 2 */
	public static final String CHANGETYPE_UP = "2";
	/** 보합 3 */
	public static final String CHANGETYPE_STAY = "3";
	/** 하락 4 */
	public static final String CHANGETYPE_LOWER = "4";
	/** 하한가 5 */
	public static final String CHANGETYPE_LOW = "5";

	/** 상한가 1 */
	public static final int ICHANGETYPE_UPPER = 1;
	/** 상승 2 */
	public static final int ICHANGETYPE_UP = 2;
	/** 보합 3 */
	public static final int ICHANGETYPE_STAY = 3;
	/** 하락 4 */
	public static final int ICHANGETYPE_LOWER = 4;
	/** 하한가 5 */
	public static final int ICHANGETYPE_LOW = 5;
	
	/** KOSPI */
	public static final String CODE_KOSPI = "101";
	/** KOSDAQ */
	public static final String CODE_KOSDAQ = "301";
	
	
	/** List의 갯수 */
	public int listCnt;
	public List<RowData> rowList = null;
	

	
	/**
	 * One area row; parse adds one SubRowData per counted index to subRowList.
	 */
	public static class RowData extends CBaseData implements java.io.Serializable {
		/** 업종명 ex)KOSPI, KOSDAQ */
		public String areaName;
		/** 지수 size */
		public int indexCnt;
		/** 지수 각종 수치 */
		public List<SubRowData> subRowList = null;
		
		
		/**
		 * Prints only the area name and count, not the entries in subRowList.
		 */
		@Override
		public String toString() {
			
			String ret = "areaName : " + areaName;
			ret += "\nindexCnt : " + indexCnt;
			
			return ret;
			
		}
		
		private static final long serialVersionUID = 5490438615029891188L;
	}
	
	/**
	 * One index quote; currIndex, change and changeRatio come from CResUtil.getFloatValue, and the
	 * other fields are kept as strings.
	 */
	public static class SubRowData extends CBaseData implements java.io.Serializable {
		/** 지수코드 */
		public String code;
		/** 지수명 */
		public String name;
		/** 현재지수 */
		public float currIndex;
		/** 등락구분 */
		public String changeType;
		/** 등락폭 */
		public float change;
		/** 등락률 */
		public float changeRatio;
		/** 거래시간 */
		public String siseTime;
		
		
		
		
		@Override
		public String toString() {
			
			String ret = "code : " + code;
			ret += "\nname : " + name;
			ret += "\ncurrIndex : " + currIndex;
			ret += "\nchangeType : " + changeType;
			ret += "\nchange : " + change;
			ret += "\nchangeRatio : " + changeRatio;
			ret += "\nsiseTime : " + siseTime;
			
			return ret;
			
		}

		
		private static final long serialVersionUID = -7664557791070953756L;
	}
	
	
	public CTR_IX01() {
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{2});
		bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{10, 2});
		// Widths of one index entry: code 3, name 20, current index 9, change type 1, change 9,
		// change ratio 6, time 14, in the same order parse reads them.
		bodySubRowFields = CFieldType.getFieldTypes((short) 1, new int[]{3, 20, 9, 1, 9, 6, 14});
		
		CFieldType.setDataTypes(bodyRowFields, 2, 0);
		CFieldType.setDataTypes(bodySubRowFields, 2, 1, 6);
	}
	
	
	@Override
	public void parse(byte[] repBytes) throws Exception {
		super.parse(repBytes);
		
		if (bodyValueList == null)
			return;
		
		List<String> bodyValue = bodyValueList;

		int idx = 0;
		
		if (bodyValue.size() > 0) {
			listCnt = CResUtil.getIntValue(bodyValue, idx++);
		}
		
		// As in the other list replies, an empty header leaves listCnt unchanged and rowCount
		// takes that value.
		rowCount = listCnt;
		super.parseRepeat(repBytes);
		
		if (bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		
		List<List<String>> rowValue = bodyValueRowList;
		rowList = new ArrayList<RowData>();
		int rowValueCnt = rowValue.size();
		
		for (int i = 0; i < rowValueCnt; i++) {
			List<String> values = rowValue.get(i);
			idx = 0;
			if (values.size() > 0) {
				RowData row = new RowData();
				row.areaName = CResUtil.getStringValue(values, idx++);
				// indexCnt drives the inner loop below, so each area's value list must hold 2 + 7
				// × indexCnt values; for indexCnt 2 that is 16, with the second entry starting at
				// position 9, and indexCnt 0 leaves subRowList empty.
				row.indexCnt = CResUtil.getIntValue(values, idx++);
				
				// sub rows follow the area header within the same row value list
				row.subRowList = new ArrayList<SubRowData>();
				for (int j = 0, jk = row.indexCnt; j < jk; j++) {
					if (values.size() > 0) {
						SubRowData subRow = new SubRowData();
						subRow.code = CResUtil.getStringValue(values, idx++);
						subRow.name = CResUtil.getStringValue(values, idx++);
						subRow.currIndex = CResUtil.getFloatValue(values, idx++);
						subRow.changeType = CResUtil.getStringValue(values, idx++);
						subRow.change = CResUtil.getFloatValue(values, idx++);
						subRow.changeRatio = CResUtil.getFloatValue(values, idx++);
						subRow.siseTime = CResUtil.getStringValue(values, idx++);
						row.subRowList.add(subRow);
					}
				}
				
				rowList.add(row);
			}
		}
	}
	
	
	/**
	 * Builds a debug listing: the fixed label S320, the area count, then each area's toString
	 * under a 반복리스트 heading with its position.
	 */
	@Override
	public String toString() {
		
		StringBuilder ret = new StringBuilder();
		
		
		ret.append("S320");
		ret.append("\nlistCnt : " + listCnt);
		
		if (rowList != null) {
			for (int i = 0, ik = rowList.size(); i < ik; i++) {
				ret.append("\n반복리스트 : " + i + "\n");
				ret.append(rowList.get(i).toString());
			}
		}
		
		return ret.toString();
	}
	
	
	
	//***********************************************************
	// Parcelable implementation
	//***********************************************************
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing, so a parcel carries none of the parsed areas.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
	}
	
}
