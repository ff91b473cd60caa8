/*
 * Builds and drives a layered settings overlay for a chart view. Four nested panels (dep1 to dep4)
 * sit inside one setting layout, and each show method makes its own level and every level above it
 * visible while hiding the levels below. showDep1 binds the menu already inside dep1. The deeper
 * show methods inflate a fresh layout into their panel and wrap it in a holder. Value holders
 * preselect a control from the CChartView's current value, then save each change through
 * CChartSharedDefine and apply it to the chart. Menu holders instead pass the checked id on to the
 * next show method, so control runs showDep1 → showDep2 → showDep3PI or showDep3CandleColor →
 * showDep4*. Holders are created with new and never stored; they live on only through the
 * listeners they register.
 */
package common.UI.Chart;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

/**
 * Owns the overlay's panel references and the chart view; every inner holder reaches them through
 * the implicit outer instance, so holders only work when created from a method of this class.
 */
public class CChartSettingHolder {
	
	private final static String TAG                 = CChartSettingHolder.class.getSimpleName() ;
	
	/**
	 * Inclusive candle size bounds. The thickness seek bar gets a max of 15 - 3 = 12, so its 13
	 * positions cover sizes 3 through 15.
	 */
	private final static int CANDLE_MIN_SIZE       = 3 ;
	private final static int CANDLE_MAX_SIZE       = 15 ;
	
	/**
	 * Inclusive MA line thickness bounds: seek bar max 6 - 1 = 5, giving six positions for
	 * thickness 1 to 6.
	 */
	private final static int LINE_MIN_SIZE         = 1 ;
	private final static int LINE_MAX_SIZE         = 6 ;
	
	/**
	 * Inclusive bounds for the value read with getChartAKCount: seek bar max 10 - 5 = 5, covering
	 * counts 5 to 10.
	 */
	private final static int AK_MIN_COUNT          = 5 ;
	private final static int AK_MAX_COUNT          = 10 ;
	
	/**
	 * Taken from the parent view; used for the toast, the reset dialog and every
	 * CChartSharedDefine save in this class.
	 */
	private Context context ;
	private View parentView ;
	
	/**
	 * Outer overlay that contains all four panels; hiding it hides the whole settings UI at once.
	 */
	private LinearLayout settingView ;
	
	/**
	 * dep1 holds a fixed menu found in the parent layout. dep2 to dep4 are emptied and refilled
	 * with one inflated layout on each show call at their level.
	 */
	private LinearLayout dep1View ;
	private LinearLayout dep2View ;
	private LinearLayout dep3View ;
	private LinearLayout dep4View ;
	
	/**
	 * Inflates each level's layout with no parent, so the layout params come from the addView call
	 * that follows.
	 */
	private LayoutInflater layoutInflater ;
	
	/**
	 * Source of the current values the holders preselect and the target of every change they
	 * apply.
	 */
	private CChartView chartView ;
	
