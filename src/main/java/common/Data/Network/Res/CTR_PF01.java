/*
 * Sends a 1-wide selector and parses the reply into a count and a list of groups, each with its id
 * and item count. parse reads the count and passes it to parseRepeat through rowCount. It then
 * turns both 2-wide row values into ints.
 */
package common.Data.Network.Res;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_PF01 extends CPacketBody
{
	// data field
	public static final String ActionID = "PF01";

	public int listCnt;				
	//row Item List
	public List<RowData> rowList;
	/**
	 * 생성자
	 * 
	 */
	public CTR_PF01()
	{

		rowList = null;
		sendBodyFields  = CFieldType.getFieldTypes(
				(short) 1, 
				new int[] { 
						1
		});
				
		bodyFields = CFieldType.getFieldTypes(
					(short) 1, 
					new int[] { 
							2
				});	

		// No setDataTypes call follows here; both columns are read with getIntValue.
		bodyRowFields = CFieldType.getFieldTypes(
				(short) 1, 
				new int[] { 
						2, //그룹아이디
						2, //관심종목 개수
			});
	}					
	
	@Override
	public void parse(byte[] body_byte) throws Exception {
		super.parse(body_byte);

		if (this.bodyValueList == null) return;

		List<String> tv = bodyValueList;
		if (tv.size() > 0) 
		{  			
			listCnt = CResUtil.getIntValue(tv, 0);
		}

		// 그리드 반복 데이터
		rowCount = listCnt;
		super.parseRepeat(body_byte);

		List<List<String>> trv = this.bodyValueRowList;
		if (trv == null || trv.size() == 0) return;

		rowList = new ArrayList<RowData>();
		// Shadows the inherited rowCount and counts the rows parseRepeat returned; rows with no
		// values are skipped.
		int rowCount = trv.size();
		for(int i=0; i<rowCount; i++)
		{
			tv = trv.get(i);
			if (tv.size() > 0)				
			{				
				RowData rd = new RowData();
				rd.grpId 	  = CResUtil.getIntValue(tv, 0);  //그룹아이디				
				rd.pfCntList  = CResUtil.getIntValue(tv, 1);  //관심종목갯수
				rowList.add(rd);					
			}
		}
	}	

	public static class RowData extends CBaseData
	{		
		public int grpId;
		public int pfCntList;

		public RowData()
		{

		}
	}


}
