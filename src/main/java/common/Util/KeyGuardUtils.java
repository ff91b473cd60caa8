/*
 * Reports whether the device's keyguard is locked, using the KeyguardManager system service.
 */
package common.Util;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * 잠금화면(키가드) 상태.
 */
public class KeyGuardUtils
{
	/** 키가드가 표시(잠김) 중이면 true */
	public static boolean isShowKeyguard(Context context)
	{
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// A missing service counts as not locked.
		return keyguardManager != null && keyguardManager.isKeyguardLocked();
	}
}
