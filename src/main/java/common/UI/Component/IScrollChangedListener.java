/*
 * Callback receiving scroll coordinates together with horizontal and vertical deltas.
 */
package common.UI.Component;

public interface IScrollChangedListener
{
	public abstract void onScrollChanged(int scrollX, int scrollY, int deltaX, int deltaY);
}
