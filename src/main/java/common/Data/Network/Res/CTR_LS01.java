/*
 * Decodes the LS01 reply. The base class first splits the body into header values, and parse reads
 * lockVersion, downloadUrlLen, downloadUrl and listCnt from them in order. It then passes listCnt
 * to the base class as the repeat count and turns each repeated code/name row into a RowData. The
 * header has to be read first because the row count comes from it.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 종목 검색 조회(그룹코드 별) 응답
 *
 */
public class CTR_LS01 extends CPacketBody {

	public static final String ActionID = "LS01";
	
	public List<RowData> rowList;
	public String lockVersion;
	public String downloadUrlLen;
	public String downloadUrl;
	public int listCnt;
	
	public CTR_LS01()
	{
		// 보내기 body
		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{ 1, 2 });
		
		// 받은 body (-1: 가변길이)
		bodyFields 		= CFieldType.getFieldTypes((short) 1, new int[]{ 10, 4, -1, 2 });
		// The receive layout by width is a header of 10, 4, a variable-length value and 2, which
		// map in order to lockVersion, downloadUrlLen, downloadUrl and listCnt. Each row is a
		// 6-wide code followed by a 20-wide name.
		bodyRowFields 	= CFieldType.getFieldTypes((short) 1, new int[]{ 6, 20 });
	    CFieldType.setDataTypes(bodyFields, 2, 2);
	    CFieldType.setDataTypes(bodyRowFields, 2, 1);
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
			lockVersion		= CResUtil.getStringValue(list, idx++);
			downloadUrlLen	= CResUtil.getStringValue(list, idx++);
			downloadUrl		= CResUtil.getStringValue(list, idx++);
			listCnt			= CResUtil.getIntValue   (list, idx++);
		}
		
		// 반복부 정보
		super.rowCount = listCnt;
		// rowCount has to be set before this call, because parseRepeat is what fills
		// bodyValueRowList. If the header list was empty, listCnt keeps its earlier value, which
		// is 0 on a fresh object.
		super.parseRepeat(bodyBuffer);

		list = null;
		
		// When no rows come back, rowList stays as it was, null on a fresh object, rather than
		// becoming an empty list.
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
				rowData.code 	= CResUtil.getStringValue(list, idx++);
				rowData.name 	= CResUtil.getStringValue(list, idx++);
				
				this.rowList.add(rowData);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
	}

	static public class RowData extends CBaseData {
		
		public String code;
		public String name;
		
		public RowData() {
		}
	}
}
