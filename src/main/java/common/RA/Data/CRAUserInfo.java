/*
 * Holds the user fields that getRAUserInfo copies from the first CRAUserData record.
 */
package common.RA.Data;

import common.Data.CBaseData;

public class CRAUserInfo extends CBaseData
{
    public String telCd;
    public String userMdn;
    public String userLevel;
    public String userName;
}
