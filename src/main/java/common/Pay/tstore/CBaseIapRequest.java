/*
 * Holds the context and plugin for one request; openPlugin picks "development" or "release" mode
 * from CTR_EX_Code.isTstoreTestMode(), and closePlugin needs openPlugin to have run first.
 */
package common.Pay.tstore;

import android.app.Activity;
import android.content.Context;

import com.skplanet.dodo.IapPlugin;

import common.Data.Network.Res.CTR_EX_Code;

public abstract class CBaseIapRequest {
	
	private Context mContext;
	protected IapPlugin mPlugin;
	
	public CBaseIapRequest(Activity activity) {
		mContext = activity;
	}
	
	protected final void openPlugin() {
		String mode = (CTR_EX_Code.isTstoreTestMode()) ? "development" : "release";
		mPlugin = IapPlugin.getPlugin(mContext, mode);
	}
	
	protected final void closePlugin() {
		mPlugin.exit();
	}
}