	/**
	 * Looks up the overlay and the four panels once. No lookup is null-checked, so the given view
	 * must contain all five ids or the later visibility calls throw.
	 */
	public CChartSettingHolder(View view, CChartView chartView) {
		this.parentView = view ;
		this.chartView = chartView ;
		this.context = parentView.getContext() ;
		this.layoutInflater = LayoutInflater.from(context) ;
		
		settingView = (LinearLayout)parentView.findViewById(R.id.setting_layout);
		// A click on the overlay itself closes every level.
		settingView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideDep1();
			}
		});
		
		dep1View = (LinearLayout)parentView.findViewById(R.id.dep1_layout);
		dep2View = (LinearLayout)parentView.findViewById(R.id.dep2_layout);
		dep3View = (LinearLayout)parentView.findViewById(R.id.dep3_layout);
		dep4View = (LinearLayout)parentView.findViewById(R.id.dep4_layout);
	}
	
	/**
	 * Resets in two steps: the chart returns to its default values first, then the stored chart
	 * settings are cleared. The only caller is the confirm handler of the reset dialog in
	 * DepMainHolder.
	 */
	private void setDefaultSetting()		
	{
		Toast.makeText(context, "설정 초기화", Toast.LENGTH_SHORT).show() ;
		chartView.setDefaultSetting() ;
		
		CChartSharedDefine.clearChartSetting(context) ;
	}
	
	/**
	 * Entry point of the overlay: only the outer layout and the first menu are shown. The new
	 * DepMainHolder rebinds dep1's existing buttons and clears their checks, so no submenu is
	 * preselected.
	 */
	public void showDep1() {
		settingView.setVisibility(View.VISIBLE);
		dep1View.setVisibility(View.VISIBLE);
		dep2View.setVisibility(View.GONE);
		dep3View.setVisibility(View.GONE);
		dep4View.setVisibility(View.GONE);
		
		new DepMainHolder() ;
	}
	
	/**
	 * Hides the outer layout and all four panels. Their inflated content stays attached until the
	 * next show call at that level replaces it.
	 */
	public void hideDep1() {
		settingView.setVisibility(View.GONE);
		dep1View.setVisibility(View.GONE);
		dep2View.setVisibility(View.GONE);
		dep3View.setVisibility(View.GONE);
		dep4View.setVisibility(View.GONE);
	}
	
	/**
	 * menuId is the checked id from dep1's group. menu_1 opens the PI menu, menu_2 the sub-chart
	 * type, menu_3 candle thickness and menu_4 the candle colour list. An unknown id still shows
	 * dep2, but empty.
	 */
	public void showDep2(int menuId) {
		settingView.setVisibility(View.VISIBLE);
		dep1View.setVisibility(View.VISIBLE);
		dep2View.setVisibility(View.VISIBLE);
		dep3View.setVisibility(View.GONE);
		dep4View.setVisibility(View.GONE);
		
		View view = null ;
		
		if(menuId == R.id.menu_1) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_pi_view, null, false);
			new DepPIHolder(view);
		} else if(menuId == R.id.menu_2) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_se_view, null, false);
			new DepSEHolder(view);
		} else if(menuId == R.id.menu_3) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_candle_thick_view, null, false);
			new DepCandleThickHolder(view);
		} else if(menuId == R.id.menu_4) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_candle_view, null, false);
			new DepCandleColorItemHolder(view);
		}
		
		// Old content is removed before adding, so dep2 never holds more than one inflated layout.
		dep2View.removeAllViews();
		if(view != null) {
			// Only dep2 passes explicit wrap-content params here; dep3 and dep4 take the default
			// params of their container in addView.
			dep2View.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Closes dep2 and the levels below it while leaving the overlay and first menu open.
	 */
	public void hideDep2() {
		dep2View.setVisibility(View.GONE);
		dep3View.setVisibility(View.GONE);
		dep4View.setVisibility(View.GONE);
	}
	
	/**
	 * type is the PI selection tag passed on by DepPIHolder, so that layout's tags must lie in 0
	 * to 3 for a panel to appear. Example: checking a button tagged 2 saves 2, applies it to the
	 * chart and then opens the BB options here through DepBBHolder.
	 */
	public void showDep3PI(int type) {
		settingView.setVisibility(View.VISIBLE);
		dep1View.setVisibility(View.VISIBLE);
		dep2View.setVisibility(View.VISIBLE);
		dep3View.setVisibility(View.VISIBLE);
		dep4View.setVisibility(View.GONE);
		
		View view = null ;
		
		// 0: MA, 1: AK, 2: BB, 3: EV
		switch(type) {
		case 0 :
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_ma_view, null, false);
			new DepMAHolder(view);
			break ;
		case 1 :
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_ak_view, null, false);
			new DepAKHolder(view);
			break ;
		case 2 :
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_bb_view, null, false);
			new DepBBHolder(view);
			break ;
		case 3 :
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_ev_view, null, false);
			new DepEVHolder(view);
			break ;
		}

		// Any other type leaves dep3 visible but empty after this clear.
		dep3View.removeAllViews();
		if(view != null)
		dep3View.addView(view);
	}

	/**
	 * All three ids inflate the same colour layout. Only the type constant passed to
	 * DepCandleColorHolder decides which candle colour is read and written.
	 */
	public void showDep3CandleColor(int menuId) {
		settingView.setVisibility(View.VISIBLE);
		dep1View.setVisibility(View.VISIBLE);
		dep2View.setVisibility(View.VISIBLE);
		dep3View.setVisibility(View.VISIBLE);
		dep4View.setVisibility(View.GONE);
		
		View view = null ;
		
		if(menuId == R.id.menu_1) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_candle_color_view, null, false);
			new DepCandleColorHolder(view, DepCandleColorHolder.UPPER);
		} else if(menuId == R.id.menu_2) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_candle_color_view, null, false);
			new DepCandleColorHolder(view, DepCandleColorHolder.LOWER);
		} else if(menuId == R.id.menu_3) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_candle_color_view, null, false);
			new DepCandleColorHolder(view, DepCandleColorHolder.STAY);
		}

		dep3View.removeAllViews();
		if(view != null)
		dep3View.addView(view);
	}

	/**
	 * Closes dep3 and dep4 and leaves the upper levels open.
	 */
	public void hideDep3() {
		dep3View.setVisibility(View.GONE);
		dep4View.setVisibility(View.GONE);
	}
	
	/**
	 * menuId comes from the MA menu in dep3: show flags, condition, line thickness, then one
	 * colour panel each for MA5, MA20 and MA60, which share a single layout.
	 */
	public void showDep4MA(int menuId) {
		settingView.setVisibility(View.VISIBLE);
		dep1View.setVisibility(View.VISIBLE);
		dep2View.setVisibility(View.VISIBLE);
		dep3View.setVisibility(View.VISIBLE);
		dep4View.setVisibility(View.VISIBLE);
		
		View view = null ;
		
		if(menuId == R.id.menu_1) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_ma_show_view, null, false);
			new DepMAShowHolder(view);
		} else if(menuId == R.id.menu_2) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_ma_condition_view, null, false);
			new DepMAConditionHolder(view);
		} else if(menuId == R.id.menu_3) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_ma_thick_view, null, false);
			new DepMAThickHolder(view);
		} else if(menuId == R.id.menu_4) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_ma_color_view, null, false);
			new DepMAColorHolder(view, DepMAColorHolder.MA5);
		} else if(menuId == R.id.menu_5) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_ma_color_view, null, false);
			new DepMAColorHolder(view, DepMAColorHolder.MA20);
		} else if(menuId == R.id.menu_6) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_ma_color_view, null, false);
			new DepMAColorHolder(view, DepMAColorHolder.MA60);
		}
		
		dep4View.removeAllViews();
		if(view != null)
		dep4View.addView(view);
	}

	/**
	 * AK options: menu_1 opens the count seek bar, menu_2 a single colour picker that reuses the
	 * generic PI colour layout.
	 */
	public void showDep4AK(int menuId) {
		settingView.setVisibility(View.VISIBLE);
		dep1View.setVisibility(View.VISIBLE);
		dep2View.setVisibility(View.VISIBLE);
		dep3View.setVisibility(View.VISIBLE);
		dep4View.setVisibility(View.VISIBLE);
		
		View view = null ;
		
		if(menuId == R.id.menu_1) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_ak_thick_view, null, false);
			new DepAKThickHolder(view);
		} else if(menuId == R.id.menu_2) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_pi_color_view, null, false);
			new DepAKColorHolder(view);
		} 
		
		dep4View.removeAllViews();
		if(view != null)
		dep4View.addView(view);
	}

	/**
	 * BB options. The condition picker uses the generic PI condition layout, and the three colour
	 * ids share the PI colour layout, differing only in the type passed.
	 */
	public void showDep4BB(int menuId) {
		settingView.setVisibility(View.VISIBLE);
		dep1View.setVisibility(View.VISIBLE);
		dep2View.setVisibility(View.VISIBLE);
		dep3View.setVisibility(View.VISIBLE);
		dep4View.setVisibility(View.VISIBLE);
		
		View view = null ;
		
		if(menuId == R.id.menu_1) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_pi_condition_view, null, false);
			new DepBBConditionHolder(view);
		} else if(menuId == R.id.menu_2) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_pi_color_view, null, false);
			new DepBBColorHolder(view, DepBBColorHolder.UPPER);
		} else if(menuId == R.id.menu_3) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_pi_color_view, null, false);
			new DepBBColorHolder(view, DepBBColorHolder.LOWER);
		} else if(menuId == R.id.menu_4) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_pi_color_view, null, false);
			new DepBBColorHolder(view, DepBBColorHolder.STAY);
		}
		dep4View.removeAllViews();
		if(view != null)
		dep4View.addView(view);
	}

	/**
	 * Same layout choices as showDep4BB, but bound to the EV condition and colour holders.
	 */
	public void showDep4EV(int menuId) {
		settingView.setVisibility(View.VISIBLE);
		dep1View.setVisibility(View.VISIBLE);
		dep2View.setVisibility(View.VISIBLE);
		dep3View.setVisibility(View.VISIBLE);
		dep4View.setVisibility(View.VISIBLE);
		
		View view = null ;
		
		if(menuId == R.id.menu_1) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_pi_condition_view, null, false);
			new DepEVConditionHolder(view);
		} else if(menuId == R.id.menu_2) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_pi_color_view, null, false);
			new DepEVColorHolder(view, DepEVColorHolder.UPPER);
		} else if(menuId == R.id.menu_3) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_pi_color_view, null, false);
			new DepEVColorHolder(view, DepEVColorHolder.LOWER);
		} else if(menuId == R.id.menu_4) {
			view = layoutInflater.inflate(R.layout.ui_land_chart_main_setting_pi_color_view, null, false);
			new DepEVColorHolder(view, DepEVColorHolder.STAY);
		}
		dep4View.removeAllViews();
		if(view != null)
		dep4View.addView(view);
	}
	
	/**
	 * Closes only the deepest panel.
	 */
	public void hideDep4() {
		dep4View.setVisibility(View.GONE);
	}
	
	/**
	 * Binds the first-level menu already present in dep1. Checking one of its radio buttons opens
	 * the matching dep2 panel. menu5 is a plain button that asks for confirmation before resetting
	 * all settings.
	 */
	public class DepMainHolder {
		
		public RadioGroup menuGroup ;
		
		public RadioButton menu1 ;
		public RadioButton menu2 ;
		public RadioButton menu3 ;
		public RadioButton menu4 ;
		
		public Button menu5 ;

		public DepMainHolder() {
			menuGroup = (RadioGroup)dep1View.findViewById(R.id.menu_group);
			menu1 = (RadioButton)dep1View.findViewById(R.id.menu_1);
			menu2 = (RadioButton)dep1View.findViewById(R.id.menu_2);
			menu3 = (RadioButton)dep1View.findViewById(R.id.menu_3);
			menu4 = (RadioButton)dep1View.findViewById(R.id.menu_4);
			menu5 = (Button)dep1View.findViewById(R.id.menu_5);
			
			menu5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// On confirmation the chart and the stored settings are reset first, then the
					// whole overlay is closed.
					CDialogUtil.showAlertMsg(context, "설정을 초기화 하시겠습니까?", 1, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setDefaultSetting() ;
				        	hideDep1() ;
						}
					}, null) ;
				}
			});
			
			// 첫번째 설정화면 보여질 때.
			final int len = menuGroup.getChildCount() - 1;
			
			// len is one less than the child count, so the group's last child is never cast or
			// unchecked. With five children, for example, only indices 0 to 3 are cleared.
			for(int idx = 0 ; idx < len ; ++idx) {
				RadioButton checkedRadioButton = (RadioButton)menuGroup.getChildAt(idx) ;
				
				CLog.i(TAG, "getChildCount()=" + idx + ", " + checkedRadioButton.isChecked());
				
				checkedRadioButton.setChecked(false) ;
			}
			
			// The checked button's id is passed unchanged as menuId, so the ids in dep1's group
			// must be the ones showDep2 tests.
			menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					showDep2(checkedId);
				}
			});
			
			// Keeps dep2 to dep4 hidden until a first-level item is checked.
			hideDep2() ;
		}
	}
	
	/*=========================================================
	 *=========================================================
	 * 서브 차트 타입 설정 화면 
	 *=========================================================
	 *=========================================================*/
	
	public class DepSEHolder {
		
		/**
		 * Sub-chart type picker. Each radio button's tag holds an integer type, parsed with
		 * CResUtil.getInt, and only the button equal to chartView.getChartSubType() is checked; if
		 * none matches, none is checked.
		 */
		public RadioGroup menuGroup ;
		
		public DepSEHolder(View view) {
			menuGroup = (RadioGroup)view.findViewById(R.id.menu_group);
			
			int subType = chartView.getChartSubType();
			
			// 설정되어 있는 값이랑 동일한 것이 있다면 선택 표시.
			final int childCount = menuGroup.getChildCount() ;
			
			for(int idx = 0 ; idx < childCount ; ++idx) {
				RadioButton checkedRadioButton = (RadioButton)menuGroup.getChildAt(idx) ;
				
				int type = CResUtil.getInt(checkedRadioButton.getTag().toString()) ;
				
				if(type == subType) {
					checkedRadioButton.setChecked(true);
				} else {
					checkedRadioButton.setChecked(false);
				}
			}
			
			// Registered after the preselection loop, so restoring the current type does not save
			// it again. On a change the tag value is saved and applied; no deeper panel opens.
			menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					final int selectedRadioButtonId = group.findViewById(checkedId).getId() ;
					final RadioButton selectedRadioButton = (RadioButton)group.findViewById(selectedRadioButtonId) ;
					
					int chartSubType = CResUtil.getInt(selectedRadioButton.getTag().toString()) ;
					
					CChartSharedDefine.saveSESetting(context, chartSubType);
					chartView.setChartSubType(chartSubType);
				}
			});
		}
	}
	
	
	
	
	
	
	/*=========================================================
	 *=========================================================
	 * PI 그래프 설정 영역.
	 *=========================================================
	 *=========================================================*/
	
	public class DepPIHolder {
		
		/**
		 * Uses the same tag matching as DepSEHolder, here against the chart's PI selection. Unlike
		 * the sub-chart picker, a change also opens dep3 for the chosen indicator.
		 */
		public RadioGroup menuGroup ;
		
		public DepPIHolder(View view) {
			menuGroup = (RadioGroup)view.findViewById(R.id.menu_group);
			
			int piSelection = chartView.getChartPISelection();
			
			// 설정되어 있는 값이랑 동일한 것이 있다면 선택 표시.
			final int childCount = menuGroup.getChildCount() ;
			
			for(int idx = 0 ; idx < childCount ; ++idx) {
				RadioButton checkedRadioButton = (RadioButton)menuGroup.getChildAt(idx) ;
				
				int type = CResUtil.getInt(checkedRadioButton.getTag().toString()) ;
				
				if(type == piSelection) {
					checkedRadioButton.setChecked(true);
				} else {
					checkedRadioButton.setChecked(false);
				}
			}
			
			menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					final int selectedRadioButtonId = group.findViewById(checkedId).getId() ;
					final RadioButton selectedRadioButton = (RadioButton)group.findViewById(selectedRadioButtonId) ;
					
					int piSelection = CResUtil.getInt(selectedRadioButton.getTag().toString()) ;
					
					CChartSharedDefine.savePISetting(context, piSelection);
					chartView.setChartPISelection(piSelection);
					
					// The saved tag value doubles as the showDep3PI type, so the chosen
					// indicator's options open right after it is applied.
					showDep3PI(piSelection) ;
				}
			});
		}
	}
	
	/**
	 * Menu of MA options. All buttons start unchecked because RadioGroup reports only changes;
	 * this way any tap, even on the item used last time, fires and opens dep4.
	 */
	public class DepMAHolder {
		
		public RadioGroup menuGroup ;
		
		public DepMAHolder(View view) {
			menuGroup = (RadioGroup)view.findViewById(R.id.menu_group);
			
			// 모든 항목 선택 해제.
			final int childCount = menuGroup.getChildCount() ;
			
			for(int idx = 0 ; idx < childCount ; ++idx) {
				RadioButton checkedRadioButton = (RadioButton)menuGroup.getChildAt(idx) ;
				
				checkedRadioButton.setChecked(false) ;
			}
			
			menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					showDep4MA(checkedId) ;
				}
			});
		}
	}
	
	/**
	 * Starts unchecked like DepMAHolder. The checked id opens the matching AK option in dep4.
	 */
	public class DepAKHolder {
		
		public RadioGroup menuGroup ;
		
		public DepAKHolder(View view) {
			menuGroup = (RadioGroup)view.findViewById(R.id.menu_group);
			
			// 모든 항목 선택 해제.
			final int childCount = menuGroup.getChildCount() ;
			
			for(int idx = 0 ; idx < childCount ; ++idx) {
				RadioButton checkedRadioButton = (RadioButton)menuGroup.getChildAt(idx) ;
				
				checkedRadioButton.setChecked(false) ;
			}
			
			menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					showDep4AK(checkedId) ;
				}
			});
		}
	}
	
	/**
	 * Starts unchecked like DepMAHolder. The checked id opens the matching BB option in dep4.
	 */
	public class DepBBHolder {
		
		public RadioGroup menuGroup ;

		public DepBBHolder(View view) {
			menuGroup = (RadioGroup)view.findViewById(R.id.menu_group);
			
			// 모든 항목 선택 해제.
			final int childCount = menuGroup.getChildCount() ;
			
			for(int idx = 0 ; idx < childCount ; ++idx) {
				RadioButton checkedRadioButton = (RadioButton)menuGroup.getChildAt(idx) ;
				
				checkedRadioButton.setChecked(false) ;
			}
			
			menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					showDep4BB(checkedId) ;
				}
			});
		}
	}
	
	/**
	 * Starts unchecked like DepMAHolder. The checked id opens the matching EV option in dep4.
	 */
	public class DepEVHolder {
		
		public RadioGroup menuGroup ;

		public DepEVHolder(View view) {
			menuGroup = (RadioGroup)view.findViewById(R.id.menu_group);
			
			// 모든 항목 선택 해제.
			final int childCount = menuGroup.getChildCount() ;
			
			for(int idx = 0 ; idx < childCount ; ++idx) {
				RadioButton checkedRadioButton = (RadioButton)menuGroup.getChildAt(idx) ;
				
				checkedRadioButton.setChecked(false) ;
			}
			
			menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					showDep4EV(checkedId) ;
				}
			});
		}
	}
	
	/**
	 * Candle thickness seek bar whose progress runs opposite to size: progress = max - (size - 3)
	 * and size = max - progress + 3. Example: size 5 gives progress 12 - 2 = 10, and progress 10
	 * maps back to 5. Progress 0 means 15 and progress 12 means 3.
	 */
	public class DepCandleThickHolder {
		
		public CVerticalSeekBar seekBar ;
		
		public DepCandleThickHolder(View view) {
			seekBar = (CVerticalSeekBar)view.findViewById(R.id.thick_seek_bar) ;
			
			seekBar.setMax(CANDLE_MAX_SIZE - CANDLE_MIN_SIZE);
			// The mapping adds CANDLE_MIN_SIZE itself and never reads the bar's minimum, so the
			// size range depends only on getMax and this constant.
			seekBar.setMin(CANDLE_MIN_SIZE) ;
			
			// The int cast drops any fractional part of the chart's candle size before it is
			// mapped to a progress.
			final int size = (seekBar.getMax() - ((int)chartView.getCandleSize() - CANDLE_MIN_SIZE)) ;
			
			// Set before the listener is attached, so placing the bar at the current size saves
			// nothing.
			seekBar.setProgress(size) ;
			
			seekBar.setOnSeekBarChangeListener(new CVerticalSeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(CVerticalSeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(CVerticalSeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(CVerticalSeekBar seekBar, int progress, boolean fromUser) {
					final int size = (seekBar.getMax() - progress + CANDLE_MIN_SIZE) ;
					
					if (CLog.mUseLogSetting) {
						CLog.d(TAG, "onProgressChanged:progress=" + progress
								+ ", size=" + size);
					}
					
					// Only a real size change is applied and saved, so repeated callbacks at the
					// same position cause no writes.
					if(chartView.getCandleSize() != size) {
						chartView.setCandleSize(size);
						CChartSharedDefine.saveCandleMinSetting(context, size) ;
					}
				}
			});
		}
	}
	
	/**
	 * List of candle kinds. It starts unchecked so that tapping the same kind again still fires
	 * and opens its colour panel in dep3.
	 */
	public class DepCandleColorItemHolder {
		
		public RadioGroup menuGroup ;

		public DepCandleColorItemHolder(View view) {
			menuGroup = (RadioGroup)view.findViewById(R.id.menu_group);
			
			// 모든 항목 선택 해제.
			final int childCount = menuGroup.getChildCount() ;
			
			for(int idx = 0 ; idx < childCount ; ++idx) {
				RadioButton checkedRadioButton = (RadioButton)menuGroup.getChildAt(idx) ;
				
				checkedRadioButton.setChecked(false) ;
			}
			
			menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					showDep3CandleColor(checkedId) ;
				}
			});
		}
	}
	
	/**
	 * Nine-swatch picker for one candle colour, chosen by type UPPER, STAY or LOWER. The first
	 * swatch stands for the chart's default colour; the other swatches keep the colours tagged in
	 * the layout.
	 */
	public class DepCandleColorHolder extends DepAbsColorHolder {
		
		public static final int UPPER = 1 ;
		public static final int LOWER = 3 ;
		public static final int STAY  = 2 ;
		
		/**
		 * Holds the candle type passed in; the click handler reads it to choose the saver and
		 * setter.
		 */
		private int maType ;
		
		public DepCandleColorHolder(View view, int type) {
			super(view);
			
			this.maType = type ;
			
			// A type other than the three constants leaves all three values at 0. The first swatch
			// then loses its background, and clicks save nothing because no case matches.
			int candleSelectedColor = 0;
			int defaultColor        = 0;
			int defaultRes          = 0 ;
			
			switch(maType) {
			case UPPER :
				candleSelectedColor = chartView.getChartUpperCandleColor();
				defaultColor        = CChartView.DEFAULT_UPPER_CANDLE_COLOR ;
				defaultRes          = R.drawable.int_popmenu_candle_high_default_color ;
				break ;
			case STAY :
				candleSelectedColor = chartView.getChartStayCandleColor();
				defaultColor        = CChartView.DEFAULT_STAY_CANDLE_COLOR ;
				defaultRes          = R.drawable.int_popmenu_candle_stay_default_color ;
				break ;
			case LOWER :
				candleSelectedColor = chartView.getChartLowerCandleColor();
				defaultColor        = CChartView.DEFAULT_LOWER_CANDLE_COLOR ;
				defaultRes          = R.drawable.int_popmenu_candle_low_default_color ;
				break ;
			}
			
			// Swatch 0 is repointed to the default colour. Its drawable is swapped, and its tag is
			// rebuilt as "#" plus the hex of the red, green and blue bytes, with alpha left out.
			// The matching loop and the click handler read the colour back from this tag.
			menuArray[0].setBackgroundResource(defaultRes);
			menuArray[0].setTag("#" + CFormatUtil.toHexString(new byte[] {(byte) Color.red(defaultColor), (byte) Color.green(defaultColor),
				(byte) Color.blue(defaultColor)}));
			
			final int len = menuArray.length ;
			
			// 설정되어 있는 값이랑 동일한 것이 있다면 선택 표시. 
			for(int idx = 0 ; idx < len ; ++idx) {
				// A swatch is checked only if its parsed tag equals the chart's current colour as
				// an exact int, alpha included. If nothing matches, no swatch is checked. Every
				// tag must be a string Color.parseColor accepts, or this constructor throws.
				RadioButton checkedRadioButton = menuArray[idx] ;
				
				if(android.graphics.Color.parseColor(checkedRadioButton.getTag().toString()) == candleSelectedColor) {
					checkedRadioButton.setChecked(true);
				} else {
					checkedRadioButton.setChecked(false);
				}
				
				// Clicks are handled per button instead of through the RadioGroup; the handler
				// itself keeps exactly one swatch checked.
				checkedRadioButton.setOnClickListener(mClickListener);
			}
		}
		
		/**
		 * Although it is declared after the constructor, this field initialiser runs right after
		 * super(view) and before the constructor body, so it is non-null when the loop attaches
		 * it. It checks the clicked swatch, unchecks the other eight, saves the colour and applies
		 * it to the chart.
		 */
		private View.OnClickListener mClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int len = menuArray.length ;
				
				for(int idx = 0 ; idx < len ; ++idx) {
					RadioButton checkedRadioButton = menuArray[idx] ;
					
					if(v == checkedRadioButton) {
						checkedRadioButton.setChecked(true);
						
						// 색상 설정.
						int selectedColor = android.graphics.Color.parseColor(checkedRadioButton.getTag().toString()) ;
						
						// 색상 저장.
						switch(maType) {
						case UPPER :
							CChartSharedDefine.saveCandleUpperColor(context, selectedColor);
							chartView.setChartUpperCandleColor(selectedColor);
							
							break ;
						case STAY :
							CChartSharedDefine.saveCandleStayColor(context, selectedColor);
							chartView.setChartStayCandleColor(selectedColor);
							
							break ;
						case LOWER :
							CChartSharedDefine.saveCandleLowerColor(context, selectedColor);
							chartView.setChartLowerCandleColor(selectedColor);
							
							break ;
						}
					} else {
						checkedRadioButton.setChecked(false);
					}
				}
			}
		};
	}
	
	/**
	 * Uses the same swatch logic as DepCandleColorHolder for the MA5, MA20 or MA60 line colour,
	 * with its own default drawable for each line.
	 */
	public class DepMAColorHolder extends DepAbsColorHolder {
		
		public static final int MA5   = 1 ;
		public static final int MA20  = 2 ;
		public static final int MA60  = 3 ;
		
		/**
		 * One of MA5, MA20 or MA60; it selects the getter, the default and the save target.
		 */
		private int maType ;
		
		public DepMAColorHolder(View view, int type) {
			super(view);
			
			this.maType = type ;
			
			int maAdvancedColor = 0;
			int defaultColor    = 0;
			int defaultRes      = 0 ;
			
			// Any other type leaves the zeros in place, so swatch 0 loses its background and
			// clicks save nothing.
			switch(maType) {
			case MA5 :
				maAdvancedColor = chartView.getChartMa5Color();
				defaultColor    = CChartView.DEFAULT_MA5_COLOR ;
				defaultRes      = R.drawable.int_popmenu_candle_ma5_default_color ;
				break ;
			case MA20 :
				maAdvancedColor = chartView.getChartMa20Color();
				defaultColor    = CChartView.DEFAULT_MA20_COLOR ;
				defaultRes      = R.drawable.int_popmenu_candle_ma20_default_color ;
				break ;
			case MA60 :
				maAdvancedColor = chartView.getChartMa60Color();
				defaultColor    = CChartView.DEFAULT_MA60_COLOR ;
				defaultRes      = R.drawable.int_popmenu_candle_ma60_default_color ;
				break ;
			}
			
			menuArray[0].setBackgroundResource(defaultRes);
			menuArray[0].setTag("#" + CFormatUtil.toHexString(new byte[] {(byte) Color.red(defaultColor), (byte) Color.green(defaultColor),
				(byte) Color.blue(defaultColor)}));
			
			final int len = menuArray.length ;
			
			// 설정되어 있는 값이랑 동일한 것이 있다면 선택 표시. 
			for(int idx = 0 ; idx < len ; ++idx) {
				RadioButton checkedRadioButton = menuArray[idx] ;
				
				if(android.graphics.Color.parseColor(checkedRadioButton.getTag().toString()) == maAdvancedColor) {
					checkedRadioButton.setChecked(true);
				} else {
					checkedRadioButton.setChecked(false);
				}
				
				checkedRadioButton.setOnClickListener(mClickListener);
			}
		}
		
		/**
		 * Relies on field-initialiser order like the candle picker: it is set before the
		 * constructor body attaches it.
		 */
		private View.OnClickListener mClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int len = menuArray.length ;
				
				for(int idx = 0 ; idx < len ; ++idx) {
					RadioButton checkedRadioButton = menuArray[idx] ;
					
					if(v == checkedRadioButton) {
						checkedRadioButton.setChecked(true);
						
						// 색상 설정.
						final int color = android.graphics.Color.parseColor(checkedRadioButton.getTag().toString()) ;
						
						// 색상 저장.
						switch(maType) {
						case MA5 :
							CChartSharedDefine.saveMA5Color(context, color);
							chartView.setChartMa5Color(color);
							
							break ;
						case MA20 :
							CChartSharedDefine.saveMA20Color(context, color);
							chartView.setChartMa20Color(color);
							
							break ;
						case MA60 :
							CChartSharedDefine.saveMA60Color(context, color);
							chartView.setChartMa60Color(color);
							
							break ;
						}
					} else {
						checkedRadioButton.setChecked(false);
					}
				}
			}
		};
	}
	
	/**
	 * Swatch picker for one BB line. Unlike the candle and MA pickers, swatch 0 is painted with
	 * the default colour itself via setBackgroundColor rather than with a drawable.
	 */
	public class DepBBColorHolder extends DepAbsColorHolder {
		public static final int UPPER = 1 ;
		public static final int LOWER = 3 ;
		public static final int STAY  = 2 ;
		
		private int bbType ;
		
		public DepBBColorHolder(View view, int type) {
			super(view);
			
			this.bbType = type ;
			
			int bbSelectedColor = 0;
			int defaultColor    = 0;
			
			switch(bbType) {
			case UPPER :
				bbSelectedColor = chartView.getChartUpperBBColor();
				defaultColor    = CChartView.DEFAULT_UPPER_BB_COLOR ;
				break ;
			case STAY :
				bbSelectedColor = chartView.getChartStayBBColor();
				defaultColor    = CChartView.DEFAULT_STAY_BB_COLOR ;
				break ;
			case LOWER :
				bbSelectedColor = chartView.getChartLowerBBColor();
				defaultColor    = CChartView.DEFAULT_LOWER_BB_COLOR ;
				break ;
			}
			
			// For an unknown type defaultColor stays 0, so swatch 0 gets a colour value of 0 and a
			// tag built from zero bytes.
			menuArray[0].setBackgroundColor(defaultColor);
			menuArray[0].setTag("#" + CFormatUtil.toHexString(new byte[] {(byte) Color.red(defaultColor), (byte) Color.green(defaultColor),
				(byte) Color.blue(defaultColor)}));
			
			final int len = menuArray.length ;
			
			// 설정되어 있는 값이랑 동일한 것이 있다면 선택 표시. 
			for(int idx = 0 ; idx < len ; ++idx) {
				RadioButton checkedRadioButton = menuArray[idx] ;
				
				// Same exact int comparison as the candle picker; a stored colour whose alpha
				// differs from the parsed tag matches no swatch.
				if(android.graphics.Color.parseColor(checkedRadioButton.getTag().toString()) == bbSelectedColor) {
					checkedRadioButton.setChecked(true);
				} else {
					checkedRadioButton.setChecked(false);
				}
				
				checkedRadioButton.setOnClickListener(mClickListener);
			}
		}
		
		private View.OnClickListener mClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int len = menuArray.length ;
				
				for(int idx = 0 ; idx < len ; ++idx) {
					RadioButton checkedRadioButton = menuArray[idx] ;
					
					if(v == checkedRadioButton) {
						checkedRadioButton.setChecked(true);
						
						// 색상 설정.
						int selectedColor = android.graphics.Color.parseColor(checkedRadioButton.getTag().toString()) ;
						
						// 색상 저장.
						switch(bbType) {
						case UPPER :
							CChartSharedDefine.saveBBUpperColor(context, selectedColor);
							chartView.setChartUpperBBColor(selectedColor);
							
							break ;
						case STAY :
							CChartSharedDefine.saveBBStayColor(context, selectedColor);
							chartView.setChartStayBBColor(selectedColor);
							
							break ;
						case LOWER :
							CChartSharedDefine.saveBBLowerColor(context, selectedColor);
							chartView.setChartLowerBBColor(selectedColor);
							
							break ;
						}
					} else {
						checkedRadioButton.setChecked(false);
					}
				}
			}
		};
	}
	
	/**
	 * Same as DepBBColorHolder, but bound to the EV colour getters, defaults and savers.
	 */
	public class DepEVColorHolder extends DepAbsColorHolder {
		
		public static final int UPPER = 1 ;
		public static final int LOWER = 3 ;
		public static final int STAY  = 2 ;
		
		private int evType ;
		
		public DepEVColorHolder(View view, int type) {
			super(view);
			
			this.evType = type ;
			
			int evSelectedColor = 0;
			int defaultColor    = 0;
			
			switch(evType) {
			case UPPER :
				evSelectedColor = chartView.getChartUpperEVColor();
				defaultColor    = CChartView.DEFAULT_UPPER_EV_COLOR ;
				break ;
			case STAY :
				evSelectedColor = chartView.getChartStayEVColor();
				defaultColor    = CChartView.DEFAULT_STAY_EV_COLOR ;
				break ;
			case LOWER :
				evSelectedColor = chartView.getChartLowerEVColor();
				defaultColor    = CChartView.DEFAULT_LOWER_EV_COLOR ;
				break ;
			}
			
			menuArray[0].setBackgroundColor(defaultColor);
			menuArray[0].setTag("#" + CFormatUtil.toHexString(new byte[] {(byte) Color.red(defaultColor), (byte) Color.green(defaultColor),
				(byte) Color.blue(defaultColor)}));
			
			final int len = menuArray.length ;
			
			// 설정되어 있는 값이랑 동일한 것이 있다면 선택 표시. 
			for(int idx = 0 ; idx < len ; ++idx) {
				RadioButton checkedRadioButton = menuArray[idx] ;
				
				if(android.graphics.Color.parseColor(checkedRadioButton.getTag().toString()) == evSelectedColor) {
					checkedRadioButton.setChecked(true);
				} else {
					checkedRadioButton.setChecked(false);
				}
				
				checkedRadioButton.setOnClickListener(mClickListener);
			}
		}
		
		private View.OnClickListener mClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int len = menuArray.length ;
				
				for(int idx = 0 ; idx < len ; ++idx) {
					RadioButton checkedRadioButton = menuArray[idx] ;
					
					if(v == checkedRadioButton) {
						checkedRadioButton.setChecked(true);
						
						// 색상 설정.
						int selectedColor = android.graphics.Color.parseColor(checkedRadioButton.getTag().toString()) ;
						
						// 색상 저장.
						switch(evType) {
						case UPPER :
							CChartSharedDefine.saveEVUpperColor(context, selectedColor);
							chartView.setChartUpperEVColor(selectedColor);
							
							break ;
						case STAY :
							CChartSharedDefine.saveEVStayColor(context, selectedColor);
							chartView.setChartStayEVColor(selectedColor);
							
							break ;
						case LOWER :
							CChartSharedDefine.saveEVLowerColor(context, selectedColor);
							chartView.setChartLowerEVColor(selectedColor);
							
							break ;
						}
					} else {
						checkedRadioButton.setChecked(false);
					}
				}
			}
		};
	}
	
	/**
	 * Variant with no type parameter: it always reads, saves and applies the AK colour and
	 * otherwise follows the BB picker's logic.
	 */
	public class DepAKColorHolder extends DepAbsColorHolder {
		
		public DepAKColorHolder(View view) {
			super(view);
			
			int akSelectedColor = chartView.getChartAKColor();
			int defaultColor    = CChartView.DEFAULT_AK_COLOR ;
			
			menuArray[0].setBackgroundColor(defaultColor);
			menuArray[0].setTag("#" + CFormatUtil.toHexString(new byte[] {(byte) Color.red(defaultColor), (byte) Color.green(defaultColor),
				(byte) Color.blue(defaultColor)}));
			
			final int len = menuArray.length ;
			
			// 설정되어 있는 값이랑 동일한 것이 있다면 선택 표시. 
			for(int idx = 0 ; idx < len ; ++idx) {
				RadioButton checkedRadioButton = menuArray[idx] ;
				
				if(android.graphics.Color.parseColor(checkedRadioButton.getTag().toString()) == akSelectedColor) {
					checkedRadioButton.setChecked(true);
				} else {
					checkedRadioButton.setChecked(false);
				}
				
				checkedRadioButton.setOnClickListener(mClickListener);
			}
		}
		
		private View.OnClickListener mClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int len = menuArray.length ;
				
				for(int idx = 0 ; idx < len ; ++idx) {
					RadioButton checkedRadioButton = menuArray[idx] ;
					
					if(v == checkedRadioButton) {
						checkedRadioButton.setChecked(true);
						
						// 색상 설정.
						int selectedColor = android.graphics.Color.parseColor(checkedRadioButton.getTag().toString()) ;
						
						// 색상 저장.
						CChartSharedDefine.saveAKColor(context, selectedColor);
						chartView.setChartAKColor(selectedColor);
					} else {
						checkedRadioButton.setChecked(false);
					}
				}
			}
		};
	}
	
	/**
	 * Shared base for the colour pickers. It collects the nine buttons menu_1 to menu_9 into
	 * menuArray by id, with index 0 holding menu_1. Subclasses loop over all nine and call methods
	 * on each, so every id must exist in the inflated layout.
	 */
	public abstract class DepAbsColorHolder {
		
		public RadioGroup menuGroup ;
		public RadioButton[] menuArray ;
		
		public DepAbsColorHolder(View view) {
			menuGroup = (RadioGroup)view.findViewById(R.id.menu_group);
			menuArray = new RadioButton[9] ;
			menuArray[0] = (RadioButton)view.findViewById(R.id.menu_1);
			menuArray[1] = (RadioButton)view.findViewById(R.id.menu_2);
			menuArray[2] = (RadioButton)view.findViewById(R.id.menu_3);
			menuArray[3] = (RadioButton)view.findViewById(R.id.menu_4);
			menuArray[4] = (RadioButton)view.findViewById(R.id.menu_5);
			menuArray[5] = (RadioButton)view.findViewById(R.id.menu_6);
			menuArray[6] = (RadioButton)view.findViewById(R.id.menu_7);
			menuArray[7] = (RadioButton)view.findViewById(R.id.menu_8);
			menuArray[8] = (RadioButton)view.findViewById(R.id.menu_9);
		}
	}
	
	/**
	 * MA line thickness seek bar using the same reversed mapping as the candle bar: size = 5 -
	 * progress + 1. Example: thickness 2 gives progress 5 - 1 = 4; progress 0 gives 6 and progress
	 * 5 gives 1.
	 */
	public class DepMAThickHolder {
		
		public CVerticalSeekBar seekBar ;
		
		public DepMAThickHolder(View view) {
			seekBar = (CVerticalSeekBar)view.findViewById(R.id.thick_seek_bar) ;
			
			seekBar.setMax(LINE_MAX_SIZE - LINE_MIN_SIZE);
			seekBar.setMin(LINE_MIN_SIZE) ;
			
			final int size = (seekBar.getMax() - (chartView.getChartGraphMALineLength() - LINE_MIN_SIZE)) ;
			
			// Set before the listener exists, so showing the current thickness writes nothing.
			seekBar.setProgress(size) ;
			
			seekBar.setOnSeekBarChangeListener(new CVerticalSeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(CVerticalSeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(CVerticalSeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(CVerticalSeekBar seekBar, int progress, boolean fromUser) {
					final int size = (seekBar.getMax() - progress + LINE_MIN_SIZE) ;
					
					if (CLog.mUseLogSetting) {
						CLog.d(TAG, "onProgressChanged:progress=" + progress
								+ ", size=" + size);
					}
					
					// Applies and saves only when the thickness actually changes.
					if(chartView.getChartGraphMALineLength() != size) {
						chartView.setChartGraphMALineLength(size);
						CChartSharedDefine.saveMALineThickSetting(context, size) ;
					}
				}
			});
		}
	}
	
	/**
	 * Condition picker. The tags hold integers compared with getMACondition, and preselection
	 * happens before the listener is set, so restoring the value does not save it again.
	 */
	public class DepMAConditionHolder {
		
		public RadioGroup menuGroup ;
		
		public DepMAConditionHolder(View view) {
			menuGroup = (RadioGroup)view.findViewById(R.id.menu_group);
			
			// 설정되어 있는 값이랑 동일한 것이 있다면 선택 표시.
			final int condition = chartView.getMACondition();
			
			final int childCount = menuGroup.getChildCount() ;
			
			for(int idx = 0 ; idx < childCount ; ++idx) {
				RadioButton checkedRadioButton = (RadioButton)menuGroup.getChildAt(idx) ;
				
				int type = CResUtil.getInt(checkedRadioButton.getTag().toString()) ;
				
				if(type == condition) {
					checkedRadioButton.setChecked(true);
				} else {
					checkedRadioButton.setChecked(false);
				}
			}
			
			menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					final int selectedRadioButtonId = group.findViewById(checkedId).getId() ;
					final RadioButton selectedRadioButton = (RadioButton)group.findViewById(selectedRadioButtonId) ;
					
					int maCondition = CResUtil.getInt(selectedRadioButton.getTag().toString()) ;
					
					CChartSharedDefine.saveMAConditionSetting(context, maCondition);
					chartView.setMACondition(maCondition);
				}
			});
		}
	}
	
	/**
	 * Same as the MA condition picker for BB, except that each checked state is set directly from
	 * the comparison.
	 */
	public class DepBBConditionHolder {
		
		public RadioGroup menuGroup ;
		
		public DepBBConditionHolder(View view) {
			menuGroup = (RadioGroup)view.findViewById(R.id.menu_group);
			
			// 설정되어 있는 값이랑 동일한 것이 있다면 선택 표시.
			final int condition = chartView.getBBCondition();
			
			final int childCount = menuGroup.getChildCount() ;
			
			for(int idx = 0 ; idx < childCount ; ++idx) {
				RadioButton checkedRadioButton = (RadioButton)menuGroup.getChildAt(idx) ;
				
				int type = CResUtil.getInt(checkedRadioButton.getTag().toString()) ;
				
				checkedRadioButton.setChecked(type == condition);
			}
			
			menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// checkedId finds the button directly, which gives the same button as the
					// two-step lookup in the MA condition picker.
					final RadioButton selectedRadioButton = (RadioButton)group.findViewById(checkedId) ;
					
					int bbCondition = CResUtil.getInt(selectedRadioButton.getTag().toString()) ;
					
					CChartSharedDefine.saveBBCondition(context, bbCondition);
					chartView.setBBCondition(bbCondition);
				}
			});
		}
	}
	
	/**
	 * Same as the BB condition picker, bound to the EV condition getter, saver and setter.
	 */
	public class DepEVConditionHolder {
		
		public RadioGroup menuGroup ;
		
		public DepEVConditionHolder(View view) {
			menuGroup = (RadioGroup)view.findViewById(R.id.menu_group);
			
			// 설정되어 있는 값이랑 동일한 것이 있다면 선택 표시.
			final int condition = chartView.getEVCondition();
			
			final int childCount = menuGroup.getChildCount() ;
			
			for(int idx = 0 ; idx < childCount ; ++idx) {
				RadioButton checkedRadioButton = (RadioButton)menuGroup.getChildAt(idx) ;
				
				int type = CResUtil.getInt(checkedRadioButton.getTag().toString()) ;
				
				checkedRadioButton.setChecked(type == condition);
			}
			
			menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					final RadioButton selectedRadioButton = (RadioButton)group.findViewById(checkedId) ;
					
					int evCondition = CResUtil.getInt(selectedRadioButton.getTag().toString()) ;
					
					CChartSharedDefine.saveEVCondition(context, evCondition);
					chartView.setEVCondition(evCondition);
				}
			});
		}
	}
	
	/**
	 * Show toggles for the three MA lines plus an all toggle. menu2 to menu4 map to indices 0 to 2
	 * of the chart's MA setting array. menu1 is not preset from the chart, so it starts in the
	 * layout's own state.
	 */
	public class DepMAShowHolder {
		
		private View menuGroup;
		
		public CheckBox menu1 ;
		public CheckBox menu2 ;
		public CheckBox menu3 ;
		public CheckBox menu4 ;
		
		private boolean[] maSettingArray ;
		
		public DepMAShowHolder(View view) {
			// Only made clickable below; no listener is attached to it.
			menuGroup = view.findViewById(R.id.menu_group);
			
			menu1 = (CheckBox)view.findViewById(R.id.menu_1);
			menu2 = (CheckBox)view.findViewById(R.id.menu_2);
			menu3 = (CheckBox)view.findViewById(R.id.menu_3);
			menu4 = (CheckBox)view.findViewById(R.id.menu_4);
			
			menuGroup.setClickable(true) ;
			
			// The listener and checkAll edit this array in place and then hand it back to
			// setChartMASetting and saveMaSetting, so it needs at least three entries.
			maSettingArray = chartView.getChartMASetting();
			
			// Preset before the listeners are attached, so restoring the flags triggers no saves.
			menu2.setChecked(maSettingArray[0]);
			menu3.setChecked(maSettingArray[1]);
			menu4.setChecked(maSettingArray[2]);
			
			menu1.setOnCheckedChangeListener(mCheckedChangeListener);
			menu2.setOnCheckedChangeListener(mCheckedChangeListener);
			menu3.setOnCheckedChangeListener(mCheckedChangeListener);
			menu4.setOnCheckedChangeListener(mCheckedChangeListener);
		}
		
		/**
		 * A change to one line toggle updates one array slot, then applies and saves the whole
		 * array. Example: unchecking menu3 sets index 1 to false and writes the array with that
		 * line hidden.
		 */
		private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int viewId = buttonView.getId() ;
				
				// 0: MA5, 1: MA20, 2: MA60
				if(viewId == R.id.menu_1) {
					// buttonView.isChecked() equals isChecked here; the all toggle passes it to
					// checkAll.
					checkAll(buttonView.isChecked());
				} else if(viewId == R.id.menu_2) {
					maSettingArray[0] = isChecked ; 
					
					chartView.setChartMASetting(maSettingArray);
					CChartSharedDefine.saveMaSetting(context, maSettingArray) ;
					
				} else if(viewId == R.id.menu_3) {
					maSettingArray[1] = isChecked ;
							
					chartView.setChartMASetting(maSettingArray);
					CChartSharedDefine.saveMaSetting(context, maSettingArray) ;
					
				} else if(viewId == R.id.menu_4) {
					maSettingArray[2] = isChecked ;
							
					chartView.setChartMASetting(maSettingArray);
					CChartSharedDefine.saveMaSetting(context, maSettingArray) ;
				}
			}
		};
		
		/**
		 * Sets all three line flags to one value with a single apply and save. Without detaching
		 * the listeners first, each setChecked that changes a box would run the handler and apply
		 * and save the array up to three more times.
		 */
		private void checkAll(boolean checked) {
	         // 리스너를 일시적으로 해제
	         menu2.setOnCheckedChangeListener(null); 
	         menu3.setOnCheckedChangeListener(null); 
	         menu4.setOnCheckedChangeListener(null); 
	         
	         // 동작.
	         menu2.setChecked(checked);
	         menu3.setChecked(checked);
	         menu4.setChecked(checked);
	         
	         maSettingArray[0] = checked ;
	         maSettingArray[1] = checked ;
	         maSettingArray[2] = checked ;
	         
	         // 실행.
	         chartView.setChartMASetting(maSettingArray);
	         CChartSharedDefine.saveMaSetting(context, maSettingArray) ;
	         
	         // 리스너 다시 등록
	         menu2.setOnCheckedChangeListener(mCheckedChangeListener);
	         menu3.setOnCheckedChangeListener(mCheckedChangeListener);
	         menu4.setOnCheckedChangeListener(mCheckedChangeListener);
		}
	}
	
	/**
	 * Seek bar for the AK count, reversed like the thickness bars: count = 5 - progress + 5.
	 * Example: count 7 gives progress 5 - 2 = 3; progress 0 gives 10 and progress 5 gives 5.
	 */
	public class DepAKThickHolder {
		
		public CVerticalSeekBar seekBar ;
		
		public DepAKThickHolder(View view) {
			seekBar = (CVerticalSeekBar)view.findViewById(R.id.thick_seek_bar) ;
			
			seekBar.setMax(AK_MAX_COUNT - AK_MIN_COUNT);
			seekBar.setMin(AK_MIN_COUNT) ;
			
			final int size = (seekBar.getMax() - (chartView.getChartAKCount() - AK_MIN_COUNT)) ;
			
			// Placed before the listener is attached, so showing the current count saves nothing.
			seekBar.setProgress(size) ;
			
			seekBar.setOnSeekBarChangeListener(new CVerticalSeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(CVerticalSeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(CVerticalSeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(CVerticalSeekBar seekBar, int progress, boolean fromUser) {
					final int size = (seekBar.getMax() - progress + AK_MIN_COUNT) ;
					
					if (CLog.mUseLogSetting) {
						CLog.d(TAG, "onProgressChanged:progress=" + progress
								+ ", count=" + size);
					}
					
					// Applies and saves only when the count actually changes.
					if(chartView.getChartAKCount() != size) {
						chartView.setChartAKCount(size);
						CChartSharedDefine.saveAKCountSetting(context, size) ;
					}
				}
			});
		}
	}
	
	
	
	
}
