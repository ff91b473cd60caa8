/*
 * Declares one callback, preContentPageOut, with no arguments and no result.
 */
package common.UI.Menu;

public interface IContentPageEventListener {
	
	public void preContentPageOut();
}
