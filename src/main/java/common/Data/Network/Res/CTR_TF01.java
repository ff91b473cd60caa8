/*
 * Decodes the "TF01" notice response. The constructor declares the expected field widths. parse
 * then has the inherited parser split receiveBuf into bodyValueList and copies its three values
 * into the public fields.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * 공지 응답
 */
public class CTR_TF01 extends CPacketBody {

    public static final String ActionID = "TF01";

    /** 공지 내용 */
    public String noti;

    /** 공지 여부 */
    public String notiYn;

    /** 공지 길이 */
    public int notiLen;

    public CTR_TF01() {
        this.sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[0]);
        // The widths 1, 4 and -1 line up with notiYn, notiLen and noti in that order, so the wire
        // order differs from the declaration order above; notiLen gets four characters.
        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{1, 4, -1});
        CFieldType.setDataTypes(this.bodyFields, 2, 2);
    }

    @Override
    public void parse(byte[] receiveBuf) throws Exception {
        super.parse(receiveBuf);
        // With no value list, every field keeps its prior value: null, null and 0 on a fresh
        // object.
        if (this.bodyValueList == null) return;

        List<String> tmpBodyValueList = this.bodyValueList;
        if (tmpBodyValueList.size() > 0) {
            this.notiYn = CResUtil.getStringValue(tmpBodyValueList, 0);
            this.notiLen = CResUtil.getIntValue(tmpBodyValueList, 1);
            this.noti = CResUtil.getStringValue(tmpBodyValueList, 2);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
