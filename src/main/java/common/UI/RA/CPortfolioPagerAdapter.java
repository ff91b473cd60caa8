/*
 * Builds the swipeable banner pages for a list of portfolio details, one inflated view per item.
 * instantiateItem fills each page's type label, the name joined with the period name, and the
 * signed, colored accumulated earning rate, then attaches the shared click listener. It returns
 * the view itself as the page key, so isViewFromObject can compare by identity and destroyItem can
 * remove that object directly.
 */
package common.UI.RA;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.RA.Data.CRAPortfolioList;
import common.UI.R;
import common.Util.CFormatUtil;

import java.util.ArrayList;

public class CPortfolioPagerAdapter extends PagerAdapter {

  private Context mContext;
  private ArrayList<CRAPortfolioList.CRAProtfolioListDetail> mItem;
  private View.OnClickListener mOnClickListener;

  public CPortfolioPagerAdapter(Context context, ArrayList<CRAPortfolioList.CRAProtfolioListDetail> item) {
    mContext = context;
    mItem = item;
  }

  @Override
  public int getCount() {
    return mItem.size();
  }

  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    View layout = LayoutInflater.from(mContext).inflate(R.layout.ui_ra_top_banner_layout, null);

    TextView investType = layout.findViewById(R.id.invest_type);
    TextView name = layout.findViewById(R.id.name);
    TextView earningRate = layout.findViewById(R.id.acc_earning_rate);

    // position ranges over 0 to getCount() - 1, so it indexes mItem directly.
    CRAPortfolioList.CRAProtfolioListDetail data = mItem.get(position);
    // invstTp equal to "M" chooses the first label and background; any other value, including
    // null, falls through to the second pair.
    if ("M".equals(data.invstTp)) {
      investType.setText("월간");
      investType.setBackgroundResource(R.drawable.month_tv_bg);
    } else {
      investType.setText("주간");
      investType.setBackgroundResource(R.drawable.week_tv_bg);
    }

    name.setText(data.portfolioName + data.periodName);

    int textColor;
    String temp = data.accEarningRate;
    // accEarningRate must parse as a number: a null or non-numeric string makes parseDouble throw,
    // and no page is built. For example, "1.25" becomes "+1.25%" with change-type color 2, "-0.5"
    // becomes "-0.5%" with color 5, and "0.00" becomes "0.00%" with color 3.
    if (Double.parseDouble(temp) > 0) {
      textColor = CFormatUtil.getChangeTypeColor(mContext, 2);
      temp = "+" + temp + "%";
    } else if (Double.parseDouble(temp) < 0) {
      textColor = CFormatUtil.getChangeTypeColor(mContext, 5);
      // the value already carries its minus sign
      temp = temp + "%";
    } else {
      textColor = CFormatUtil.getChangeTypeColor(mContext, 3);
      temp = temp + "%";
    }

    earningRate.setTextColor(textColor);
    earningRate.setText(temp);

    // The listener is read when the page is built, so setOnClickListener must run before pages are
    // instantiated; pages built earlier keep a null listener.
    layout.setOnClickListener(mOnClickListener);

    container.addView(layout);
    return layout;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return object == view;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  public void setOnClickListener(View.OnClickListener clickListener) {
    mOnClickListener = clickListener;
  }


}
