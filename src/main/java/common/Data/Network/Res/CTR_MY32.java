/*
 * Sends one field for MY32 and reads back one text value, svcTf, from a one-field response. parse
 * returns early when the superclass produced no values.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * [마이탭] 공지사항 팝업 사용여부 조회
 */
public class CTR_MY32 extends CPacketBody {

	public static final String ActionID = "MY32";

	public String svcTf; //서비스여부

	public CTR_MY32() {
		int[] aaa = { 1 };
		int[] bbb = { 1 };

		sendBodyFields = CFieldType.getFieldTypes((short) 1, aaa);

		bodyFields = CFieldType.getFieldTypes((short) 1, bbb);
		CFieldType.setDataTypes(bodyFields, 2, 1);
	}

	@Override
	public void parse(byte[] originData) throws Exception {

		super.parse(originData);

		if (bodyValueList == null) return; // 기초정보가 하나도 없으면...
		List<String> deviceValues = bodyValueList;

		// svcTf stays null on a new object when there are no values, so callers see null rather
		// than an empty string.
		if (deviceValues.size() > 0) {
			svcTf = CResUtil.getStringValue(deviceValues, 0);
		}
	}

}
