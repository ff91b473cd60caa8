/*
 * Builds outgoing request packets as a fixed 113-byte CPacketHeader followed by an optional body.
 * A transaction code selects a CPacketBody subclass by reflection, and that class's flags decide
 * encryption. The body is serialized, optionally extended with postData and optionally encrypted.
 * The core makeSendMSG then fills every header field from the CDataManager singletons and joins
 * header and body. Helper methods derive the device key strings (phone number, MAC or IP) used for
 * the header's mKey.
 */
package common.Data.Network;

import android.os.Build;

import common.Data.CAppInfo;
import common.Data.CDataManager;
import common.Data.CDeviceInfo;
import common.Data.CUserInfo;
import common.Network.CNetworkManager;
import common.Network.ICrypt;
import common.Util.CAESUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Arrays;

public class CPacketDataFactory {
	private static final String TAG = CPacketDataFactory.class.getSimpleName();

	/**
	 * Loads the class named CTR_ plus trcode from the Res subpackage through its public
	 * no-argument constructor; for example, LS01 resolves to common.Data.Network.Res.CTR_LS01. Any
	 * failure is logged and yields null, which the callers turn into a not-defined exception.
	 */
	public static CPacketBody getBody(String trcode) {
		String fullPackageName = "common.Data.Network.Res.CTR_"+trcode;
		CPacketBody body = null;
		try {
			Class<?> cl = Class.forName(fullPackageName);
			Constructor<?> con = cl.getConstructor();
			body = (CPacketBody) con.newInstance();			
		} catch (Exception e) {
			CLog.e(TAG, "getBody", e);
		}
		return body;
	}
	
	/**
	 * Core assembler shared by the overloads: bodyBytes must already be final (encrypted if
	 * needed) because header.size is taken from its length. The passed header is overwritten in
	 * place, so the caller holds the seq it was sent with. Returns null rather than throwing when
	 * anything fails.
	 */
	public static byte[] makeSendMSG(CPacketHeader packetHeader, ICrypt crypt, String trcode, boolean isEncrypt, boolean isZiped, byte[] bodyBytes, boolean forPush) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			CNetworkManager networkManager = CNetworkManager.getInstance();
			CDataManager dataManager = CDataManager.getInstance();
			CDeviceInfo deviceInfo = dataManager.getDeviceInfo();
			CAppInfo appInfo = dataManager.getAppInfo();
			CUserInfo userInfo = dataManager.getUserInfo();

			int bodySize = bodyBytes != null ? bodyBytes.length : 0;
			
			// rpacket ends up 1 for lock-screen codes only when the lock-screen setting is on, and
			// for every other code only when both usePushData and forPush are true.
			boolean isPostRead = appInfo.usePushData;
			
			// 잠금화면 TR코드(LS01, LS02, LS03)는 잠금화면용 설정값을 사용한다.
			if("LS01".equals(trcode) || "LS02".equals(trcode) || "LS03".equals(trcode)) isPostRead = appInfo.useLockScreenPushData;
			else if(!isPostRead || !forPush) isPostRead = false;
			
			packetHeader.headerTp = "N";
			// A null body counts as empty, so an 87-byte body gives 200 and no body gives 113.
			packetHeader.size = bodySize + CPacketHeader.HEADER_SIZE;
			packetHeader.trcode = trcode;
			packetHeader.errno = "0000";
			// On Android 10 (Q) and later with no phone number, the raw androidId is sent;
			// otherwise the 12-character key from getDeviceInfo is trimmed and passed through
			// getEncMKey.
			packetHeader.mKey = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isExistsPhoneNo() ? deviceInfo.androidId : getEncMKey(getDeviceInfo().trim());
			packetHeader.sKey = userInfo.isValidGoogleID() ? userInfo.googleID : "0000000000000";
			packetHeader.version = appInfo.versionName;
			packetHeader.model = deviceInfo.model;
			packetHeader.channel = networkManager.getChannel();
			packetHeader.encrypt = isEncrypt ? "1" : "0";
			packetHeader.rpacket = isPostRead ? "1" : "0";
			packetHeader.cont = "0";
			packetHeader.seq = CPacketHeader.createSeq();
			packetHeader.reserved = "1234";

			byte[] headerBytes = packetHeader.getBytes();
			
