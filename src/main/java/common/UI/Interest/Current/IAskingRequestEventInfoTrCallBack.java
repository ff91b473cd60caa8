/*
 * Completion callback for an asking-price request, reporting either success or failure.
 */
package common.UI.Interest.Current;

public interface IAskingRequestEventInfoTrCallBack {
    public void onRequestProcessComplete();
    public void onRequestProcessFailed();
}
