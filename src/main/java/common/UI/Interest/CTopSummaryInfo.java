/*
 * Plain data holder for an event's price summary, passed into the top summary view.
 */
package common.UI.Interest;

public class CTopSummaryInfo {
    public int changeType;
    public String name;
    public String currPrice;
    public String change;
    public String changeRatio;
    public String basePrice;
}
