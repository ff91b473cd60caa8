/*
 * Reads the QT03 response for a single code: one record of thirteen fields with no repeated
 * section, requested through one send field. parse maps bodyValueList positions 0 to 12 straight
 * onto the public fields. It converts codeType, changeType and jangId to int and keeps prices,
 * change, ratio, volume and time as strings.
 */
package common.Data.Network.Res;

import android.os.Parcel;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_QT03 extends CPacketBody {
    public static final String ActionID = "QT03";

    public String code;
    public String name;
    public int codeType;
    public String currPrice;
    public int changeType;
    public String change;
    public String changeRatio;
    public String accVolume;
    public String openPrice;
    public String highPrice;
    public String lowPrice;
    public String siseTime;
    public int jangId;

    public CTR_QT03(){
        sendBodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{6});
        // Thirteen entries, one for each field parse reads, in the same order as indices 0 to 12.
        bodyFields = CFieldType.getFieldTypes((short)0x01, new int[]{6, 20, 1, 9, 1, 9, 5, 12, 9, 9, 9, 10, 1});
        CFieldType.setDataTypes(bodyFields, 2, 1, 11);
    }

    @Override
    public void parse(byte[] body) throws Exception {
        super.parse(body);

        List<String> bodyValues = bodyValueList;
        // If the base parse yields no list, or an empty one, every field keeps its prior value
        // (null or 0 on a new object).
        if (bodyValues == null)
            return;

        if (bodyValues.size() > 0) {
            code = CResUtil.getStringValue(bodyValues, 0);
            name = CResUtil.getStringValue(bodyValues, 1);
            codeType = CResUtil.getIntValue(bodyValues, 2);
            currPrice = CResUtil.getStringValue(bodyValues, 3);
            changeType = CResUtil.getIntValue(bodyValues, 4);
            change = CResUtil.getStringValue(bodyValues, 5);
            changeRatio = CResUtil.getStringValue(bodyValues, 6);
            accVolume = CResUtil.getStringValue(bodyValues, 7);
            openPrice = CResUtil.getStringValue(bodyValues, 8);
            highPrice = CResUtil.getStringValue(bodyValues, 9);
            lowPrice = CResUtil.getStringValue(bodyValues, 10);
            siseTime = CResUtil.getStringValue(bodyValues, 11);
            jangId = CResUtil.getIntValue(bodyValues, 12);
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
