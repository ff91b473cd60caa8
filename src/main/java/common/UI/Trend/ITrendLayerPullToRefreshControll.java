/*
 * Declares the methods that set an empty-view title to a given string, a data-query state or a
 * no-data state.
 */
package common.UI.Trend;

public interface ITrendLayerPullToRefreshControll
{
    public abstract void setEmptyViewTitle(String emptyViewTitle);
    void setEmptyViewTitleDataQuery();
    void setEmptyViewTitleNoData();
}
