/*
 * Parses the IP01 reply into a list of IP addresses. The request is one ten-wide field; the reply
 * header is a two-wide count, copied into rowCount so that parseRepeat reads that many rows, each
 * a two-wide length and a variable-length address.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_IP01  extends CPacketBody {
	//	IP 목록 요청
	public static final String ActionID = "IP01";
	
	public int ipCnt;
	public List<RowData> rowList = null;
	
	
	public CTR_IP01() {
		int[] sendBodyFieldSizes = new int[]{10};
		int[] bodyFieldSizes = new int[]{2};
		
		sendBodyFields = CFieldType.getFieldTypes((short) 1, sendBodyFieldSizes);
		bodyFields = CFieldType.getFieldTypes((short) 1, bodyFieldSizes);
		bodyRowFields = CFieldType.getFieldTypes((short) 1, new int[]{2, -1});
		CFieldType.setDataTypes(bodyRowFields, 2, 1);
	}
	
	
	@Override
	public void parse(byte[] repBytes) throws Exception {
		super.parse(repBytes);
		
		if (bodyValueList == null) {
			return;
		}
		
		List<String> bodyValue = bodyValueList;

		int idx = 0;
		
		if (bodyValue.size() > 0) {
			ipCnt = CResUtil.getIntValue(bodyValue, idx++);
		}
		
		rowCount = ipCnt;
		super.parseRepeat(repBytes);
		
		if (bodyValueRowList == null || bodyValueRowList.size() == 0) {
			return;
		} 
		
		List<List<String>> rowValue = bodyValueRowList;
		rowList = new ArrayList<RowData>();
		int rowValueCnt = rowValue.size();
		
		// Each non-empty row becomes one RowData with ipNoLen and ipNo in wire order; empty rows
		// are dropped, so rowList can hold fewer entries than ipCnt.
		for (int i = 0; i < rowValueCnt; i++) {
			List<String> values = rowValue.get(i);
			idx = 0;
			if (values.size() > 0) {
				RowData row = new RowData();
				row.ipNoLen = CResUtil.getIntValue(values, idx++);
				row.ipNo = CResUtil.getStringValue(values, idx++);
				rowList.add(row);
			}
		}
	}
	
	
	public static class RowData extends CBaseData {
		/** IP길이 */
		public int ipNoLen;
		/** IP 주소 */
		public String ipNo;
	}



	
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing, so parceling this object carries none of the parsed addresses.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
	}
	
}
