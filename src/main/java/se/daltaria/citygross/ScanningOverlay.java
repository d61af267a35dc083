/*
 * Draws a translucent rounded rectangle over the camera preview, marking where a symbol was found.
 * setBounds maps the symbol's rectangle from camera-image coordinates into view coordinates. The
 * image is rotated a quarter turn relative to the view, so image x becomes view y and image y is
 * mirrored into view x. setValid picks which overlay colour onDraw uses.
 */
package se.daltaria.citygross;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

public class ScanningOverlay extends View {
	private RectF				rect;
	private Paint				paint	= new Paint(Paint.ANTI_ALIAS_FLAG);
	private float				cornerRadius;
	private int					width;
	private int					height;
	private boolean				isValid;

	public ScanningOverlay(Context context) {
		this(context, null, 0);
	}

	public ScanningOverlay(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScanningOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(Color.GREEN);
		rect = new RectF();
		isValid = true;
	}

	/**
	 * The view measures itself to exactly this size, so it is 0 by 0 until this method is called.
	 */
	public void setSize(int aWidth, int aHeight) {
		width = aWidth;
		height = aHeight;
	}

	public void setBounds(int[] bounds, Camera.Size imageSize) {
		// Example: for a 640x480 image, bounds {100, 50, 200, 80} give right = 480 - 50 = 430 and
		// rect (350, 100, 430, 300). In a 960x1280 view both scales are 2, giving (700, 200, 860,
		// 600) and a corner radius of 24.
		float right = imageSize.height - bounds[1];
		rect = new RectF(right - bounds[3], bounds[0], right, bounds[0] + bounds[2]);

		float scaleX = (float) width / imageSize.height;
		float scaleY = (float) height / imageSize.width;
		rect.left *= scaleX;
		rect.right *= scaleX;
		rect.top *= scaleY;
		rect.bottom *= scaleY;

		cornerRadius = (rect.right - rect.left) * 0.15f;
		invalidate();
	}

	public void setValid(boolean aIsValid) {
		isValid = aIsValid;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isValid) {
			paint.setColor(getContext().getResources().getColor(R.color.scanning_overlay));
		} else {
			paint.setColor(getContext().getResources().getColor(R.color.scanning_overlay_invalid));
		}

		// The alpha is set after the colour because setColor replaces the alpha as well.
		paint.setAlpha(150);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
	}
}
