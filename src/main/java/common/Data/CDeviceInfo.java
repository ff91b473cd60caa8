package common.Data;

/**
 * 사용 중인 단말기에 대한 정보 <br>
 */
public class CDeviceInfo extends CBaseData
{
    /** 단말모델 */
    public String model = "";
    /** 단말 OS Version */
    public String osVersion = "";
    /** 단말 UUID **/
    public String deviceID = "";
    /** 단말 번호 (심카드 미장착시 null 가능) **/
    public String phoneNumber = "";
    /** 단말 고유번호 **/
    public String androidId = "";
    /** 공인 IP **/
    public String pubIpAddr = "";
    /** 현재 IP **/
    public String ipAddr = "";
    /** MAC 주소**/
    public String macAddr = "";
    /** 인증을 사용하지 않을때 MAC주소 **/
    public String macAddrOnly = "";
    /** 코스콤 인증서버 접속용 MAC 주소 **/
    public String ksMacAddr = "";
    /** 안드로이드 ID **/
    public String ksAndroidId = "";
    /** 캐리어 정보 **/
    public String operatorAgencyType = "";
    /** 심카드 상태**/
    public boolean simReady = false;
    /** 정보가 정상적으로 수집되었는지 여부 **/
    public boolean pollingSuccess = false;
}
