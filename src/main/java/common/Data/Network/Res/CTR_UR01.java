/*
 * Decodes the "UR01" update response into an update URL and its length text, using the same
 * inherited parse step as the other response bodies.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

/**
 * UPDATE 응답
 */
public class CTR_UR01 extends CPacketBody {

    public static final String ActionID = "UR01";

    /** UPDATE URL 길이 */
    public String urlLen;
    /** UPDATE URL */
    public String url;

    public CTR_UR01() {
        this.sendBodyFields = CFieldType.getFieldTypes((short) 1, new int[]{10});
        this.bodyFields = CFieldType.getFieldTypes((short) 1, new int[]{3, -1});
        CFieldType.setDataTypes(this.bodyFields, 2, 1);
    }

    @Override
    public void parse(byte[] receiveBuf) throws Exception {
        super.parse(receiveBuf);
        if (this.bodyValueList == null) return;

        List<String> tmpBodyValueList = this.bodyValueList;
        // An empty value list leaves both fields null. urlLen stays raw text and is never
        // converted with getIntValue, although it holds a length.
        if (tmpBodyValueList.size() > 0) {
            this.urlLen = CResUtil.getStringValue(tmpBodyValueList, 0);      // lenMax = 3
            this.url = CResUtil.getStringValue(tmpBodyValueList, 1);        // lenMax = -1
        }
    }

}
