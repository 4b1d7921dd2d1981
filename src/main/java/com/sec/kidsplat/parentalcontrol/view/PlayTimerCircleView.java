/*
 * Draws a circular play-time dial of up to 180 minutes that the user sets by dragging a handle
 * around the ring, with the chosen time shown as text in its center. onAttachedToWindow loads and
 * scales the bitmaps, computes the center and the oval, and creates the tick sound;
 * onDetachedFromWindow frees them, so onMeasure and onDraw rely on the view being attached.
 * selectedMinutes and rotationAngle stay in step at two degrees per minute. setSelectedMinutes and
 * onTouch update both, then call setPlaytimeText to rebuild the time bitmap and content
 * description before invalidating.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.util.SystemUtil;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.util.Locale;

public class PlayTimerCircleView extends View implements View.OnTouchListener{
	private final Context mContext;

    /**
     * Handle image; onDraw rotates it about the dial center by rotationAngle while in edit mode.
     */
    private Bitmap timeHandler;
    private Bitmap setTimerBackground;
    private Bitmap timeBackground;
    private Matrix rotationMatrix = null;
    private TextView timeText = null;
    /**
     * Pre-rendered image of the "h:mm" text from timeText, rebuilt by each setPlaytimeText call
     * and recycled on detach.
     */
    private Bitmap mTimeTextBitmap = null;
    
    /**
     * Paint whose shader is the scaled timeBackground bitmap, so drawArc with it reveals that
     * image only inside the swept wedge.
     */
    private Paint mTimePaint;
    private RectF mOval;
    private int originX;
    private int originY;
    /**
     * Sweep in degrees, clockwise from 12 o'clock: two degrees per minute, with 360 standing for
     * the full 180 minutes. Touch input snaps it to multiples of 10.
     */
    private int rotationAngle;
    private float centerX, centerY;
    /**
     * One dp in pixels; shadow copies of text and bitmaps are drawn this far below the real ones.
     */
    private int shadowPaddingBottom;
    private Paint shadowPaint;
    /**
     * Radius margin in dp, used by canTouch to size the inner dead zone of the dial.
     */
    private final static int TOUCH_ALLOWED_BORDER = 35;
    /**
     * Set when a touch moves the handle to a new step and cleared again on ACTION_UP.
     */
    boolean isTimerChanged = false;

    private boolean isEditTimerMode;
    private SoundPool soundpool;
    private int soundId;
    
    private float timeHandlerX;
    private float timeHandlerY;
    
    /**
     * Chosen time in minutes; touch input keeps it in 0..180 in steps of 5, matching rotationAngle
     * / 2.
     */
    private int selectedMinutes;

    public PlayTimerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timeHandler != null) {
        	timeHandler.recycle();
        	timeHandler = null;
        }
        
        if (setTimerBackground != null) {
        	setTimerBackground.recycle();
        	setTimerBackground = null;
        }
        
        if (timeBackground != null) {
        	timeBackground.recycle();
        	timeBackground = null;
        }
        
        if (mTimeTextBitmap != null) {
        	mTimeTextBitmap.recycle();
        	mTimeTextBitmap = null;
        }

        if (soundpool != null) {
        	soundpool.release();
        	soundpool = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Builds all drawing state: scaled bitmaps, shadow paint, dial geometry, the wedge shader,
        // the sound and the touch listener. It ends by rendering the current time text.
        super.onAttachedToWindow();
        SALogUtil.insertSALog("210");
        setFocusable(true);
        
		int topPadding;
		DisplayMetrics dMetrics = mContext.getResources().getDisplayMetrics();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inScaled = true;
		options.inDither = false;

		int clockWidth;

		// Landscape example at 2560x1600: 2560 × 0.4688 × 0.71 ≈ 852, below the cap of 1600 × 0.55
		// = 880, so 852 is kept. Portrait at 1080 wide gives 831.
		if (SystemUtil.getDeviceWidth() > SystemUtil.getDeviceHeight()) {
			// in landscape the clock width is limited to 55% of the device height
			clockWidth = (int) (SystemUtil.getDeviceWidth() * 0.4688f * 0.71f);
			if (clockWidth > SystemUtil.getDeviceHeight() * 0.55f)
				clockWidth = (int) (SystemUtil.getDeviceHeight() * 0.55f);
		} else {
			clockWidth = (int) (SystemUtil.getDeviceWidth() * 0.77f);

		}

		// The outline is decoded only to read its width. Every image is then scaled by the same
		// factor so the outline comes out clockWidth wide; an outline 400 px wide with clockWidth
		// 831 gives a scale of about 2.08.
		final float scale = clockWidth /
		    (float)(BitmapFactory.decodeResource(mContext.getResources(),
		        R.drawable.clock_outline, options).getWidth());

		// Handler
		timeHandler = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.play_control_handler_v2, options);
		timeHandler = Bitmap.createScaledBitmap(timeHandler, (int) (timeHandler.getWidth() * scale),
		    (int) (timeHandler.getHeight() * scale), true);

		setTimerBackground = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.clock_outline, options);
		setTimerBackground = Bitmap.createScaledBitmap(setTimerBackground, (int) (setTimerBackground.getWidth() * scale),
		    (int) (setTimerBackground.getHeight() * scale), true);

		timeBackground = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.play_control_bg_v2, options);
		timeBackground = Bitmap.createScaledBitmap(timeBackground, (int) (timeBackground.getWidth() * scale),
		    (int) (scale * timeBackground.getHeight()), true);

        
		timeText = initTimerText();
		shadowPaint = new Paint();
		// The zero RGB multiplier blanks every color channel, and the add term leaves a near-black
		// tint; with alpha 63 of 255 the result is a faint dark shadow.
		shadowPaint.setColorFilter(new LightingColorFilter(0xff000000, 0x00000001));
		shadowPaint.setAlpha(63);
		shadowPaddingBottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dMetrics);
        
		topPadding = getResources().getDimensionPixelSize(R.dimen.timer_handler_y_offset);
		
		int topPaddingTemp = (int) getResources().getDimension(R.dimen.play_control_panel_height);
		originY = (int) getResources().getDimension(R.dimen.circle_view_top_margin);
		// Centers the background horizontally inside a width taken from the card_spacing
		// dimension; the result is negative when the image is wider than that width.
		originX = (getResources().getDimensionPixelSize(R.dimen.card_spacing) - timeBackground.getWidth()) / 2;
        // The dial center comes from the outline bitmap placed at originX/originY. It is the pivot
        // for handle rotation, the angle math and the touch hit tests.
        centerX =  originX + (float) setTimerBackground.getWidth() / 2;
        centerY =  originY + (float) setTimerBackground.getHeight() / 2;
        
        
        // Handle rest position: horizontally centered on the dial and raised by
        // timer_handler_y_offset above the outline top, which corresponds to rotationAngle 0, i.e.
        // 12 o'clock.
        timeHandlerX = centerX - timeHandler.getWidth() / 2.0f;
        timeHandlerY = originY - topPadding;
        
        mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOval = new RectF();
        
        Matrix matrix = new Matrix();

        RectF timeBgRectF = new RectF(0, 0, timeBackground.getWidth(), timeBackground.getHeight());
        RectF realTimeBgRectF = new RectF(originX, topPaddingTemp / 2.0f, originX + timeBackground.getWidth(), 
        		(topPaddingTemp / 2.0f) + timeBackground.getHeight());
        // Maps the background bitmap's bounds onto its on-screen rectangle. The same matrix drives
        // the shader and mOval, so the arc drawn with mTimePaint lines up with the image it
        // reveals.
        matrix.setRectToRect(timeBgRectF, realTimeBgRectF, Matrix.ScaleToFit.CENTER);

        Shader shader = new BitmapShader(timeBackground, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        mTimePaint.setShader(shader);

        matrix.mapRect(mOval, timeBgRectF);
        rotationMatrix = new Matrix();
        // Plays a tick on each step of the handle; it is released in onDetachedFromWindow.
        soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundpool.load(mContext, R.raw.tick, 1);
        this.setOnTouchListener(this);
          
        // Needs timeText to exist, which initTimerText above guarantees.
        setPlaytimeText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order is outline, then the edit-mode wedge, then the text, then the handle, so the
        // handle stays on top.
        super.onDraw(canvas);

        boolean isEnabled = isEnabled();

		RectF oval = mOval;
		Paint timePaint = mTimePaint;
		
		canvas.drawBitmap(setTimerBackground, originX, originY, null);
		
		if (isEditTimerMode) {
			// Pie wedge starting at -90 degrees (12 o'clock) and sweeping clockwise by
			// rotationAngle, e.g. 90 degrees for 45 minutes, filled from the background bitmap.
			canvas.drawArc(oval, -90, rotationAngle, true, timePaint);
		}

        if (isEditTimerMode) {
        	if(mTimeTextBitmap != null) {
        		drawInEditTimerMode(canvas);
        	}
        } else {
        	// Edit mode is drawn even when the view is disabled; outside edit mode, a disabled
        	// view shows only the disabled message.
        	if(!isEditTimerMode && isEnabled) {
        		if (mTimeTextBitmap != null) {
            		drawNotEditTimerMode(canvas);
            	}
        	} else {
        		drawDisable(canvas);
        	}
        }
        
        if (isEditTimerMode) {
            rotationMatrix.reset();
            // Translate first, then rotate about the dial center, so the handle circles the dial
            // instead of spinning about its own corner.
            rotationMatrix.postTranslate(timeHandlerX, timeHandlerY);
            rotationMatrix.postRotate(rotationAngle, centerX, centerY);
            canvas.drawBitmap(timeHandler, rotationMatrix, null);
        }
    }

    /**
     * Writes the disabled message centered on the dial, on one line or split into two, each line
     * drawn first as a shadow and then in white.
     */
    private void drawDisable(Canvas canvas) {
		int textSize = getResources().getDimensionPixelSize(R.dimen.clock_text_setting_mode_font_size);
        String str = getResources().getString(R.string.widget_disabled);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        
        Float measureTextWidth = Float
				.valueOf(textPaint.measureText(str));
        
        int moreLineWidth = getResources().getDimensionPixelSize(
				R.dimen.timer_left_indicate_view_margin_right);
        
        // Text wider than moreLineWidth is split into two lines at the last space.
        if(measureTextWidth < moreLineWidth || str.lastIndexOf(' ') <= 0){
        	float textYDst = (float) centerY + getResources().getDimensionPixelSize(R.dimen.grid_item_margin_top);
            float yTextDst = textYDst;
            float xTextDst = (float) centerX - textPaint.measureText(str) / 2;
            
            textPaint.setColorFilter(shadowPaint.getColorFilter());
            textPaint.setAlpha(shadowPaint.getAlpha());
            canvas.drawText(str, xTextDst, shadowPaddingBottom + yTextDst, textPaint);
            
            textPaint.setColorFilter(null);
            textPaint.setAlpha(255);
            textPaint.setColor(0xffffffff);
            canvas.drawText(str, xTextDst, yTextDst, textPaint);
        } else {
        	String[] splitStr = str.split(" ");
        	
        	String firstLine = str.substring(0, str.lastIndexOf(' '));
        	String sencondLine = splitStr[splitStr.length - 1];
        	
        	float xFirstTextDst = (float) centerX - textPaint.measureText(firstLine) / 2;
        	float xSencondTextDst = (float) centerX - textPaint.measureText(sencondLine) / 2;
        	// Baselines at centerY minus descent and centerY minus ascent (ascent is negative) put
        	// the first line just above the center and the second just below it.
        	float yFirstTextDst = (float) centerY - textPaint.descent();
        	float ySecondTextDst = (float) centerY - textPaint.ascent();
            
            textPaint.setColorFilter(shadowPaint.getColorFilter());
            textPaint.setAlpha(shadowPaint.getAlpha());
            canvas.drawText(firstLine, xFirstTextDst, shadowPaddingBottom + yFirstTextDst, textPaint);
            canvas.drawText(sencondLine, xSencondTextDst, shadowPaddingBottom + ySecondTextDst, textPaint);
            
            textPaint.setColorFilter(null);
            textPaint.setAlpha(255);
            textPaint.setColor(0xffffffff);
            canvas.drawText(firstLine, xFirstTextDst, yFirstTextDst, textPaint);
            canvas.drawText(sencondLine, xSencondTextDst, ySecondTextDst, textPaint);
        	
        }
	}


	/**
	 * Normal-mode face: the time bitmap, hour/minute labels and a caption under them. hours is
	 * bucketed from selectedMinutes; 180 and above keep the initial 3.
	 */
	private void drawNotEditTimerMode(Canvas canvas) {
    	int hours = 3;
    	int minutes = selectedMinutes;
    	if(selectedMinutes < 60) {
    		hours = 0;
    	} else if(selectedMinutes >= 60 && selectedMinutes < 120) {
    		hours = 1;
    	} else if(selectedMinutes >= 120 && selectedMinutes < 180) {
    		hours = 2;
    	}
    	
    	if(mTimeTextBitmap != null) {
			// Moves the time image up by its full height from the center, then down by the
			// grid_item_left_margin dimension, so it sits above the labels.
			float yDst = centerY - mTimeTextBitmap.getHeight() + getResources().getDimensionPixelSize(R.dimen.grid_item_left_margin);
            float yTextDst = yDst;
            float xTextDst = (float) centerX - (mTimeTextBitmap.getWidth() / 2.0f);
			
			// Shadow copy one dp lower using shadowPaint's darkening filter, then the normal image
			// on top.
			canvas.drawBitmap(mTimeTextBitmap, xTextDst, shadowPaddingBottom + yTextDst, shadowPaint);
			canvas.drawBitmap(mTimeTextBitmap, xTextDst, yTextDst, null);
			
		}
    	
		String textHour = mContext.getResources().getString(R.string.timer_text);
		int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.timer_circle_text_size);

		Paint textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setAlpha(255);
		textPaint.setColor(0xffffffff);
		int indicateSize = mContext.getResources()
				.getDimensionPixelSize(R.dimen.timer_circle_text_size);

		String textHourStr = mContext.getResources().getQuantityString(R.plurals.timer_hours_text, hours);
		String textMinutesStr = mContext.getResources().getQuantityString(R.plurals.timer_minutes_text, minutes);
		Float measureTextWidthHour = Float
				.valueOf(textPaint.measureText(textHourStr));
		Float measureTextWidthMinutes = Float
				.valueOf(textPaint.measureText(textMinutesStr));
		int moreLineWidth = getResources().getDimensionPixelSize(
				R.dimen.timer_left_indicate_view_margin_right);

		// Each label is centered on its own anchor: hours left of center by
		// timer_hr_min_margin_left, minutes right of center by timer_hr_position.
		float textHoursDst = (float) centerX
				- getResources().getDimensionPixelSize(
						R.dimen.timer_hr_min_margin_left) - measureTextWidthHour / 2;
		float textMinutesDst = (float) centerX
				+ getResources()
						.getDimensionPixelSize(R.dimen.timer_hr_position) - measureTextWidthMinutes / 2;
		// If the hour and minute labels overlap, place them on either side of the center.
		if (textHoursDst + measureTextWidthHour > textMinutesDst) {
		    // Fallback: hours end indicateSize before the center, and minutes start exactly at the
		    // center.
		    textHoursDst = centerX - indicateSize - measureTextWidthHour;
		    textMinutesDst = centerX;
		    
		}

		// Normal mode uses hour_bottom_margin and minute_bottom_margin here, where edit mode uses
		// timer_hour_margin and timer_minules_margin.
		canvas.drawText(textHourStr, textHoursDst, centerY + getResources().getDimensionPixelSize(R.dimen.hour_bottom_margin), textPaint);
		canvas.drawText(textMinutesStr, textMinutesDst, centerY + getResources().getDimensionPixelSize(R.dimen.minute_bottom_margin), textPaint);
		
		textPaint.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.play_card_pick_clock_indicate_sub_timer_text_size));
		Float measureTextWidth = Float.valueOf(textPaint.measureText(textHour));
		
		// Text wider than moreLineWidth is split into two lines at the last space.
		if (measureTextWidth < moreLineWidth || textHour.lastIndexOf(' ') <= 0) {
            float textYDst = centerY + getResources().getDimensionPixelSize(R.dimen.timer_sub_timer_view_text_size) + 
            		getResources().getDimensionPixelSize(R.dimen.timer_sub_value_view_text_top_margin) + textPaint.ascent();
            float yTextDst = textYDst;
            float xTextDst = (float) centerX - textPaint.measureText(textHour) / 2;
            
            textPaint.setColorFilter(shadowPaint.getColorFilter());
            textPaint.setAlpha(shadowPaint.getAlpha());
            canvas.drawText(textHour, xTextDst, shadowPaddingBottom + yTextDst, textPaint);
            
            textPaint.setColorFilter(null);
            textPaint.setAlpha(255);
            textPaint.setColor(0xffffffff);
            canvas.drawText(textHour, xTextDst, yTextDst, textPaint);
        } else {
        	String[] splitStr = textHour.split(" ");
        	
        	String firstLine = textHour.substring(0, textHour.lastIndexOf(' '));
        	String sencondLine = splitStr[splitStr.length - 1];
        	
        	float xFirstTextDst = (float) centerX - textPaint.measureText(firstLine) / 2;
        	float xSencondTextDst = (float) centerX - textPaint.measureText(sencondLine) / 2;
        	float yFirstTextDst = centerY + getResources().getDimensionPixelSize(R.dimen.timer_sub_timer_view_text_size) + 
        			getResources().getDimensionPixelSize(R.dimen.timer_sub_value_view_text_top_margin) + textPaint.ascent();
        	// The second line sits one caption text size plus timer_sub_view_margin below the
        	// first.
        	float ySecondTextDst = centerY
        					+ getResources().getDimensionPixelSize(R.dimen.timer_sub_timer_view_text_size)*2 
        					+ getResources().getDimensionPixelSize(R.dimen.timer_sub_view_margin)
        					+ getResources().getDimensionPixelSize(R.dimen.timer_sub_value_view_text_top_margin)
        					+ textPaint.ascent();
            
            textPaint.setColorFilter(shadowPaint.getColorFilter());
            textPaint.setAlpha(shadowPaint.getAlpha());
            canvas.drawText(firstLine, xFirstTextDst, shadowPaddingBottom + yFirstTextDst, textPaint);
            canvas.drawText(sencondLine, xSencondTextDst, shadowPaddingBottom + ySecondTextDst, textPaint);
            
            textPaint.setColorFilter(null);
            textPaint.setAlpha(255);
            textPaint.setColor(0xffffffff);
            canvas.drawText(firstLine, xFirstTextDst, yFirstTextDst, textPaint);
            canvas.drawText(sencondLine, xSencondTextDst, ySecondTextDst, textPaint);
        	
        }
	}


	/**
	 * Edit-mode face: the time bitmap centered on the dial, hour/minute indicator labels, and the
	 * same label string placed at three points around the ring.
	 */
	private void drawInEditTimerMode(Canvas canvas) {
		
		if(mTimeTextBitmap != null) {
			// Centered vertically, unlike normal mode, which raises the image above the labels.
			float yDst = centerY - mTimeTextBitmap.getHeight() / 2.0f;
            float yTextDst = yDst;
            float xTextDst = (float) centerX - (mTimeTextBitmap.getWidth() / 2.0f);
			
			canvas.drawBitmap(mTimeTextBitmap, xTextDst, shadowPaddingBottom + yTextDst, shadowPaint);
			canvas.drawBitmap(mTimeTextBitmap, xTextDst, yTextDst, null);
			
		}
		
		int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.timer_circle_text_size);

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(textSize);
		textPaint.setAlpha(255);
		textPaint.setColor(0xffffffff);

		String textHourStr = mContext.getResources().getString(R.string.timer_m_h_indicate_hour);
		String textMinutesStr = mContext.getResources().getString(R.string.timer_m_h_indicate_min);
		int indicateSize = mContext.getResources()
				.getDimensionPixelSize(R.dimen.timer_circle_text_size);
		Float measureTextWidthHour = Float
				.valueOf(textPaint.measureText(textHourStr));
		Float measureTextWidthMinutes = Float
				.valueOf(textPaint.measureText(textMinutesStr));

		float textHoursDst = (float) centerX
				- getResources().getDimensionPixelSize(
						R.dimen.timer_hr_min_margin_left) - measureTextWidthHour / 2;
		float textMinutesDst = (float) centerX
				+ getResources()
						.getDimensionPixelSize(R.dimen.timer_hr_position) - measureTextWidthMinutes / 2;
		// If the hour and minute labels overlap, place them on either side of the center.
		if (textHoursDst + measureTextWidthHour > textMinutesDst) {
		    // Fallback places minutes half an indicator size left of center and hours ending one
		    // indicator size before it; this differs from the normal-mode fallback.
		    textMinutesDst = centerX - indicateSize / 2.0f;
		    textHoursDst = centerX - indicateSize - measureTextWidthHour;
		}

		canvas.drawText(textHourStr, textHoursDst, centerY + getResources().getDimensionPixelSize(R.dimen.timer_hour_margin), textPaint);
		canvas.drawText(textMinutesStr, textMinutesDst, centerY + getResources().getDimensionPixelSize(R.dimen.timer_minules_margin), textPaint);
		
	
		String textTip = textHourStr;

		// Phones switch to the smaller timer_sub_timer_text_size; tablets keep
		// timer_circle_text_size.
		if (!SettingsUtils.isTablet(mContext)) {
			textPaint.setTextSize(getResources().getDimensionPixelSize(
					R.dimen.timer_sub_timer_text_size));
		}
		// Center alignment makes the x values below the midpoint of each ring label.
		textPaint.setTextAlign(Paint.Align.CENTER);

		// For a 660 px outline: labels at originX + 540 and originX + 120, a quarter height (165
		// px) below center, and one at the top, 180 px down, centered horizontally.
		float yOfTextDst = centerY + setTimerBackground.getHeight() / 4.0f;
		float xHourOfTextDst = originX + setTimerBackground.getWidth() * 9 / 11.0f;
		
		/* Locale를 Germen일 때 Caps Off 해제 */
		if (!Locale.GERMAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
			// Lower-casing uses the default locale's case rules.
			textTip = textTip.toLowerCase(Locale.getDefault());
		}
		canvas.drawText(textTip, xHourOfTextDst, yOfTextDst, textPaint);

		float xMinOfTextDst = originX + setTimerBackground.getWidth() * 2 / 11.0f;
		canvas.drawText(textTip, xMinOfTextDst, yOfTextDst, textPaint);
		
		// Measured from the view's top edge, not from originY.
		float topTimerTextDst = setTimerBackground.getHeight() * 3 / 11.0f;
		float xOfTopTextDst = centerX;
		canvas.drawText(textTip, xOfTopTextDst, topTimerTextDst, textPaint);
	}


	/**
	 * Builds an unattached TextView that exists only so createTimeBitmap can render the time
	 * string in a bold light typeface at timer_clock_text_size.
	 */
	private TextView initTimerText() {
    	Typeface typeface = Typeface.create("sans-roboto-light", Typeface.BOLD);
        TextView timeTextView = new TextView(mContext);
        timeTextView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        timeTextView.setTextColor(Color.WHITE);
        timeTextView.setTypeface(typeface);

        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.timer_clock_text_size));
        return timeTextView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the outline plus a margin of originX on each side and originY above and below;
        // resolveSize then applies the parent's constraints. Requires the bitmaps from
        // onAttachedToWindow.
        int w = setTimerBackground.getWidth() + (originX << 1);
        int h = setTimerBackground.getHeight() + (originY << 1);
        w = resolveSize(w, widthMeasureSpec);
        h = resolveSize(h, heightMeasureSpec);
        // The final size is one pixel smaller in each direction than the resolved size.
        w -= 1;
        h -= 1;
        setMeasuredDimension(w, h);
    }

    /**
     * Lays out the off-screen TextView at its measured size and draws it into a new ARGB bitmap.
     * The caller owns the result; setPlaytimeText recycles the previous one.
     */
    private Bitmap createTimeBitmap() {
    	timeText.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	Bitmap bmp = Bitmap.createBitmap(timeText.getMeasuredWidth(), timeText.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		timeText.layout(0, 0, timeText.getMeasuredWidth(), timeText.getMeasuredHeight());
		timeText.draw(canvas);
		return bmp;
	}
    //get selected time minutes
    public int getSelectedMinutes(){
    	return selectedMinutes;
    }
    
    /**
     * A touch counts only if it is at least radius − 35dp − 10dp from the center. At density 2
     * with a 400 px radius, that is 400 − 70 − 20 = 310 px, so the inner part of the dial ignores
     * drags.
     */
    private boolean canTouch(float x, float y) {
        double distance = distance(x, y, centerX, centerY);
		int borderDim = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, TOUCH_ALLOWED_BORDER,
				getResources().getDisplayMetrics());
        if (distance < setTimerBackground.getWidth() / 2 - borderDim - (int) (getResources().getDisplayMetrics().density * 10)) {
            return false;
        }

        return true;
    }

    /**
     * True on or inside the outline's radius (half its width, integer-divided).
     */
    public boolean isInsideCycle(float x, float y) {
        return distance(x, y, centerX, centerY) <= setTimerBackground.getWidth() / 2;
    }
    
  
    /**
     * Only stores the flag. Callers need to call setPlaytimeText and invalidate themselves,
     * because the content description and drawing depend on it.
     */
    public void setEditTimerMode(boolean isEdit) {
        this.isEditTimerMode = isEdit;
    }
    
    /**
     * @return angle of the point around the center, 0 ...360
     */
    private int calculateAngle(float x, float y) {
        // atan2 uses screen coordinates, where y grows downward. Adding 90 degrees puts 0 at 12
        // o'clock and makes angles grow clockwise: right of center gives 90, below 180, left 270,
        // above 0 (from -90 + 90).
        double d = Math.atan2(y - centerY, x - centerX) * 180.0;
        d = d / Math.PI + 90.0;
        // Only the upper-left quarter gives a negative value (down to -90), and adding 360 brings
        // it into the same 0..360 range.
        if (d < 0) {
            d += 360.0;
        }
        return (int)d;
    }

    private double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }
    /**
     * set the current time text and its content description
     */
    public void setPlaytimeText() {
    	String hour = "0";
    	String min = "00";
    	
    	// Splits minutes into an hour digit and remainder, e.g. 65 gives "1" and "5", padded below
    	// to "05", so the text is "1:05". Anything from 180 up shows "3:00".
    	if(selectedMinutes < 60) {
    		hour = "0";
    		min = String.valueOf(selectedMinutes);
    	} else  if(selectedMinutes >= 60 && selectedMinutes < 120) {
    		hour = "1";
    		min = String.valueOf(selectedMinutes - 60) ;
    	} else  if(selectedMinutes >= 120 && selectedMinutes < 180) {
    		hour = "2";
    		min = String.valueOf(selectedMinutes - 120);
    	} else if(selectedMinutes >= 180) {
    		hour = "3";
    		min = "00" ;
    	}
    	
    	if (min.length() == 1) {
            min = String.valueOf("0" + min);
        }

        if(timeText == null) {
        	timeText = initTimerText();
        }
        timeText.setText(String.format(Locale.getDefault(), "%d:%02d", Integer.valueOf(hour), Integer.valueOf(min)));  
        StringBuilder contentDescriptionTime = new StringBuilder();
		// The content description is built separately from the digits: an hours phrase, an "and"
		// word between hours and minutes unless the display language is Korean, then a minutes
		// phrase, each omitted when zero.
		Integer hours = Integer.valueOf(hour);
		Integer minutes = Integer.valueOf(min);
		if (hours.intValue() > 0) {
			contentDescriptionTime.append(mContext.getResources()
					.getQuantityString(R.plurals.timer_hours_text_singular,
							hours.intValue(), hours));
		}
		if (hours.intValue() > 0 && minutes.intValue() > 0
				&& !((mContext.getResources().getConfiguration()).locale
						.getDisplayLanguage()).equals((Locale.KOREA
						.getDisplayLanguage()))) {
			contentDescriptionTime.append(' ');
			contentDescriptionTime.append(mContext.getResources().getString(
					R.string.timer_and_text));
		}
		if (minutes.intValue() > 0) {
			contentDescriptionTime.append(' ');
			contentDescriptionTime.append(mContext.getResources()
					.getQuantityString(R.plurals.timer_minutes_text_singular,
							minutes.intValue(), minutes));
		}
		// The long-press hint is added only outside edit mode.
		if (!isEditTimerMode) {
			contentDescriptionTime.append(getResources().getString(
					R.string.long_press_set_timer));
		}

        setContentDescription(contentDescriptionTime);
        // The old bitmap is recycled before being replaced; onDraw reads mTimeTextBitmap, so this
        // must run on the UI thread.
        if(mTimeTextBitmap != null) {
        	mTimeTextBitmap.recycle();
        }
        mTimeTextBitmap = createTimeBitmap();
    }
    
    /**
     * 
     * @param time time minutes
     */
    public void setSelectedMinutes(int time) {
    	// Sets the angle at two degrees per minute (45 minutes gives 90 degrees, 180 gives 360)
    	// and refreshes the text and drawing. Values are not clamped to 0..180 here.
    	selectedMinutes = time;
    	if(selectedMinutes == 180) {
    		rotationAngle = 360;
    	} else {
    		rotationAngle = selectedMinutes << 1;
    	}
        
        setPlaytimeText();
        invalidate();
        
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		 // In edit mode on an enabled view, every event is consumed. Otherwise touches outside the
		 // circle are consumed, and touches inside return false so the view's own touch handling,
		 // such as long press, still runs.
		 if (isEnabled() && isEditTimerMode) {
	            if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
	                if (canTouch(event.getX(), event.getY())) {
	                	if(event.getAction() == MotionEvent.ACTION_DOWN) {
	                		SALogUtil.insertSALog("210", "2036");
	                	}

	                    int angle = calculateAngle(event.getX(), event.getY());
	                    // Snaps down to a 10-degree step: angle 137 becomes 130, which is 65
	                    // minutes.
	                    int roundAngle = angle % 10;
	                    // A tick sounds only when the snapped step changes. Moving from 360 to a
	                    // snapped 0 counts as no change, since both mark the top of the dial.
	                    if ((angle - roundAngle) != rotationAngle &&
	                            !(rotationAngle == 360 && (angle - roundAngle) == 0)) {
	                        isTimerChanged = true;
	                        if (soundpool != null) {
	                            soundpool.play(soundId, 1, 1, 0, 0, 1);
	                        }
	                    }
	                    rotationAngle = angle - roundAngle;

	                    // A snapped 0 (raw angles 0..9) is treated as a full turn, so the top of
	                    // the dial means 180 minutes, not zero.
	                    if(rotationAngle == 0) {
			        		rotationAngle = 360;
			        		selectedMinutes = 180;
			        	} else {
			        		selectedMinutes = rotationAngle / 2;
			        	}
	                    
	                    setPlaytimeText();
	                    invalidate();
	                }
	            } else if (event.getAction() == MotionEvent.ACTION_UP) {
	                if (isTimerChanged) {
	                    isTimerChanged = false;
	                }
	            }
	            return true;
	        } else {
	            if (!isInsideCycle(event.getX(), event.getY())) {
	                return true;
	            }
	        }
		return false;
	}

}
