/*
 * Single-method callback, checkIsNoError, that an implementer provides for its caller to invoke.
 */
package common.UI.My.Regist;

public interface ISmsAuthViewHolderControllerCallBack {
	public void checkIsNoError();
}
