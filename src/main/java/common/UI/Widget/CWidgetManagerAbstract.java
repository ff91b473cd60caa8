/*
 * Keeps an in-memory map from widget id to that widget's data object and mirrors it in a SQLite
 * table through CStockDB. It also builds the click intents and candle bitmaps that subclasses put
 * on home-screen widgets. initInstance must run before anything else, because it sets the
 * application context that every database and intent method uses and the pixel sizes the candle
 * drawing reads. addWidget, removeWidget, removeWidgets and loadWidgetInfoByWidgetType keep the
 * map and the table in step. updateActiveAppWidget then passes the map's ids to the subclass's
 * updateWidgetDataIfNeed.
 */
package common.UI.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import common.Data.DB.CStockDB;
import common.UI.Component.CCandleView;
import common.UI.R;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CWidgetManagerAbstract {
	public static final String TAG;
	static {
		TAG = "CWidgetManagerAbstract";
	}
	
	/**
	 * Interval in milliseconds: 6000 ms is 6 seconds.
	 */
	public static final long DATA_ROLLING_INTERVAL = 6000; //6s

	//widgetId->Data map
	protected final ConcurrentHashMap<Integer, CWidgetDataAbstract> InfoDataHash 
			= new ConcurrentHashMap<Integer, CWidgetDataAbstract>();
	protected Context mContext;
	
	private int mCandleViewWidth;
	private int mCandleViewHeight;
	private int mCandleWidth;
	private int mCandleLineWidth;
	
	
    /**
     * True as soon as any of the six widget managers has at least one registered widget id.
     */
    public static boolean isUsedTstockWidget(Context context) {
    	return CWidgetManagerForNews.getInstance(context).isUsedWidget()
    			|| CWidgetManagerForNewsFull.getInstance(context).isUsedWidget()
    			|| CWidgetManagerForSise.getInstance(context).isUsedWidget()
    			|| CWidgetManagerForSiseThumb.getInstance(context).isUsedWidget()
    			|| CWidgetManagerForSiseFull.getInstance(context).isUsedWidget()
    			|| CWidgetManagerForTotal.getInstance(context).isUsedWidget();
    }
	
	protected void initInstance(Context context) {
		// The application context is stored rather than the caller's context, so the manager can
		// outlive that caller. The dimension resources are rounded to whole pixels for the bitmap
		// sizes used below.
		mContext = context.getApplicationContext();
		mCandleViewWidth = Math.round(context.getResources().getDimension(R.dimen.widget_candle_view_width));
		mCandleViewHeight = Math.round(context.getResources().getDimension(R.dimen.widget_candle_view_height));
		mCandleWidth = Math.round(context.getResources().getDimension(R.dimen.widget_candle_width));
		mCandleLineWidth = Math.round(context.getResources().getDimension(R.dimen.widget_candle_line_width));
	}
	
	public int getRollingOffset(int widgetId) {
		// The widgetId must already be registered, because the looked-up entry is used without a
		// null check.
		CWidgetDataAbstract infoData = InfoDataHash.get(widgetId);
		return infoData.getRollingOffset();
	}
	
	public void setRollingOffset(int widgetId, int rollingOffset) {
		CWidgetDataAbstract infoData = InfoDataHash.get(widgetId);
		infoData.setRollingOffset(rollingOffset);
	}

	public int[] getActiveWidgetIds() {
		List<Integer> keyList = new ArrayList<Integer>();
		// Copies the keys as a snapshot. Enumeration over a ConcurrentHashMap does not throw on
		// concurrent edits, but ids added meanwhile may or may not appear, and the order is
		// unspecified.
		for (Enumeration<Integer> itr = InfoDataHash.keys(); itr
				.hasMoreElements();) {
			keyList.add(itr.nextElement());
		}
		int[] keys = new int[keyList.size()];
		int i = 0;
		for (Integer key : keyList) {
			keys[i] = key;
			i++;
		}
		return keys;
	}
	
	public boolean isUsedWidget() {
		return InfoDataHash != null && InfoDataHash.size() > 0;
	}

	public boolean addWidget(int widgetId, int widgetType
			, ArrayList<CWidgetInfo> widgetInfos) {
		boolean isSuccess = true;
		
		// Re-adding an existing id first drops its old rows and map entry. If that removal fails,
		// nothing new is added.
		if (InfoDataHash.containsKey(widgetId)) {
			if (CLog.mUseLogSetting) {
				CLog.d(TAG, "addWidget() : remove widgetId=" + widgetId);
			}
			isSuccess = removeWidget(widgetId);
		}
		
		if (!isSuccess) {
			return isSuccess;
		}
		
		CStockDB db = new CStockDB(mContext);
		boolean isTransactionBegun = false;
		try {
			//add data to memory
			CWidgetDataAbstract widgetData = CWidgetDataFactory.create(widgetType);
			if (widgetData != null) {
				InfoDataHash.put(widgetId, widgetData);
			} else {
				if (CLog.mUseLogSetting) {
					CLog.e(TAG, "addWidget()  : undefined type -widgetType=" + widgetType);
				}
				return false;
			}
			
			//add data to db
			db.open();
			SQLiteDatabase database = db.getDB();
			database.beginTransaction();
			isTransactionBegun = true;

			Iterator<CWidgetInfo> iterator = widgetInfos.iterator();
			CWidgetInfo widgetInfo = null;
			// Writes one table row and one in-memory info per CWidgetInfo. An empty list registers
			// the widget with no items.
			while (iterator.hasNext()) {
				widgetInfo = iterator.next();
				widgetData.addWidgetInfo(widgetInfo);
				db.addWidget(widgetInfo.code, widgetInfo.name, widgetId, widgetType);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			CLog.e(TAG, "addWidget() : add failed", e);
			InfoDataHash.remove(widgetId);
			return false;
		} finally {
			if (isTransactionBegun) {
				// When the catch branch returns without setTransactionSuccessful, endTransaction
				// rolls back every row inserted in this call.
				db.getDB().endTransaction();
			}
			// On the unknown-type path the database was never opened, so close is only attempted
			// when getDB returns a handle.
			if (db.getDB() != null) {
				db.close();
			}
		}
		return isSuccess;
	}
	
	public boolean removeWidget(int widgetId) {
		CStockDB db = new CStockDB(mContext);
		try {
			db.open();
			// The table row is removed before the map entry. If the database call throws, the
			// widget stays in memory and false is returned.
			db.removeWidget(widgetId);
			InfoDataHash.remove(widgetId);
		} catch (Exception e) {
			CLog.e(TAG, "removeWidget() : remove failed", e);
			return false;
		} finally {
			db.close();
		}
		return true;
	}
	
	public boolean removeWidgets(int[] widgetIds) {
		boolean isSuccess = false;
		
		CStockDB db = new CStockDB(mContext);
		try {
			db.open();
			// All ids are deleted from the table in one call before any map entry is dropped. A
			// failure leaves the map untouched.
			db.removeWidgets(widgetIds);
			for (int id : widgetIds) {
				InfoDataHash.remove(id);
			}
			isSuccess = true;
		} catch (Exception e) {
			CLog.e(TAG, "removeWidgets() : remove failed", e);
			return isSuccess;
		} finally {
			db.close();
		}
		return isSuccess;
	}
	
    public abstract void updateWidgetDataIfNeed(AppWidgetManager manager
    		, int[] appWidgetIds, boolean isUpdateAlways);

    public abstract void syncWidgetData(int[] appWidgetIds);
    
    public void updateActiveAppWidget(AppWidgetManager manager) {
		if (!isUsedWidget()) {
			return;
		}
		
		int[] appWidgetIds = getActiveWidgetIds();
		
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "updateActiveAppWidget():appWidgetIds=" + Arrays.toString(appWidgetIds));
		}
		
		// Passing false lets the subclass skip widgets whose data does not need refreshing.
		updateWidgetDataIfNeed(manager, appWidgetIds, false);
	}
    
    /**
     * Gets the widget infos stored for the given widget type
     * @param widgetType
     * @throws Exception
     */
    public List<CWidgetInfo> getWidgetInfoByWidgetType(int widgetType) throws Exception {
    	CStockDB db = new CStockDB(mContext);
		try {
			db.open();
			// Exceptions are rethrown to the caller after the finally block closes the database.
			return db.getWidgetListByWidgetType(widgetType);
		} catch (Exception e) {
			throw e;
		} finally {
			db.close();
		}
    }
    
    public void loadWidgetInfoByWidgetType(int widgetType) {
    	try {
			List<CWidgetInfo> widgetInfoList = getWidgetInfoByWidgetType(widgetType);
			if (widgetInfoList != null) {
				Iterator<CWidgetInfo> iterator = widgetInfoList.iterator();
				CWidgetInfo widgetInfo = null;
				CWidgetDataAbstract widgetData = null;
				// Rows of the same widgetId share one data object, and each row is appended to it.
				// For example, three rows with widgetId 7 produce one map entry holding three
				// infos.
				while (iterator.hasNext()) {
					widgetInfo = iterator.next();
					widgetData = InfoDataHash.get(widgetInfo.widgetId);
					if (widgetData == null) {
						widgetData = CWidgetDataFactory.create(widgetType);
						if (widgetData != null) {
							InfoDataHash.put(widgetInfo.widgetId, widgetData);
						} else {
							// Rows whose type the factory cannot build are skipped without being
							// registered.
							continue;
						}
					} 
						
					widgetData.addWidgetInfo(widgetInfo);
				}
			}
		} catch (Exception e) {
			// Errors are only logged, so entries loaded before the failure stay in the map.
			CLog.e(TAG, "loadWidgetInfoByWidgetType() : load fail", e);
		}
    }
	
	protected PendingIntent setPendingIntentDataForNews(String newsId) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		PendingIntent pendingIntent = null;
		try {
			// Builds a URI of the form base?action=newsview&newsid=ID. The base comes from the
			// tstock_uri_full_main string resource.
			intent.setData(Uri.parse(String.format("%s?%s=%s&%s=%s"
				, mContext.getString(R.string.tstock_uri_full_main)
				, "action", "newsview"
				, "newsid", newsId
				)));

			// The request code is the current time in milliseconds modulo 8,640,000, so it lies
			// between 0 and 8,639,999 (for example, 8,640,005 ms gives 5). Differing request codes
			// make separate PendingIntents, so FLAG_UPDATE_CURRENT does not overwrite another
			// item's intent. On any exception the method returns null.
			pendingIntent = PendingIntent.getActivity(mContext
					, (int) (System.currentTimeMillis() % 8640000L)
					, intent
					, PendingIntent.FLAG_UPDATE_CURRENT);
		} catch (Exception e) {
			CLog.e(TAG, "setPendingIntentDataForNews", e);
		}
		
		return pendingIntent;
	}
	
	protected PendingIntent setPendingIntentDataForAskingPrice(String code) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		PendingIntent pendingIntent = null;
		try {
			// Same pattern as the news intent, with action=price and the item code passed as
			// _intent_event_info.
			intent.setData(Uri.parse(String.format("%s?%s=%s&%s=%s"
				, mContext.getString(R.string.tstock_uri_full_main)
				, "action", "price"
				, "_intent_event_info", code
				)));

			pendingIntent = PendingIntent.getActivity(mContext
					, (int) (System.currentTimeMillis() % 8640000L)
					, intent
					, PendingIntent.FLAG_UPDATE_CURRENT);
		} catch (Exception e) {
			CLog.e(TAG, "setPendingIntentDataForAskingPrice", e);
		}
		return pendingIntent;
	}
	
	protected PendingIntent setPendingIntentDataForIndex() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		PendingIntent pendingIntent = null;
		try {
			// Only the action parameter is sent, so every index widget opens the same screen.
			intent.setData(Uri.parse(String.format("%s?%s=%s"
				, mContext.getString(R.string.tstock_uri_full_main)
				, "action", "index"
				)));

			pendingIntent = PendingIntent.getActivity(mContext
					, (int) (System.currentTimeMillis() % 8640000L)
					, intent
					, PendingIntent.FLAG_UPDATE_CURRENT);
		} catch (Exception e) {
			CLog.e(TAG, "setPendingIntentDataForIndex", e);
		}
		return pendingIntent;
	}
	
	/**
	 * Create candle bitmap
	 * 
	 * @param context
	 * @param candleInfo
	 * @return
	 */
	protected Bitmap createCandleBitmap(Context context, CCandleView.CCandleInfo candleInfo) {
		Bitmap bitmap = Bitmap.createBitmap(mCandleViewWidth, mCandleViewHeight
				, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();

		int width = mCandleViewWidth;
		int height = mCandleViewHeight;
		canvas.save();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.TRANSPARENT);
		// The bitmap is first cleared to transparent. With no candle info, or an open price of 0,
		// the method returns this blank bitmap.
		canvas.drawRect(1.0f * 0, 1.0f * 0, width, height, paint);
		
		if (candleInfo == null || candleInfo.openPrice == 0) {
			//don't draw candle;
		} else {
			int color = candleInfo.getCandleColor();
			float width1 = width - 2 * 0;
			// The candle is as wide as the view but never wider than mCandleWidth. The stem is a
			// fifth of that, rounded and capped at mCandleLineWidth; for example, a width of 30
			// gives a stem of 6, unless the cap is smaller.
			int itemWidth = width1 > mCandleWidth ? mCandleWidth : (int) width1;
			float height1 = height - 2 * 0;
			int innerHeight = (int) height1;
			int swidth = (int) Math.round(itemWidth / 5.0f);
			swidth = swidth > mCandleLineWidth ? mCandleLineWidth : swidth;
			float upperPrice = candleInfo.upperPrice;
			float lowerPrice = candleInfo.lowerPrice;
			// Prices are placed as fractions of the lowerPrice to upperPrice band, so candles
			// drawn with the same band can be compared.
			float priceRange = (upperPrice - lowerPrice);
			float highPriceRatio = (candleInfo.highPrice - lowerPrice)
					/ priceRange;
			float lowPriceRatio = (candleInfo.lowPrice - lowerPrice)
					/ priceRange;
			float openPriceRatio = (candleInfo.openPrice - lowerPrice)
					/ priceRange;
			float closePriceRatio = (candleInfo.closePrice - lowerPrice)
					/ priceRange;
			
			float maxRange = itemWidth;
			float position = maxRange / 2.0f;
			
			// The y axis grows downward, so y = innerHeight minus the rounded fraction. For
			// example, with innerHeight 100, a band of 900 to 1100 and a high of 1050, the
			// fraction is 0.75 and top is 25.
			float top = innerHeight - Math.round(innerHeight * highPriceRatio);
			float bottom = innerHeight - Math.round(innerHeight * lowPriceRatio);
			float open = innerHeight - Math.round(innerHeight * openPriceRatio);
			float close = innerHeight
					- Math.round(innerHeight * closePriceRatio);
			
			canvas.save();
			canvas.translate(1f * 0, 1.0f * 0);

			//divide line - draw behind body and stem
			paint.setColor(Color.rgb(66, 36, 6));
			paint.setStyle(Paint.Style.STROKE);
			float grayStartX = 0;
			float grayEndX = maxRange; 
			float centerY = innerHeight / 2.0f;
			// The divider runs across the middle height and is drawn first, so the stem and body
			// paint over it.
			canvas.drawLine(grayStartX, centerY, grayEndX, centerY, paint);
			
			//draw stem
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStyle(Paint.Style.FILL);
			// The stem is a filled rectangle centred on the candle, running from the high to the
			// low.
			canvas.drawRect(position - swidth / 2.0f, top, position + swidth / 2.0f,
					bottom, paint);

			//draw body
			if (open == close) {
				// When open equals close, the body would have no height, so a 2-pixel band is
				// drawn instead.
				canvas.drawRect(0, open - 1, maxRange, close +1, paint);
			} else if (open < close) {
				canvas.drawRect(0, open, maxRange, close, paint);
			} else {
				canvas.drawRect(0, close, maxRange, open, paint);
			}

			canvas.restore();
		}
		
		return bitmap;
	}
	
	/**
	 * Create candle bitmap scaled between the day's low and high price
	 * @param context
	 * @param candleInfo
	 * @return
	 */
	protected Bitmap createCandleBitmapBaseOnHighLow(Context context, CCandleView.CCandleInfo candleInfo) {
		Bitmap bitmap = Bitmap.createBitmap(mCandleViewWidth, mCandleViewHeight
				, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();

		int width = mCandleViewWidth;
		int height = mCandleViewHeight;
		canvas.save();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.TRANSPARENT);
		canvas.drawRect(1.0f * 0, 1.0f * 0, width, height, paint);
		
		if (candleInfo == null || candleInfo.openPrice == 0) {
			//don't draw candle;
		} else {
			int color = candleInfo.getCandleColor();
			float width1 = width - 2 * 0;
			int itemWidth = width1 > mCandleWidth ? mCandleWidth : (int) width1;
			float height1 = height - 2 * 0;
			int innerHeight = (int) height1;
			int swidth = (int) Math.round(itemWidth / 5.0f);
			swidth = swidth > mCandleLineWidth ? mCandleLineWidth : swidth;
			
			float maxRange = itemWidth;
			
			// Here the candle's own low and high fill the whole height, so the stem always spans
			// from 0 to innerHeight unless low equals high.
			float top = 0;
			float bottom = innerHeight;
			float open = innerHeight;
			float close = innerHeight;
			
			if (candleInfo.lowPrice == candleInfo.highPrice) {
				// 상하한
				top = bottom/2 - (CWidgetManagerAbstract.this.mCandleLineWidth/2);
				bottom = bottom/2 + (CWidgetManagerAbstract.this.mCandleLineWidth/2);
				
				open = height/2.0f - (CWidgetManagerAbstract.this.mCandleLineWidth/2);
				close= height/2.0f + (CWidgetManagerAbstract.this.mCandleLineWidth/2);
			} else if (candleInfo.openPrice == candleInfo.closePrice) {
				// An unchanged price draws the body as the same thin centred band while the full
				// stem is kept.
				open = bottom/2 - (CWidgetManagerAbstract.this.mCandleLineWidth/2);
				close= bottom/2 + (CWidgetManagerAbstract.this.mCandleLineWidth/2);
			} else {
				// The open and close are placed by their share of the low-to-high span. For
				// example, with a bottom of 100, a low of 900, a high of 1100 and an open of 1000,
				// (900-1000)*100/(900-1200+... ) works out as -10000/-200 = 50, so open is 50.
				open = bottom - ((candleInfo.lowPrice-candleInfo.openPrice)*bottom/(candleInfo.lowPrice-candleInfo.highPrice));
				close= bottom - ((candleInfo.lowPrice-candleInfo.closePrice)*bottom/(candleInfo.lowPrice-candleInfo.highPrice));
			}
			
			canvas.translate(1f * 0, 1.0f * 0);

			paint.setColor(color);
			paint.setStyle(android.graphics.Paint.Style.STROKE);
			paint.setStrokeWidth(swidth);
			// The stem is drawn as a stroked line whose width is swidth, at the horizontal centre
			// of the candle.
			canvas.drawLine(itemWidth/2, top, itemWidth/2, bottom, paint);
			
			paint.setStyle(Paint.Style.FILL);
			if (open < close) {
				canvas.drawRect(0, open, maxRange, close, paint);
			} else {
				canvas.drawRect(0, close, maxRange, open, paint);
			}
		
		}
		
		// This restore pairs with the save made before the background was drawn.
		canvas.restore();
		return bitmap;
	}
	
}
