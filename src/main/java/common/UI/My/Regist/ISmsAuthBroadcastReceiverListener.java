/*
 * Callback that is handed a number string when an SMS arrives.
 */
package common.UI.My.Regist;

public interface ISmsAuthBroadcastReceiverListener {
	public void onSmsReceived(String receiverNumber);
}
