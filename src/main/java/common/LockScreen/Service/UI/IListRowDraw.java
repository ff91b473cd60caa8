/*
 * Supplies background drawable resource IDs for even and odd list rows.
 */
package common.LockScreen.Service.UI;

public interface IListRowDraw {
    public int getEvenBGResID();
    public int getOddBGResID();
}
