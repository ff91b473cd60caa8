/*
 * Sends a news id layout for ND02 and parses the seven-field detail response into public fields.
 * The title and body, read from indices 3 and 6, pass through CHtmlSupportUtil.escapeHtmlCode
 * before they are stored.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CHtmlSupportUtil;
import common.Util.CResUtil;

import java.util.List;

/**
 * [기업공시] 뉴스 및 공시 조회 ( 상세 )
 */
public class CTR_ND02 extends CPacketBody {

	public static final String ActionID = "ND02";

	public String code;
	public String name;
	public String newsId;   	// 기사번호
	public String newsTitle;  	// 기사제목
	public String newsDate;   	// 기사일자
	public int newsBodyLen;     // 뉴스본문길이
	public String newsBody;		// 뉴스본문

	public CTR_ND02() {
		isZiped = false;

		sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[] {
				10
		});

		bodyFields = CFieldType.getFieldTypes((short) 1, new int[] {
				6, // '종목코드',
				20, // '종목명',
				10, // '기사번호',
				128, // '기사제목',
				14, // '기사일자',
				6, // '뉴스본문길이',
				-1 // '뉴스본문',
				});

		// Positions 1, 3 and 6 are the name, title and body fields.
		CFieldType.setDataTypes(bodyFields, 2, 1, 3, 6);
	}

	@Override
	public void parse(byte[] originData) throws Exception {

		super.parse(originData);

		if (bodyValueList == null) return; // 기초정보가 하나도 없으면...
		List<String> deviceValues = bodyValueList;
		// Nothing is assigned when the list is empty, so every field keeps its prior value, which
		// is null or 0 on a new object.
		if (deviceValues.size() > 0) {
			code = CResUtil.getStringValue(deviceValues, 0);
			name = CResUtil.getStringValue(deviceValues, 1);
			newsId = CResUtil.getStringValue(deviceValues, 2);

			newsTitle = CResUtil.getStringValue(deviceValues, 3);
			newsTitle = CHtmlSupportUtil.escapeHtmlCode(newsTitle);

			newsDate = CResUtil.getStringValue(deviceValues, 4);
			// newsBodyLen is stored as given and is not used to trim or check newsBody.
			newsBodyLen = CResUtil.getIntValue(deviceValues, 5);

			newsBody = CResUtil.getStringValue(deviceValues, 6);
			newsBody = CHtmlSupportUtil.escapeHtmlCode(newsBody);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}
}
