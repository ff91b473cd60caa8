package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import common.Util.CCryptUtil;
import common.Util.CLog;

import java.util.Arrays;

/**
 * 중요 데이터 암호화를 위한 EditText
 * 
 * 한 번 SetText 한 문자열은, 뷰에는 마스킹되고 복호화는 오직 getText(getSecurityText)로만 
 * 복호화받아 볼 수 있는 데이터 취급 및 보관 보안성 강화
 */
public class CSecurityEditText extends EditText {
	private byte[] orisrc;
	private String encPassword;
	
	public CSecurityEditText(Context context) {
		super(context);
	}
	
	public CSecurityEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CSecurityEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 보안 데이터를 설정한다. 뷰에는 마스킹되고 실제 데이터를 다른 곳에서 보관된다.
	 * @param sectext 보안 데이터
	 */
	public void setSecurityText(String sectext) {
		// Null or empty input clears both the displayed text and the stored ciphertext.
		// getSecurityText then returns "".
		if(sectext != null && sectext.length() > 0) {
			// The view shows one '*' per character, so "abc" displays as "***". Only the encrypted
			// bytes in orisrc hold the real value.
			char[] mask = new char[sectext.length()];
			Arrays.fill(mask, '*');
			this.setText(new String(mask));
			orisrc = CCryptUtil.encrypt(sectext);
		} else {
			this.setText("");
			orisrc = null;
		}
	}

	/**
	 * 보안 데이터를 복호화해서 돌려준다
	 * @return 복호화된 보안 데이터
	 */
	public String getSecurityText() {
		if(orisrc == null) {
			return "";
		} else {
			return CCryptUtil.decrypt(orisrc);
		}
	}
	
	/**
	 * 다른 방식으로 암호화된 데이터를 보관한다
	 * @param encPassword 다른 방식으로 암호화된 데이터
	 */
	public void setEncryptText(String encPassword) {
		// Stored exactly as given and never decrypted here. getEncryptText maps null to "".
		this.encPassword = encPassword;
	}
	
	/**
	 * 다른 방식으로 암호화된 데이터를 돌려준다
	 * @return 다른 방식으로 암호화된 데이터
	 */
	public String getEncryptText() {
		if(encPassword == null) {
			return "";
		} else {
			return encPassword;
		}
	}
	
	/**
	 * onLayout 이벤트 처리 (변경된 경우에만 로그를 남기고 기본 레이아웃 처리를 수행함)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// 변경이 없으면 레이아웃 처리를 건너뜀
		if(changed) {
			if(CLog.mUseLogSetting) CLog.d("CSecurityEditText", "onLayout():changed=" + changed);
			super.onLayout(changed, left, top, right, bottom);
		}
	}
}
