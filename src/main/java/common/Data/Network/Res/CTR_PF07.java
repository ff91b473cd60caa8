/*
 * Describes the fixed-width layout of the PF07 request and response, and turns a response packet
 * into a time string, a row count and a list of RowData. The constructor fills the width tables
 * the base class works from. parse first lets the base class split the header, then hands the
 * header count back through rowCount and has the base class split the repeated rows. Finally it
 * copies each row's values by position into RowData. Values are read by index, so the order of the
 * widths and the index of each read must stay in step.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.CBaseData;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CTR_PF07 extends CPacketBody {
	public static final String ActionID = "PF07";

	//-----------------------------------------------------------------------------------------------------------------
	// 헤더부 파일
    public String siseTime = null;
    public int listCnt = 0;
	//-----------------------------------------------------------------------------------------------------------------
    // 데이터 파일
    public List<RowData> rowList = null;
	//-----------------------------------------------------------------------------------------------------------------
	public CTR_PF07()
	{
	    // Request layout: one header field two characters wide and a repeated row of one
	    // six-character field, the same width as the code field that starts each response row.
	    int[] iSendHeaderLen = { 2 };
        int[] iSendRowLen = { 6 };
        sendBodyFields = CFieldType.getFieldTypes((short) 1, iSendHeaderLen);
        sendBodyRowFields = CFieldType.getFieldTypes((short) 1, iSendRowLen);
		// 헤더부 분리자를 뺀 필드타입 데이터
		int[] iBodyLen = { 10, 2 };
		// The header is a ten-character time value followed by a two-character row count, read in
		// parse as indices 0 and 1.
		bodyFields = CFieldType.getFieldTypes((short) 1, iBodyLen);

		// 데이터부 trimmming 할 데이터 타입의 인덱스를 지정
		// 주의 !!! 종목명 데이터타입도 인덱스 설정함.
		int[] iRowLen = { 6, 20, 1, 1, 2, 1, 1, 1, 9, 1, 9, 5, 12, 9, 9, 9, 9, 9, 7, 1, 7, 5, 10, 1, };
		// 24 widths, one for each RowData field read at indices 0 to 23 in parse; together a row
		// spans 145 characters (6 + 20 + 1 + ... + 10 + 1).
		bodyRowFields = CFieldType.getFieldTypes((short) 1, iRowLen);

		// Only header index 0 (the time value) and row index 1 (the 20-character name) are marked
		// with data type 2.
		CFieldType.setDataTypes(bodyFields, 2, 0);
		CFieldType.setDataTypes(bodyRowFields, 2, 1);
	}

	@Override
    public void parse(byte[] packet) throws Exception
	{
        super.parse(packet);

        // If the base parse produced no header values, nothing else is read and rowList stays
        // null.
        if(bodyValueList == null) return ;
		List<String> hd = bodyValueList;
		if( hd.size() > 0 )
		{
		    siseTime = CResUtil.getStringValue(hd, 0);
            listCnt = CResUtil.getIntValue(hd, 1);
		}

		// The header count goes to the base class through rowCount ahead of parseRepeat; an empty
		// header leaves it at 0.
		this.rowCount = listCnt;
        super.parseRepeat(packet);

        // With no repeated rows, rowList is left null rather than empty, so callers must check for
        // null.
        if (bodyValueRowList == null || bodyValueRowList.size() == 0) return ;
		List<List<String>> rowlist = bodyValueRowList;

		rowList = new ArrayList<RowData>();
        int size = rowlist.size();
        for (int i = 0; i < size; i++)
        {
            List<String> vo = rowlist.get(i);
            // Rows with no values are skipped, so rowList may end up shorter than listCnt.
            if (vo.size() <= 0) continue;
            RowData rd = new RowData();
            rd.code = CResUtil.getStringValue(vo, 0);
            rd.name = CResUtil.getStringValue(vo, 1);
            rd.codeType = CResUtil.getStringValue(vo, 2);
            rd.manageFlag = CResUtil.getStringValue(vo, 3);
            rd.mkAlertType = CResUtil.getStringValue(vo, 4);
            rd.unfaithDiscFlag = CResUtil.getStringValue(vo, 5);
            rd.tradeSuspendFlag = CResUtil.getStringValue(vo, 6);
            rd.shortTermFlag = CResUtil.getStringValue(vo, 7);
            rd.currPrice = CResUtil.getStringValue(vo, 8);
            // changeType, predChangeType and jangId are read as ints; every other field keeps its
            // raw string.
            rd.changeType = CResUtil.getIntValue(vo, 9);
            rd.change = CResUtil.getStringValue(vo, 10);
            rd.changeRatio = CResUtil.getStringValue(vo, 11);
            rd.accVolume = CResUtil.getStringValue(vo, 12);
            rd.openPrice = CResUtil.getStringValue(vo, 13);
            rd.highPrice = CResUtil.getStringValue(vo, 14);
            rd.lowPrice = CResUtil.getStringValue(vo, 15);
            rd.upperPrice = CResUtil.getStringValue(vo, 16);
            rd.lowerPrice = CResUtil.getStringValue(vo, 17);
            rd.predPrice = CResUtil.getStringValue(vo, 18);
            rd.predChangeType = CResUtil.getIntValue(vo, 19);
            rd.predChange = CResUtil.getStringValue(vo, 20);
            rd.predChangeRatio = CResUtil.getStringValue(vo, 21);
            rd.predVolume = CResUtil.getStringValue(vo, 22);
            rd.jangId = CResUtil.getIntValue(vo, 23);
            rowList.add(rd);
        }
	}

    public static class RowData extends CBaseData
    {
        public String code;
        public String name;
        public String codeType;
        public String manageFlag;
        public String mkAlertType;
        public String unfaithDiscFlag;
        public String tradeSuspendFlag;
        public String shortTermFlag;
        public String currPrice;
        public int changeType;
        public String change;
        public String changeRatio;
        public String accVolume;
        public String openPrice;
        public String highPrice;
        public String lowPrice;
        public String upperPrice;
        public String lowerPrice;
        public String predPrice;
        public int predChangeType;
        public String predChange;
        public String predChangeRatio;
        public String predVolume;
        public int jangId;
    }

    @Override
    public int describeContents()
    {
        // Reports no special contents such as file descriptors, as the Parcelable contract
        // expects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
