/*
 * Holds one process-wide list of branch records for the firm chosen last, filled by addBranches
 * and read by the search screen. Each call clears the list, then picks a loader from the firm
 * code. Most loaders read a bundled asset "branches_info_<code>.txt" of newline-separated,
 * tab-separated rows, and each maps different column positions to name, address, phone, longitude
 * and latitude. Code "5" instead streams XML from a URL held in a string resource and builds one
 * record per item element, formatting phone numbers on the way. Codes without a loader, unknown
 * codes and null load nothing.
 */
package common.UI.Map;

import android.content.Context;
import android.content.res.AssetManager;

import common.UI.R;
import common.Util.CLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** 지점정보 */
public class CFindBranchInfoList extends ArrayList<CFindBranchInfo> {

	private static final long serialVersionUID = 1973667292404099146L;

    private static final String TAG = CFindBranchInfoList.class.getSimpleName();

    /**
     * Created eagerly; the private constructor keeps this the only instance, so every caller
     * shares one list.
     */
    private static CFindBranchInfoList instance = new CFindBranchInfoList();

    private CFindBranchInfoList() {}
    
    public static CFindBranchInfoList getInstance() {
        return instance;
    }

    /**
     * stream 에서 fixed length byte array 를 읽는다.
     * @throws Exception
     */
    private int read(InputStream is, byte[] b, int off) throws Exception {
        // Loops until the buffer is full from off to its end, because one read call may return
        // fewer bytes; e.g. a 10-byte buffer may fill as 6 then 4. Returns the count read, and
        // throws IOException if the stream ends first.
        int len = b.length - off;
        int readtotal = 0;
        int readcnt = 0;
        while (readtotal < len) {
            readcnt = is.read(b, off+readtotal, len-readtotal);
            if (readcnt == -1) {
                throw new IOException("stream EOF [returned " + readcnt + "]");
            }
            readtotal += readcnt;
        }
        return readtotal;
    }

	/***
	 * 증권사 코드별 지점 리스트를 불러온다
	 * @param context Context
	 * @param forFirmCode String
	 */
    public void addBranches(Context context, String forFirmCode) {
    	// Cleared first so branches of a previously loaded firm never mix with the new ones.
    	clear();
		if (CLog.mUseLogSetting) CLog.d(TAG, "stockFirmCode=" + forFirmCode);
		try {
			// These codes and any unlisted code fall through with nothing added.
			if ("1".equals(forFirmCode) || "2".equals(forFirmCode)) {
			} else if ("3".equals(forFirmCode)) {
				parseSKBranchInfo(context, forFirmCode);
			} else if ("4".equals(forFirmCode)) {
                parseDYBranchInfo(context, forFirmCode);
			} else if ("5".equals(forFirmCode)) {
                parseHDBranchInfo(context, forFirmCode);
			} else if ("6".equals(forFirmCode) || "7".equals(forFirmCode)) {
			} else if ("8".equals(forFirmCode)) {
                parseSYBranchInfo(context, forFirmCode);
			} else if ("A".equals(forFirmCode)) {
			} else if ("B".equals(forFirmCode)) {
                parseNHBranchInfo(context, forFirmCode);
			} else if ("C".equals(forFirmCode) || "D".equals(forFirmCode) || "E".equals(forFirmCode)) {
			} else if ("F".equals(forFirmCode)) {
                parseWTBranchInfo(context, forFirmCode);
			} else if ("G".equals(forFirmCode)) {
                parseTXBranchInfo(context, forFirmCode);
			} else if ("H".equals(forFirmCode)) {
				parseSHBranchInfo(context, forFirmCode);
			} else if ("I".equals(forFirmCode)) {
				parseDSBranchInfo(context, forFirmCode);
			} else if ("J".equals(forFirmCode) || "P".equals(forFirmCode)) {
			} else if ("Z".equals(forFirmCode)) {
			}
		} catch (Exception e) {
			// Any loader failure is only logged, so rows added before the failure stay in the
			// list.
			CLog.e(TAG,"addBranches", e);
		}
    }

