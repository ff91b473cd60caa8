/*
 * Holds the A003 response, a two-value body read into an int and a string. The constructor
 * declares the response layout, and parse fills the fields from the list the base class builds.
 */
package common.Data.Network.Res;

import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Util.CResUtil;

import java.util.List;

public class CTR_A003 extends CPacketBody {

    public static final String ActionID = "A003";

    // Parsed Data Fields
    public int length;
    public String title;

    public CTR_A003() {
        //response field type list( single, repeat, row )
        int[] cFieldTypeList = new int[] { 4, -1 };
        bodyFields = CFieldType.getFieldTypes((short) 1, cFieldTypeList);
        CFieldType.setDataTypes(bodyFields, 2, 1);
    } // end : CTR_A003

    @Override
    public void parse(byte[] body) throws Exception {

        super.parse(body);
        if (bodyValueList == null) return;

        List<String> bodyValue = bodyValueList;
        // The local length hides the length field, so the field is written through this.length
        // below.
        int length = bodyValue.size();
        // An empty value list leaves length and title unchanged.
        if (length <= 0) {
            return;
        }

        this.length = CResUtil.getIntValue(bodyValue, 0);
        this.title = CResUtil.getStringValue(bodyValue, 1);
    }

}
