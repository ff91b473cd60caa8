/*
 * Result sink for CRANetworkManager requests: success with optional data, or failure with a
 * message.
 */
package common.RA.Network;

import android.support.annotation.Nullable;

public interface IRACallback
{
    void onSuccess(@Nullable Object data);
    void onFail(String msg);
}