	private void parseSKBranchInfo(Context context, String forFirmCode) throws Exception {
		// The asset name comes from the code, e.g. "3" opens "branches_info_3.txt".
		InputStream is = context.getResources().getAssets().open("branches_info_" + forFirmCode + ".txt", AssetManager.ACCESS_BUFFER);

		// The buffer is sized from available(), and read either fills it completely or throws.
		byte[] b = new byte[is.available()];
		this.read(is, b, 0);
		is.close();

		// Decoded with the platform default charset, so the asset's bytes must be in that
		// encoding.
		String result = new String(b);
		CFindBranchInfo obj;
		String[] tokens;

		// One branch per line; trailing empty strings are dropped by split, and a carriage return
		// before a newline stays at the end of that line's last field.
		tokens = result.split("\n");
		if (CLog.mUseLogSetting) CLog.d(TAG, "token length=" + tokens.length);
		for (int i=0,size=tokens.length; i<size; i++) {
			String[] tk = tokens[i].split("\t");
			if (CLog.mUseLogSetting) CLog.d(TAG, "[" + i + "] length=" + tk.length);
			obj = new CFindBranchInfo();
			// Columns: 0 name, 2 address, 3 phone, 4 longitude, 5 latitude; a row with fewer than
			// 6 fields throws out of bounds, which stops loading at that row.
			obj.setName(tk[0]);
			obj.setAddress(tk[2]);
			obj.setPhoneNo(tk[3]);
			obj.setLongitude(tk[4]);
			obj.setLatitude(tk[5]);
			this.add(obj);
		}
	}

	private void parseDYBranchInfo(Context context, String forFirmCode) throws Exception {
		InputStream is = context.getResources().getAssets().open("branches_info_" + forFirmCode + ".txt", AssetManager.ACCESS_BUFFER);

		byte[] b = new byte[is.available()];
		this.read(is, b, 0);
		is.close();

		String result = new String(b);
		CFindBranchInfo obj;
		String[] tokens;

		tokens = result.split("\n");
		if (CLog.mUseLogSetting) CLog.d(TAG, "token length=" + tokens.length);
		for (int i=0,size=tokens.length; i<size; i++) {
			String[] tk = tokens[i].split("\t");
			if (CLog.mUseLogSetting) CLog.d(TAG, "[" + i + "] length=" + tk.length);
			obj = new CFindBranchInfo();
			// This format needs at least 10 columns: name 2, address built from column 5, a
			// newline and column 9, phone 6, longitude 7, latitude 8.
			obj.setName(tk[2]);
			obj.setAddress(tk[5] + "\n" + tk[9]);
			obj.setPhoneNo(tk[6]);
			obj.setLongitude(tk[7]);
			obj.setLatitude(tk[8]);
			this.add(obj);
		}
	}

	/**
	 * Parsing XML
	 */
	private void parseHDBranchInfo(Context context, String stockFirmCode) throws Exception{

		final String HD_BRANCH_TAG = "item";
		final String HD_BRANCH_NAME = "branchName";
		final String HD_BRANCH_ADDRESS = "address";
		final String HD_BRANCH_PHONE_NO = "phoneNo";
		final String HD_BRANCH_LATITUDE = "latitude";
		final String HD_BRANCH_LONGITUDE = "longitude";
		// The branch list location is read from a string resource, not hardcoded.
		final String HD_BRANCH_LIST_URL = context.getString(R.string.branch_list_url);

        CLog.i(TAG, "Get Branch List Beginning");
        CLog.d(TAG, "Before Branch List Size  : " + CFindBranchInfoList.getInstance().size());

        URL url = new URL(HD_BRANCH_LIST_URL);
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();

        InputStream in = url.openStream();
        try {
        // The response body is decoded as EUC-KR.
        xpp.setInput( in, "EUC-KR");

        int eventType = xpp.getEventType();
        String tagName = null;
        CFindBranchInfo branchInfo = null;

        //지점정보를 담을 변수
        CFindBranchInfoList obj = CFindBranchInfoList.getInstance();
        //Get 지점정보
        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT :
                    break;
                case XmlPullParser.START_TAG :
                    // Each item start begins a new record; every start tag's name is remembered so
                    // the text that follows is routed to the matching field.
                    if ( xpp.getName().trim().equals(HD_BRANCH_TAG) ){
                        branchInfo = new CFindBranchInfo();
                    }
                    tagName = xpp.getName().trim();
                    break;
                case XmlPullParser.TEXT :
                    // Whitespace-only text between tags is skipped, and text under unlisted tags
                    // is ignored.
                    if ( xpp.getText().trim().length() > 0 ) {
                        if ( tagName.equals(HD_BRANCH_NAME) ) {
                            branchInfo.setName(xpp.getText().trim());
                        } else if ( tagName.equals(HD_BRANCH_ADDRESS) ) {
                            branchInfo.setAddress(xpp.getText().trim());
                        } else if ( tagName.equals(HD_BRANCH_PHONE_NO) ) {
                            // Phone text is passed untrimmed because phoneNumberParsing trims and
                            // strips spaces itself.
                            branchInfo.setPhoneNo(phoneNumberParsing(xpp.getText()));
                        } else if ( tagName.equals(HD_BRANCH_LATITUDE) ) {
                            branchInfo.setLatitude(xpp.getText().trim());
                        } else if ( tagName.equals(HD_BRANCH_LONGITUDE) ) {
                            branchInfo.setLongitude(xpp.getText().trim());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG :
                    if ( xpp.getName().trim().equals(HD_BRANCH_TAG) ){
                        // The record is appended when its item closes, on the singleton, which is
                        // this same list.
                        obj.add(branchInfo);
                    }
                    break;

            }
            eventType = xpp.next();
        }
        } finally {
            // The network stream is closed even when parsing throws.
            in.close();
        }
	}

