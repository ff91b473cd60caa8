/*
 * Keeps references to the chart type buttons and groups, and sets which chart type is checked and
 * whether the minute picker is shown. The fields are public and filled in from outside; every
 * method dereferences them without a null check, so the widgets a method touches must be assigned
 * before it is called. The day, week, month and tick buttons and the single minute button sit in
 * one row. The seven interval buttons sit in chartMinuteGroup. Portrait setup hides the minute
 * group and labels the minute button with the chosen interval. showTypeMin later reveals the group
 * with the matching interval checked.
 */
package common.UI.Chart;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class CChartControlHolder {

    public View chartPopupView;

    public RadioGroup chartTypeGroup;
    public RadioButton chartTypeTickBtn;
    public RadioButton chartTypeDayBtn;
    public RadioButton chartTypeWeekBtn;
    public RadioButton chartTypeMonthBtn;

    /**
     * The single entry for all minute charts; its text is set to the chosen interval, such as
     * "5분", by showTypeMin and setChartTypeForPortrait.
     */
    public RadioButton chartTypeMinBtn;

    public Button fullModeBtn;

    /**
     * Holds the seven interval buttons; only showTypeMin and hideTypeMin change its visibility.
     */
    public RadioGroup chartMinuteGroup;
    public RadioButton chartType1MinBtn;
    public RadioButton chartType60MinBtn;
    public RadioButton chartType30MinBtn;
    public RadioButton chartType15MinBtn;
    public RadioButton chartType10MinBtn;
    public RadioButton chartType5MinBtn;
    public RadioButton chartType3MinBtn;

    /**
     * Labels the minute button and checks the matching interval before revealing the group, so it
     * opens with the current interval selected.
     */
    public void showTypeMin(int chartType) {
        // A type with no minute case, such as a day chart, changes no label or check, but the
        // group is still shown.
        switch (chartType) {
            case IChartDefine.CHART_1MINUTE:
                chartTypeMinBtn.setText("1분");
                chartType1MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_3MINUTE:
                chartTypeMinBtn.setText("3분");
                chartType3MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_5MINUTE:
                chartTypeMinBtn.setText("5분");
                chartType5MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_10MINUTE:
                chartTypeMinBtn.setText("10분");
                chartType10MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_15MINUTE:
                chartTypeMinBtn.setText("15분");
                chartType15MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_30MINUTE:
                chartTypeMinBtn.setText("30분");
                chartType30MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_60MINUTE:
                chartTypeMinBtn.setText("60분");
                chartType60MinBtn.setChecked(true);
                break;
        }

        // Runs after the switch for every input, including unknown types.
        chartMinuteGroup.setVisibility(View.VISIBLE);
    }

    public void hideTypeMin() {
        // INVISIBLE keeps the group's layout space, unlike GONE, so the surrounding views do not
        // shift when it toggles.
        chartMinuteGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * 0: day, 1: week, 2: month, 3: tick, 101..160: minute charts.
     */
    public void setChartTypeForLandscape(int chartType) {
        // Only checks a button; the minute button's label and the minute group's visibility are
        // left as they are, and an unmatched type changes nothing.
        switch (chartType) {
            case IChartDefine.CHART_DAY:
                chartTypeDayBtn.setChecked(true);
                break;
            case IChartDefine.CHART_WEEK:
                chartTypeWeekBtn.setChecked(true);
                break;
            case IChartDefine.CHART_MONTH:
                chartTypeMonthBtn.setChecked(true);
                break;
            case IChartDefine.CHART_TICK:
                chartTypeTickBtn.setChecked(true);
                break;
            case IChartDefine.CHART_1MINUTE:
                chartType1MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_3MINUTE:
                chartType3MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_5MINUTE:
                chartType5MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_10MINUTE:
                chartType10MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_15MINUTE:
                chartType15MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_30MINUTE:
                chartType30MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_60MINUTE:
                chartType60MinBtn.setChecked(true);
                break;
        }
    }

    /**
     * Hides the minute group and checks the button for the given chart type;
     * minute types also label and check the minute button.
     */
    public void setChartTypeForPortrait(int chartType) {

        // Runs before the switch, so the minute group ends up hidden for every type, even a minute
        // type or an unknown one.
        hideTypeMin();

        switch (chartType) {
            case IChartDefine.CHART_DAY://일
            case IChartDefine.CHART_WEEK://주
            case IChartDefine.CHART_MONTH://월
            case IChartDefine.CHART_TICK://틱
            {
                // These four types need nothing beyond a checked button, so the landscape mapping
                // is reused rather than duplicated.
                setChartTypeForLandscape(chartType);
                break;
            }
            case IChartDefine.CHART_1MINUTE://1분
            {
                // Checks the interval inside the hidden group as well, so a later showTypeMin call
                // opens with it already selected.
                chartType1MinBtn.setChecked(true);

                // For example, CHART_1MINUTE hides the group, checks chartType1MinBtn, then sets
                // the minute button's text to "1분" and checks it.
                chartTypeMinBtn.setText("1분");
                chartTypeMinBtn.setChecked(true);
                break;
            }
            // The remaining minute cases follow the 1-minute pattern, each with its own interval
            // button and label.
            case IChartDefine.CHART_3MINUTE://3분
            {
                chartType3MinBtn.setChecked(true);

                chartTypeMinBtn.setText("3분");
                chartTypeMinBtn.setChecked(true);
                break;
            }
            case IChartDefine.CHART_5MINUTE://5분
            {
                chartType5MinBtn.setChecked(true);

                chartTypeMinBtn.setText("5분");
                chartTypeMinBtn.setChecked(true);
                break;
            }
            case IChartDefine.CHART_10MINUTE://10분
            {
                chartType10MinBtn.setChecked(true);

                chartTypeMinBtn.setText("10분");
                chartTypeMinBtn.setChecked(true);
                break;
            }
            case IChartDefine.CHART_15MINUTE://15분
            {
                chartType15MinBtn.setChecked(true);

                chartTypeMinBtn.setText("15분");
                chartTypeMinBtn.setChecked(true);
                break;
            }
            case IChartDefine.CHART_30MINUTE://30분
            {
                chartType30MinBtn.setChecked(true);

                chartTypeMinBtn.setText("30분");
                chartTypeMinBtn.setChecked(true);
                break;
            }
            case IChartDefine.CHART_60MINUTE://60분
            {
                chartType60MinBtn.setChecked(true);

                chartTypeMinBtn.setText("60분");
                chartTypeMinBtn.setChecked(true);
                break;
            }
        }
    }

    @Deprecated
    public void setChartType(int chartType) {
        // Uses the same type-to-button mapping as setChartTypeForLandscape. It only checks a
        // button, and an unmatched type changes nothing.
        switch (chartType) {
            case IChartDefine.CHART_DAY:
                chartTypeDayBtn.setChecked(true);
                break;
            case IChartDefine.CHART_WEEK:
                chartTypeWeekBtn.setChecked(true);
                break;
            case IChartDefine.CHART_MONTH:
                chartTypeMonthBtn.setChecked(true);
                break;
            case IChartDefine.CHART_TICK:
                chartTypeTickBtn.setChecked(true);
                break;
            case IChartDefine.CHART_1MINUTE:
                chartType1MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_3MINUTE:
                chartType3MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_5MINUTE:
                chartType5MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_10MINUTE:
                chartType10MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_15MINUTE:
                chartType15MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_30MINUTE:
                chartType30MinBtn.setChecked(true);
                break;
            case IChartDefine.CHART_60MINUTE:
                chartType60MinBtn.setChecked(true);
                break;

        }
    }
}
