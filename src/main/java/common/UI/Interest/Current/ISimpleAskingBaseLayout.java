/*
 * Variants of the flag and event updates that also take a completion callback for the request.
 */
package common.UI.Interest.Current;

import common.Data.CEventInfo;

public interface ISimpleAskingBaseLayout {
    void updateViewFlag(int flag, IAskingRequestEventInfoTrCallBack callBack);
    void onUpdateEventChanged(CEventInfo eventInforesult, IAskingRequestEventInfoTrCallBack callBack);
}