    /**
     * 전화번호 포맷
     */
    private String phoneNumberParsing(String phoneNumber){
        // Strips spaces and inserts dashes: a 2-digit area code when the number starts with "02",
        // otherwise 3, then the middle part, then the last 4 digits. "0212345678" gives
        // "02-1234-5678" and "031 123 4567" gives "031-123-4567". Null or too-short input makes
        // the substring calls throw and yields "", e.g. "1234" has firstIdx 3 and secondIdx 0.
        String resultPhoneNumber = "";

        try{
            int firstIdx;
            int secondIdx;
            String tempPhoneNumber = phoneNumber.trim().replace(" ", "");
            int phoneNolength = tempPhoneNumber.length();
            if ( tempPhoneNumber.indexOf("02") == 0 ) {
                firstIdx = 2;
            } else {
                firstIdx = 3;
            }
            secondIdx = phoneNolength - 4;

            StringBuffer sb = new StringBuffer();
            sb.append(tempPhoneNumber.substring(0,firstIdx)).append("-")
                    .append(tempPhoneNumber.substring(firstIdx,secondIdx)).append("-")
                    .append(tempPhoneNumber.substring(secondIdx,phoneNolength));

            resultPhoneNumber = sb.toString();

        }catch(Exception e){
            resultPhoneNumber = "";
        }
        return resultPhoneNumber;
    }

	private void parseSYBranchInfo(Context context, String forFirmCode) throws Exception {
		InputStream is = context.getResources().getAssets().open("branches_info_" + forFirmCode + ".txt", AssetManager.ACCESS_BUFFER);

		byte[] b = new byte[is.available()];
		this.read(is, b, 0);
		is.close();

		String result = new String(b);
		CFindBranchInfo obj;
		String[] tokens;

		tokens = result.split("\n");
		if (CLog.mUseLogSetting) CLog.d(TAG, "token length=" + tokens.length);
		for (int i=0,size=tokens.length; i<size; i++) {
			String[] tk = tokens[i].split("\t");
			if (CLog.mUseLogSetting) CLog.d(TAG, "[" + i + "] length=" + tk.length);
			obj = new CFindBranchInfo();
			// Columns: 0 name, 1 address, 2 phone, 3 latitude, 4 longitude.
			obj.setName(tk[0]);
			obj.setAddress(tk[1]);
			obj.setPhoneNo(tk[2]);
			obj.setLongitude(tk[4]);
			obj.setLatitude(tk[3]);
			this.add(obj);
		}
	}

	private void parseNHBranchInfo(Context context, String forFirmCode) throws Exception {
		InputStream is = context.getResources().getAssets().open("branches_info_" + forFirmCode + ".txt", AssetManager.ACCESS_BUFFER);

		byte[] b = new byte[is.available()];
		this.read(is, b, 0);
		is.close();

		String result = new String(b);
		CFindBranchInfo obj;
		String[] tokens;

		tokens = result.split("\n");
		if (CLog.mUseLogSetting) CLog.d(TAG, "token length=" + tokens.length);
		for (int i=0,size=tokens.length; i<size; i++) {
			String[] tk = tokens[i].split("\t");
			if (CLog.mUseLogSetting) CLog.d(TAG, "[" + i + "] length=" + tk.length);
			obj = new CFindBranchInfo();
			// Columns: 0 name, 1 address, 2 longitude, 3 latitude, 4 phone.
			obj.setName(tk[0]);
			obj.setAddress(tk[1]);
			obj.setPhoneNo(tk[4]);
			obj.setLongitude(tk[2]);
			obj.setLatitude(tk[3]);
			this.add(obj);
		}
	}

