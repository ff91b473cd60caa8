/*
 * Decodes the LS03 major-index reply, which is nested two levels deep. A fixed header holds jangId
 * and listCnt. There are listCnt area rows, each with areaName and indexCnt, and each area row
 * carries indexCnt index entries of seven values. parse reads an area's header and its entries
 * from the same per-row value list, moving one idx counter through both. RowData and SubRowData
 * are both Serializable, so an area together with its entry list can be serialized as one object.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 주요 지수 조회
 *
 */
public class CTR_LS03 extends CPacketBody {
	
	public static final String ActionID = "LS03";
	
	public List<RowData> rowList;
	public String jangId;
	public int listCnt;
	
	/**
	 * These are change-type codes as one-character strings. The ICHANGETYPE_* constants below hold
	 * the same digits as ints, which matches SubRowData.changeType because parse reads that field
	 * as an int.
	 */
	public final static String CHANGETYPE_UP  	 = "2";
	public final static String CHANGETYPE_STAY   = "3";
	public final static String CHANGETYPE_UPPER  = "1";
	public final static String CHANGETYPE_LOWER  = "4";
	public final static String CHANGETYPE_LOW  	 = "5";
	
	
	public final static int ICHANGETYPE_UP 	   	= 2;
	public final static int ICHANGETYPE_STAY    = 3;
	public final static int ICHANGETYPE_UPPER   = 1;
	public final static int ICHANGETYPE_LOWER   = 4;
	public final static int ICHANGETYPE_LOW  	= 5;
	
	/**
	 * These are three-character codes, the same width as the code sub-field.
	 */
	public final static String CODE_KOSPI	= "101";
	public final static String CODE_KOSDAQ	= "301";
	
	public CTR_LS03()
	{
		//--------------------------------------------------------------------------------------------
		// 받은 body                     
		// 지수별 - { 지수코드/지수명/현재지수/등락구분(1/2/3/4/5)/전일대비/전일대비율/조회시간 }
		//--------------------------------------------------------------------------------------------
		int[] bodySize 	   = {1,2};
		int[] bodyRowSize  = {10,2};
		// Sub-row widths are code 3, name 20, currIndex 9, changeType 1, change 9, changeRatio 6
		// and siseTime 14. The order must match the reads inside the inner loop of parse.
		int[] bodySubRowSize  = {3,20,9,1,9,6,14};
		
		// Fields
		bodyFields 	  	  = CFieldType.getFieldTypes((short) 1, bodySize	   );
		bodyRowFields 	  = CFieldType.getFieldTypes((short) 1, bodyRowSize	   );
		bodySubRowFields  = CFieldType.getFieldTypes((short) 1, bodySubRowSize   );
				
		CFieldType.setDataTypes(bodyRowFields, 2, 0);
		// Positions 1 and 6 here are the name and siseTime sub-fields.
		CFieldType.setDataTypes(bodySubRowFields, 2, 1,6);//전길문자형식
	}
	
	
	@Override
	public void parse(byte[] bodyBuffer) throws Exception
	{
		super.parse(bodyBuffer);
		List<String> list = null;
		
		if(bodyValueList == null)
			return;

		list = bodyValueList;
		
		if(list.size() > 0)
		{
			int idx = 0;
			jangId   = CResUtil.getStringValue(list, idx++);
			listCnt  = CResUtil.getIntValue(list, idx++);
			
		}
		
		// 반복부 정보
		super.rowCount = this.listCnt;
		// rowCount must be set from the header before parseRepeat, which builds bodyValueRowList.
		super.parseRepeat(bodyBuffer);

		list = null;
		
		if(bodyValueRowList == null || bodyValueRowList.size() == 0)
			return;
		
		List<List<String>> rowList = bodyValueRowList;
		this.rowList = new ArrayList<RowData>();
		
		int size = rowList.size();
		for(int i = 0; i < size; i++)
		{
			list = rowList.get(i);
		
			if(list.size() > 0)
			{
				int idx = 0;
				RowData rowData = new RowData();
				
				rowData.areaName	   = CResUtil.getStringValue(list, idx++);
				// Each area's value list holds areaName, then indexCnt, then indexCnt groups of
				// seven. For example, with indexCnt 2 the list has 2 + 2×7 = 16 values, and the
				// second entry starts at position 9.
				rowData.indexCnt	   = CResUtil.getIntValue   (list, idx++);
				
				//subRowList
				rowData.subRowList = new ArrayList<CTR_LS03.SubRowData>();
				
				SubRowData subRowData = null;
			    int indexCnt = rowData.indexCnt;
			    
				// idx is not reset per entry, so entry j reads positions 2+7j through 8+7j of the
				// same list.
				for(int j = 0; j < indexCnt; j++)
				{ 
				
					if(list.size() > 0)
					{
						
						subRowData = new SubRowData();
						
						
						subRowData.code       = CResUtil.getStringValue(list, idx++);
						subRowData.name		  = CResUtil.getStringValue(list, idx++);		      
						// currIndex, change and changeRatio are parsed as floats here, whereas
						// LS02 keeps its price values as strings.
						subRowData.currIndex  = CResUtil.getFloatValue (list, idx++);		    
						subRowData.changeType = CResUtil.getIntValue   (list, idx++);		    
						subRowData.change     = CResUtil.getFloatValue (list, idx++);     
						subRowData.changeRatio= CResUtil.getFloatValue (list, idx++);
						subRowData.siseTime   = CResUtil.getStringValue(list, idx++);

						rowData.subRowList.add(subRowData);
						
					}
				
				}
				
				this.rowList.add(rowData);
				
			}
		
		}
		
	}
	
	
	static public class RowData extends CBaseData implements Serializable{
		
		/**
		 * Changing this value stops instances serialized with the old value from being read back.
		 */
		private static final long serialVersionUID = 5490438615029891188L;
		
		public String areaName;
		public int indexCnt;
		public List<SubRowData> subRowList = null;
		
		@Override
		public String toString() {
			String str = "areaName : " + areaName;
			String str2 = "\nindexCnt : " + indexCnt;
			return str+str2;
		}
	}
	
	static public class SubRowData extends CBaseData implements Serializable{

		private static final long serialVersionUID = -7664557791070953756L;
		
		public String code,name,siseTime;
		public int changeType; 
		public float currIndex,change, changeRatio;
		
		public String jangId = "";
		
		@Override
		public String toString()
		{
			
			String str = "code : " + code;
			String str2 = "\nname : " + name;
			String str3 = "\ncurrIndex : " + currIndex;
			String str4 = "\nchangeType : " + changeType;
			String str5 = "\nchange : " + change;
			String str6 = "\nchangeRatio : " + changeRatio;
			String str7 = "\nsiseTime : " + siseTime;
			
			return str+str2+str3+str4+str5+str6+str7;
			
		}
		
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// The dump starts with the fixed label S320, then listCnt, then each area's toString.
		// Index entries are not included.
		sb.append("S320");
		sb.append("\nlistCnt : " + listCnt);
		if(rowList != null ){
			for(int i=0;i<rowList.size();i++){
				sb.append("\n반복리스트 : "+i+"\n");
				sb.append(rowList.get(i).toString());
			}
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
	}
	
}
