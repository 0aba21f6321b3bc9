/*
 * Draws a line chart of a list of integers, seven zeros by default, where index i is dated 7 - i
 * days before now. onDraw takes the largest value from getMaxValue and derives a value step and a
 * row count from it. It draws grid lines with value labels, a unit label, a vertical axis and date
 * labels, then maps values to points with buildPoints and joins them with drawPolyline. setList
 * and setUnit replace the data and schedule a redraw. maxValue, bottomPadding, baseY, stepValue
 * and stepCount are recomputed on every draw.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cn21.android.news.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyProfitChartView extends View{
	/**
	 * Overwritten on each draw with the data maximum, or with 1000 when the maximum is 0.
	 */
	int maxValue = 1000;
	/**
	 * The step is maxValue divided by this, so the actual row count can differ from it, for
	 * example 5 rows for a maximum of 250.
	 */
	int divisions = 4;
	private Context context;
	/**
	 * Space below the chart for the date labels; onDraw resets it to 55 or 80 depending on the
	 * display width.
	 */
	int bottomPadding = 80;
	int topPadding = 20;
	List<Integer> values = new ArrayList<Integer>();
	String unit = "分";
	/**
	 * True after a draw whose data maximum was 0; point markers and value labels are then hidden.
	 */
	private boolean emptyData = false;;
	
	public MyProfitChartView(Context context) {
		this(context, null);
		this.context = context;
		// The three-argument constructor has already added seven zeros, so this check finds the
		// list filled and adds nothing.
		if (values.size() == 0) {
			for (int i = 0; i < 7; i++) {
				values.add(0);
			}
		}
	}
	
	public MyProfitChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		// As in the one-argument constructor, the chained constructor has already filled the list,
		// so this adds nothing.
		if (values.size() == 0) {
			for (int i = 0; i < 7; i++) {
				values.add(0);
			}
		}
	}
	
	public MyProfitChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Seven zeros give a flat chart until setList supplies data.
		if (values.size() == 0) {
			for (int i = 0; i < 7; i++) {
				values.add(0);
			}
		}
	}
	
	/**
	 * With seven values, index 0 is a week before now and index 6 is one day before now.
	 */
	private String getDateLabel(int index) {
		long time = System.currentTimeMillis()-(7-index)*24*60*60*1000;
		
		return formatDate(time);
	}
	
	/**
	 * Formats a millisecond time as a two-digit month and day joined by a dot, using the default
	 * time zone.
	 */
	public static String formatDate(long milliSecond) {
	    SimpleDateFormat formatter = new SimpleDateFormat("MM.dd");
	    Date date = new Date(milliSecond);
	    return formatter.format(date);
	    }

	/**
	 * A left-aligned label starts at dx, otherwise dx is its center, and dy is the baseline. The
	 * text size is a raw 14 or 24 pixels, chosen by whether the display width is at most 540.
	 */
	private void drawLabel(String content, int dx, int dy, Canvas canvas, Paint paint, boolean leftAligned) {
		
		if (leftAligned) {
			paint.setTextAlign(Paint.Align.LEFT);
		} else {
			paint.setTextAlign(Paint.Align.CENTER);
		}
		if (AppUtils.getDisplayWidth(context) <= 540) {
			paint.setTextSize(14);
		} else {
			paint.setTextSize(24);
		}
		
		
		canvas.drawText(content, dx, dy, paint);
	}
	
	/**
	 * Draws n - 1 segments between consecutive points, so fewer than two points draw nothing.
	 */
	private void drawPolyline(Point[] pointArray, Canvas canvas, Paint paint) {
		Point p1 = new Point();
		Point p2 = new Point();
		
		int pointLen = pointArray.length;
		
		for (int i=0; i<pointLen-1; i++) {
    		p1 = pointArray[i];
    		p2 = pointArray[i+1];
    		canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
    	}
	}
	
	/**
	 * The y value grows downward: 0 lands on maxHeight + topPadding and maxCount lands on
	 * topPadding. Example with maxHeight 400, topPadding 20, maxCount 310 and value 155: 400 - 200
	 * + 20 = 220. The widths list needs at least as many entries as values.
	 */
	private Point[] buildPoints(List<Integer> values, List<Integer> widths, double maxCount, int maxHeight) {
    	Point[] points = new Point[values.size()];
    	
    	int o = 0;
    	for (int i=0; i<values.size(); i++) {
    		o = maxHeight - (int) (maxHeight * values.get(i) / maxCount);
    		points[i] = new Point(widths.get(i), o + topPadding);
    	}
    	
    	return points;
	}
	
	/**
	 * Parses each element's toString as an int and keeps the largest. An empty list gives 0, and
	 * an element that is not an integer throws NumberFormatException.
	 */
	public int getMaxValue(List values) {
		int count;
		int value;
		int maxValue = 0;
		try {
			int graphCount = values.size();
			if (graphCount >= 1) {
				maxValue = Integer.parseInt(values.get(0).toString());
				for (count = 0; count < graphCount; count++) {
					value = Integer.parseInt(values.get(count).toString());
					maxValue = ((value > maxValue) ? value : maxValue);
				}
			}
		} catch(Exception ex) {
			throw ex;
		}
		return (maxValue);
	}
	
	/**
	 * Set by onDraw; baseY keeps its previous value while the view height is 0.
	 */
	int baseY;
	int stepCount;
	int stepValue;
	
	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// bottomPadding is chosen again on every draw, and baseY below is derived from it each
		// time.
		if (AppUtils.getDisplayWidth(context) <= 720) {
			bottomPadding = 55;
		} else {
			bottomPadding = 80;
		}

		Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);

		painter.setColor(Color.GRAY);
		painter.setStrokeWidth(1);
		painter.setStyle(Paint.Style.STROKE);
		
		
		int height = this.getHeight();
		// baseY follows the current height on every draw once the view has a non-zero height.
		if(height > 0)
			baseY = height-bottomPadding;
		int width = this.getWidth();
		
		int axisXOffset = AppUtils.dpToPx(context, 38.0F);
		int axisXRight = AppUtils.dpToPx(context, 10.0F);
		
		// A maximum of 0, from all zeros or an empty list, sets the scale to 1000 so the grid
		// still divides.
		maxValue = getMaxValue(values);
		if (maxValue == 0) {
			emptyData = true;
			maxValue = 1000;
		} else {
			emptyData = false;
		}
		Log.d("zjh", maxValue+"");
		
		// Examples: a max of 250 gives step 62 and count 5. A max of 7 gives 1, then 2, and count
		// 4. A max of 3 gives 0, clamped to 1, and count 3.
		stepValue = maxValue/divisions;
		if(stepValue <1)
			stepValue = 1;
		
		// Maxima of 6 to 8 force a step of 2, giving 3 or 4 rows instead of the 6 to 8 rows a step
		// of 1 would give.
		if (maxValue < 9 && maxValue > 5) {
			stepValue = 2;
		}
		// This is ceiling division, so stepValue * stepCount is the smallest multiple of the step
		// that is not below maxValue. For 250 that is 62 * 5 = 310, the top grid value.
		if(stepValue >0)
		stepCount = (maxValue + stepValue - 1)/stepValue;
		
		// horizontal grid lines with their values, plus the unit label on top
		if(stepCount >0)
		for (int i = 0; i < stepCount+2; i++) {
			
			// Row i sits baseY*i/stepCount above the baseline, so the top grid row lands on
			// topPadding. The extra row stepCount+1 holds the unit label instead of a grid line.
			int dy = baseY-baseY*i/stepCount+topPadding;
			if(i == stepCount +1 )
			{
				painter.setColor(Color.parseColor("#ff5d5e"));
				painter.setStyle(Paint.Style.FILL);
				painter.setStrokeWidth(1);
				drawLabel("（"+unit+"）", axisXOffset/2, dy, canvas, painter, false);
				
			}else
			{
				painter.setColor(Color.parseColor("#e3e3e3"));
				painter.setStyle(Paint.Style.STROKE);
				painter.setStrokeWidth(2);
				
				canvas.drawLine(axisXOffset, dy, width - axisXRight, dy, painter);
				
				painter.setColor(Color.parseColor("#ff5d5e"));
				painter.setStyle(Paint.Style.FILL);
				painter.setStrokeWidth(1);
				// The labels read 0, step, 2 * step and so on, from the baseline upward.
				drawLabel(stepValue*i+"", (axisXOffset-AppUtils.dpToPx(context, 24.0F))/2, dy, canvas, painter, true);
			}
		}

		// draw label
		List<Integer> graphWidth = new ArrayList<Integer>();
		// Each value gets an x slot of (width - axisXOffset) / n, divided as integers before the
		// multiply. With width 1000, offset 100 and 7 values the slot is 128, giving x = 100, 228,
		// ... 868.
		for (int i = 0; i < values.size(); i++) {
			graphWidth.add(axisXOffset + (width - axisXOffset) / values.size() * i);
			
			// The vertical axis is drawn once, from 10dp above the top grid row down to the
			// baseline.
			if(i == 0)
			{
				painter.setColor(Color.parseColor("#e3e3e3"));
				painter.setStyle(Paint.Style.STROKE);
				painter.setStrokeWidth(2);
				
				canvas.drawLine(axisXOffset, topPadding-AppUtils.dpToPx(context, 10.0F), axisXOffset, baseY+topPadding, painter);
			}
			
			painter.setColor(Color.parseColor("#3e4246"));
			painter.setStyle(Paint.Style.FILL);
			painter.setStrokeWidth(1);
			drawLabel(getDateLabel(i), axisXOffset + (width - axisXOffset) / values.size() * i, baseY + AppUtils.dpToPx(context, 25.0F), canvas, painter, false);
		}


		
		// draw graph
		Point[] graphDots = buildPoints(values, graphWidth, stepValue*stepCount, baseY);
		painter.setColor(Color.parseColor("#ff5d5e"));
		painter.setStyle(Paint.Style.STROKE);
		painter.setStrokeWidth(2);
		drawPolyline(graphDots, canvas, painter);
		
		
		for (int x = 0; x < graphDots.length; x++) {
			// Markers and value labels appear only for non-zero values in non-empty data, and the
			// first point never gets one.
			if (values.get(x) != 0 && !emptyData) {
				if (x == 0) {
					continue;
				}
				painter.setColor(Color.WHITE);
				painter.setStyle(Paint.Style.FILL);
				canvas.drawCircle(graphDots[x].x, graphDots[x].y, AppUtils.dpToPx(context, 3.0F), painter);
				
				painter.setColor(Color.RED);
				painter.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(graphDots[x].x, graphDots[x].y, AppUtils.dpToPx(context, 3.0F), painter);
				
				painter.setStyle(Paint.Style.FILL);
				drawLabel(values.get(x).toString(), graphDots[x].x+AppUtils.dpToPx(context, 10.0F), graphDots[x].y, canvas, painter, false);
			}
		}
	}
	
	/**
	 * The list is kept by reference, not copied. postInvalidate schedules onDraw and may be called
	 * from a thread other than the UI thread.
	 */
	public void setList(List<Integer> list) {
		this.values = list;
		this.postInvalidate();
	}
	
	public void setUnit(String unit) {
		this.unit = unit;
		this.postInvalidate();
	}
}