	private void parseWTBranchInfo(Context context, String forFirmCode) throws Exception {
		InputStream is = context.getResources().getAssets().open("branches_info_" + forFirmCode + ".txt", AssetManager.ACCESS_BUFFER);

		byte[] b = new byte[is.available()];
		this.read(is, b, 0);
		is.close();

		String result = new String(b);
		CFindBranchInfo obj;
		String[] tokens;

		tokens = result.split("\n");
		if (CLog.mUseLogSetting) CLog.d(TAG, "token length=" + tokens.length);
		for (int i=0,size=tokens.length; i<size; i++) {
			String[] tk = tokens[i].split("\t");
			if (CLog.mUseLogSetting) CLog.d(TAG, "[" + i + "] length=" + tk.length);
			obj = new CFindBranchInfo();
			// Same column layout as the loader for code "B".
			obj.setName(tk[0]);
			obj.setAddress(tk[1]);
			obj.setPhoneNo(tk[4]);
			obj.setLongitude(tk[2]);
			obj.setLatitude(tk[3]);
			this.add(obj);
		}
	}

	private void parseTXBranchInfo(Context context, String forFirmCode) throws Exception {
		InputStream is = context.getResources().getAssets().open("branches_info_" + forFirmCode + ".txt", AssetManager.ACCESS_BUFFER);

		byte[] b = new byte[is.available()];
		this.read(is, b, 0);
		is.close();

		String result = new String(b);
		CFindBranchInfo obj;
		String[] tokens;

		tokens = result.split("\n");
		if (CLog.mUseLogSetting) CLog.d(TAG, "token length=" + tokens.length);
		for (int i=0,size=tokens.length; i<size; i++) {
			String[] tk = tokens[i].split("\t");
			if (CLog.mUseLogSetting) CLog.d(TAG, "[" + i + "] length=" + tk.length);
			obj = new CFindBranchInfo();
			// Same column layout as the loaders for codes "B" and "F".
			obj.setName(tk[0]);
			obj.setAddress(tk[1]);
			obj.setPhoneNo(tk[4]);
			obj.setLongitude(tk[2]);
			obj.setLatitude(tk[3]);
			this.add(obj);
		}
	}

	private void parseSHBranchInfo(Context context, String forFirmCode) throws Exception {
		InputStream is = context.getResources().getAssets().open("branches_info_" + forFirmCode + ".txt", AssetManager.ACCESS_BUFFER);

		byte[] b = new byte[is.available()];
		this.read(is, b, 0);
		is.close();

		String result = new String(b);
		CFindBranchInfo obj;
		String[] tokens;

		tokens = result.split("\n");
		if (CLog.mUseLogSetting) CLog.d(TAG, "token length=" + tokens.length);
		for (int i=0,size=tokens.length; i<size; i++) {
			String[] tk = tokens[i].split("\t");
			if (CLog.mUseLogSetting) CLog.d(TAG, "[" + i + "] length=" + tk.length);
			obj = new CFindBranchInfo();
			// Columns: 0 name, 1 latitude, 2 longitude, 3 address, 4 phone.
			obj.setName(tk[0]);
			obj.setAddress(tk[3]);
			obj.setPhoneNo(tk[4]);
			obj.setLongitude(tk[2]);
			obj.setLatitude(tk[1]);
			this.add(obj);
		}
	}

	private void parseDSBranchInfo(Context context, String forFirmCode) throws Exception {
		InputStream is = context.getResources().getAssets().open("branches_info_" + forFirmCode + ".txt", AssetManager.ACCESS_BUFFER);

		byte[] b = new byte[is.available()];
		this.read(is, b, 0);
		is.close();

		String result = new String(b);
		CFindBranchInfo obj;
		String[] tokens;

		tokens = result.split("\n");
		if (CLog.mUseLogSetting) CLog.d(TAG, "token length=" + tokens.length);
		for (int i=0,size=tokens.length; i<size; i++) {
			String[] tk = tokens[i].split("\t");
			if (CLog.mUseLogSetting) CLog.d(TAG, "[" + i + "] length=" + tk.length);
			obj = new CFindBranchInfo();
			// Same column layout as the loader for code "8".
			obj.setName(tk[0]);
			obj.setAddress(tk[1]);
			obj.setPhoneNo(tk[2]);
			obj.setLongitude(tk[4]);
			obj.setLatitude(tk[3]);
			this.add(obj);
		}
	}

}
