/*
 * Describes a request carrying a kind, a group id, a count of added items and a position, followed
 * by repeated 6-wide codes; the reply is not parsed and nothing is parceled.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;

public class CTR_PF04 extends CPacketBody
{
	// data field
	public static final String ActionID = "PF04";

	/**
	 * 생성자
	 * 
	 */
	public CTR_PF04()
	{		
		sendBodyFields  = CFieldType.getFieldTypes(
				(short) 1, 
				new int[] { 
						1, // 구분( "1"단순 "2"업종 )
						2, // 그룹ID
						2, // 추가 그룹갯수
						2  // 추가된 기존그룹순번				
			});

		
		sendBodyRowFields = CFieldType.getFieldTypes(
				(short) 1,
				new int[] {
						6 // 종목코드 or 업종코드								
			});		
	}

	@Override
	public void parse(byte[] body_byte) throws Exception {  

	}

	@Override 
	public int describeContents() { 
		return 0; 
	}

	@Override 
	public void writeToParcel(Parcel dest, int flags) {

	}
}