			if(CLog.mUseLogSetting) {
				CLog.d(TAG, "makeSendMSG:packetHeader\n"+packetHeader.toRecvString());
			}

			baos.write(headerBytes);
			if(bodySize > 0) baos.write(bodyBytes);
			baos.flush();
			return baos.toByteArray();
		} catch(Exception e) {
			CLog.e(TAG, "makeSendMSG", e);
		} finally {
			try { baos.close(); } catch (IOException e) { }
		}
		return null;
	}

	/**
	 * Returns the CAESUtil encryption of mKey, or the fixed string of nines when AES is
	 * unavailable or encrypt throws.
	 */
	public static String getEncMKey(String mKey){
		String result = "999999999999999999999999";
		CAESUtil instanceAES = CAESUtil.getInstance();
		if (instanceAES.availableAES()) {
			try {
				result = instanceAES.encrypt(mKey);
			} catch (Exception e) {
				result = "999999999999999999999999";
			}
		}
		return result;
	}
	/**
	 * Serializes only the body, with no header and no encryption; null or empty sendData returns
	 * null without resolving the body class.
	 */
	public static byte[] makeSendMSGForData(String trcode, String[] sendData) throws Exception {
		if(CLog.mUseLogSetting) { CLog.d(TAG, "makeMSG:trcode="+trcode+", values="+Arrays.toString(sendData)); }
		byte[] bodyBytes = null;
		if(sendData != null && sendData.length != 0) {
			CPacketBody body = getBody(trcode);
			if(body == null) throw new Exception(trcode+" is not defined.");
			bodyBytes = body.getSendBytes(sendData);
		}
		return bodyBytes;
	}
	/**
	 * The trcode's body class serializes sendData, and postData is appended after those bytes,
	 * e.g. 20 + 8 gives 28 bytes with postData at index 20. postData is dropped when getSendBytes
	 * returns null.
	 */
	public static byte[] makeSendMSG(CPacketHeader packetHeader, ICrypt crypt, String trcode, String[] sendData, byte[] postData, boolean forPush) throws Exception {
		if(CLog.mUseLogSetting) { CLog.d(TAG, "makeSendMSG:trcode="+trcode+", values="+Arrays.toString(sendData)); }
		CPacketBody body = getBody(trcode);
		if(body == null) throw new Exception(trcode+" is not defined.");
		boolean isEncrypt = body.isEncrypt;
		boolean isZiped = body.isZiped;
		byte[] bodyBytes = body.getSendBytes(sendData);
		if(bodyBytes != null && postData != null) {
			byte[] tempBytes = bodyBytes;
			bodyBytes = new byte[tempBytes.length+postData.length];
			CResUtil.copyArray(tempBytes, 0, bodyBytes, 0, tempBytes.length);
			CResUtil.copyArray(postData, 0, bodyBytes, tempBytes.length, postData.length);
		}
		// Encryption covers the appended postData too, and the header size then counts the
		// encrypted length.
		if(isEncrypt) {
			bodyBytes = crypt.encrypt(bodyBytes);
			if(CLog.mUseLogSetting) { CLog.d(TAG, "makeSendMSG:encrypt"); }
		}
		return makeSendMSG(packetHeader, crypt, trcode, isEncrypt, isZiped, bodyBytes, forPush);
	}
	
	/**
	 * Same flow as the field-value overload, but headerBytes are used directly as the body bytes;
	 * the body class is still loaded for its isEncrypt flag, so trcode must resolve.
	 */
	public static byte[] makeSendMSG(CPacketHeader packetHeader, ICrypt crypt, String trcode, byte[] headerBytes, byte[] postData, boolean forPush) throws Exception {
		if(CLog.mUseLogSetting) { CLog.d(TAG, "makeSendMSG:trcode="+trcode); }
		CPacketBody body = getBody(trcode);
		if(body == null) throw new Exception(trcode+" is not defined.");
		boolean isEncrypt = body.isEncrypt;
		boolean isZiped = body.isZiped;
		byte[] bodyBytes = headerBytes;
		if(bodyBytes != null && postData != null) {
			byte[] tempBytes = bodyBytes;
			bodyBytes = new byte[tempBytes.length+postData.length];
			CResUtil.copyArray(tempBytes, 0, bodyBytes, 0, tempBytes.length);
			CResUtil.copyArray(postData, 0, bodyBytes, tempBytes.length, postData.length);
		}
		if(isEncrypt) {
			bodyBytes = crypt.encrypt(bodyBytes);
			if(CLog.mUseLogSetting) { CLog.d(TAG, "makeSendMSG:encrypt"); }
		}
		return makeSendMSG(packetHeader, crypt, trcode, isEncrypt, isZiped, bodyBytes, forPush);
	}

	public static String getMacInfo() {
		return getMacInfo(12);
	}
	
	/**
	 * Takes the first non-blank of macAddr, pubIpAddr and ipAddr, else CResUtil.getIntegerString.
	 * It cuts longer keys to bodySize and passes shorter ones to getFixedString: a 17-character
	 * MAC AA:BB:CC:DD:EE:FF with bodySize 12 becomes AA:BB:CC:DD:.
	 */
	public static String getMacInfo(int bodySize) {		
		CDeviceInfo deviceInfo = CDataManager.getInstance().getDeviceInfo();
		String key = deviceInfo.macAddr;
		if(key == null || key.trim().length() == 0) {
			key = deviceInfo.pubIpAddr;
			if(key == null || key.trim().length() == 0) {
				key = deviceInfo.ipAddr;
			}
		}
		if(key == null || key.trim().length() == 0) {
			key = CResUtil.getIntegerString(null, bodySize);
		}
		if(key.length() > bodySize) {
			key = key.substring(0, bodySize);
		} else if(key.length() < bodySize) {
			key = CResUtil.getFixedString(key, bodySize);
		}
		if(CLog.mUseLogSetting) {
			CLog.d(TAG, "getMacInfo():maxLength="+bodySize+", key="+key);
		}
		return key;
	}

	public static String getDeviceInfo() {
		return getDeviceInfo(12);
	}
	
	/**
	 * Prefers the phone number, dropping a leading non-digit and turning a leading 82 into 0:
	 * +821012345678 becomes 01012345678, 11 characters, then goes to getFixedString for 12. The
	 * MAC/IP chain applies only when the number is blank.
	 */
	public static String getDeviceInfo(int bodySize) {		
		CDeviceInfo deviceInfo = CDataManager.getInstance().getDeviceInfo();
		String key = deviceInfo.phoneNumber;
		if(key != null && key.trim().length() != 0) {
			if(!Character.isDigit(key.charAt(0))) key = key.substring(1);
			if(key.startsWith("82")) key = "0"+key.substring(2);
		} else {
			key = deviceInfo.macAddr;
			if(key == null || key.trim().length() == 0) {
				key = deviceInfo.pubIpAddr;
				if(key == null || key.trim().length() == 0) {
					key = deviceInfo.ipAddr;
				}
			}
		}
		if(key == null || key.trim().length() == 0) {
			key = CResUtil.getIntegerString(null, bodySize);
		}
		if(key.length() > bodySize) {
			key = key.substring(0, bodySize);
		} else if(key.length() < bodySize) {
			key = CResUtil.getFixedString(key, bodySize);
		}
		if(CLog.mUseLogSetting) {
			CLog.d(TAG, "getDeviceInfo():maxLength="+bodySize+", key="+key);
		}
		return key;
	}

	/**
	 * Same phone-number normalization as getDeviceInfo, without length fitting; returns an empty
	 * string when the number is null or empty.
	 */
	public static String getPhoneNo(){
		String key = "";
		CDeviceInfo deviceInfo = CDataManager.getInstance().getDeviceInfo();
		String phoneNo = deviceInfo.phoneNumber;
		if(phoneNo != null) {
			if(phoneNo.length() > 0) {
				key = phoneNo;
				if(!Character.isDigit(key.charAt(0))) key = key.substring(1);
				if(key.startsWith("82")) key = "0"+key.substring(2);
			}
		}
		return key;
	}

	/**
	 * True for any non-null, non-empty number; it does not trim, so a whitespace-only value counts
	 * as present. makeSendMSG uses it to choose between androidId and the encrypted device key.
	 */
	public static boolean isExistsPhoneNo(){
		boolean result = false;
		CDeviceInfo deviceInfo = CDataManager.getInstance().getDeviceInfo();
		String phoneNo = deviceInfo.phoneNumber;
		if(phoneNo != null) {
			if(phoneNo.length() > 0) {
				result = true;
			}
		}
		return result;
	}
}
