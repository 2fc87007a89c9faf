/*
 * Draws a volume meter as a column of up to 16 bars filled from the bottom, with the count scaled
 * from volume against maxVolume. Measurement snaps the height to a multiple of 16 plus one 1dp
 * gap, so the bars divide it evenly in onDraw. setVolume redraws at once, while setMaxVolume takes
 * effect only on the next redraw.
 */
package com.jalvidor.base.ui.course.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalvidor.lib.log.FLog;
import com.jalvidor.luye.R;

public class VolumeView extends View
{
	/**上下文*/
	private Context context = null;

	/**画笔*/
	private Paint paint = null;

	/**音量值*/
	private int volume = 40;
	private int maxVolume = 100;

	/**音量格间距*/
	private int barGap = 0;
	
	public VolumeView(Context context)
	{
		super(context);
		initView(context);
	}

	public VolumeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public VolumeView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context)
	{
		this.context = context;
		// One dp in pixels, used as the space between bars and as their side inset, half on each
		// side.
		barGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.context.getResources().getDisplayMetrics());

		paint = new Paint();
		paint.setColor(Color.WHITE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(measureWidth(widthMode, widthSize), measureHeight(heightMode, heightSize));
	}
	
	private int measureWidth(int mode, int size)
	{
		int result = 0;
		int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
		
		// AT_MOST is treated like UNSPECIFIED, so the 7dp default plus padding is used even when
		// it exceeds the parent's limit.
		if (mode == MeasureSpec.EXACTLY)
		{
			result = size;
		}
		else
		{
			result = defaultWidth + (getPaddingLeft() + getPaddingRight());
		}
		
		return result;
	}
	
	private int measureHeight(int mode, int size)
	{
		int result = 0;
		int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 121, context.getResources().getDisplayMetrics());
		
		if (mode == MeasureSpec.EXACTLY)
		{
			result = size;
		}
		else
		{
			result = defaultHeight + (getPaddingTop() + getPaddingBottom());
		}

		// The snapping applies even to an EXACTLY size. At density 3, barGap is 3 px, so 400
		// becomes 400/16*16 + 3 = 403, and the 121dp default of 363 px becomes 352 + 3 = 355.
		int maxCount = 16;

		//高度/格数（整数）*格数 + 1个间距
		result = result / maxCount * maxCount + barGap;
		
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		//清空背景
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawColor(context.getResources().getColor(R.color.bg_volume_control));

		int maxCount = 16;
		// Integer division truncates, so volume 40 of 100 gives 640/100 = 6 bars. A negative
		// volume draws no bars, and a maxVolume of 0 throws ArithmeticException here.
		int displayCount = volume * maxCount / maxVolume;

		FLog.d("VolumeView", "getHeight:" + getHeight());

		//每格高度（去掉多出的一个间距）
		int barHeight = (getHeight() - barGap) / maxCount;

		FLog.d("VolumeView", "volumeSize:" + displayCount);

		for (int i = 1; i <= displayCount; i++)
		{
			// Bars stack upward from the bottom edge. With a height of 355 and barHeight (355 -
			// 3)/16 = 22, bar 1 spans 333 to 352, leaving the 3 px gap below it.
			int top = getHeight() - i * barHeight;

			FLog.d("VolumeView", "i top:" + i + " " + top);

			//画矩形（左，上，右，下）
			canvas.drawRect(barGap / 2, top, getWidth() - barGap / 2, top + barHeight - barGap, paint);
		}
	}
	
	/**
	 * 设置音量值
	 */
	public void setVolume(int volume)
	{
		this.volume = volume;
		invalidate();
	}

	public void setMaxVolume(int maxVolume)
	{
		this.maxVolume = maxVolume;
	}
}
