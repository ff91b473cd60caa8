/*
 * Decodes the MY02 member lookup reply. Six fixed-width fields of 40, 12, 1, 11, 14 and 14 are
 * read in order into the account, ID, grade, phone number, registration time and update time, all
 * as strings. Unlike MY01, the grade is kept as a String here, and the constructor sets no send
 * layout.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 회원 조회 응답
 *
 */
public class CTR_MY02 extends CPacketBody {

	public static final String ActionID = "MY02";
	
	public String userAccount;	// 사용자 계좌번호 (주식매매용)
	public String userId;		// 사용자 ID(워프회원 확인용)
	public String userGrade;	// 사용자 등급 (1:비회원, 2:손익트레이더, 3:장운영자) 
	public String phoneNo;		// 전화번호
	public String registDate;	// 등록 일시
	public String updateDate; 	// 업데이트 일시
	
	public CTR_MY02()
	{
		//(length / data type)
		
		bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{ 40, 12, 1, 11, 14, 14 });
		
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
			// idx moves forward by one per field, so the order of these assignments must follow
			// the width array. If the list is empty, all six fields keep their earlier values.
			userAccount 	= CResUtil.getStringValue(list, idx++);
			userId 			= CResUtil.getStringValue(list, idx++);
			userGrade 		= CResUtil.getStringValue(list, idx++);
			phoneNo 		= CResUtil.getStringValue(list, idx++);
			registDate 		= CResUtil.getStringValue(list, idx++);
			updateDate 		= CResUtil.getStringValue(list, idx++);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
	}

}
