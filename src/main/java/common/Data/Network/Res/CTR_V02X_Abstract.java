package common.Data.Network.Res;

import common.Data.Network.CPacketBody;

/**
 * 상품면허 종류
 */
public abstract class CTR_V02X_Abstract extends CPacketBody {

    /** C1:주식매매면허 */
    public static final String LICENSE_C1 = "C1";
    /** D1:장내파생면허 */
    public static final String LICENSE_D1 = "D1";
    /** D30:해외파생면허 */
    public static final String LICENSE_D30 = "D30";
    /** F3:중개면허 */
    public static final String LICENSE_F3 = "F3";

    /** SA:선물면허 */
    public static final String TYPE_SA = "SA";
    /** SB:옵션면허 */
    public static final String TYPE_SB = "SB";
    /** TA:채권면허 */
    public static final String TYPE_TA = "TA";
    /** TB:해외유가증권 */
    public static final String TYPE_TB = "TB";
    /** TT:주식면허 */
    public static final String TYPE_TT = "TT";

}
