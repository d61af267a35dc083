/*
 * Draws the laser bar that sweeps up and down over the camera preview. A ScanDrawingThread is
 * started when the surface is created and stopped and joined when it is destroyed. startAnimate
 * sizes the bar bitmap to the view and sets animate, and each onDraw moves the bar by its
 * velocity. When the bar leaves the view, it is flipped and turned around.
 */
package se.daltaria.citygross;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class ScanSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private ScanDrawingThread _thread;
	private Paint paintScanner, paintShadow;
	private Bitmap bmp;
	private Matrix matrix,matrixTemp;
	private float width, height, scanBarVelocity;
	private float scanBarY;
	private int scanColor;
	private boolean animate = false;

	public ScanSurfaceView(Context context) {
		this(context, null, 0);
	}

	public ScanSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ScanSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// register for surface events
        getHolder().addCallback(this);
		
		scanColor = getContext().getResources().getColor(R.color.scan_bar);
		paintScanner = new Paint(0);
		paintShadow = new Paint(0);
		
		paintScanner.setColor(scanColor);
		paintShadow.setColor(scanColor);
		// The shadow paint uses the same colour with a 5 px normal blur.
		paintShadow.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
		
		bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.laser_bar);
		matrix = new Matrix();
	}

	public void startAnimate()
	{
		height = this.getHeight();
		width =  this.getWidth();

		// The view must be laid out first; if its width or height is 0, animate stays false and
		// nothing is drawn.
		if(height>0 && width>0)
		{
			// The bar starts at the bottom edge and moves up 10 px per frame.
			scanBarVelocity = -10f;
			scanBarY = height;

			bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.laser_bar);
			// The bitmap is stretched to the view's width and keeps its own height.
			bmp = Bitmap.createScaledBitmap(bmp,(int)width,bmp.getHeight(),true);

			animate = true;
		}
	}

	public void stopAnimate()
	{
		animate = false;
		// onDraw touches bmp only while animate is true, so dropping it here is consistent with
		// that check.
		bmp = null;
	}

	public void setScanBarY(float y)
	{
		// The bar moves one velocity step from the given y, and its direction reverses once the
		// result reaches 0 or the view height.
		scanBarY = scanBarVelocity + y;
		if(scanBarY <= 0.0f || scanBarY >= height)
		{ 
			scanBarVelocity *= -1f;
		}
	}

	public float getScanBarY()
	{
		return scanBarY;
	}

	public void onDraw(Canvas canvas)
	{
		if (animate)
		{
			scanBarY += scanBarVelocity;
			matrix.setTranslate(0, scanBarY);

			// Flip the bar and reverse direction when it leaves the view
			if(scanBarY < -50 || scanBarY > height)
			{
				matrixTemp = new Matrix();
				matrixTemp.preScale(1.0f, -1.0f);
				bmp = Bitmap.createBitmap(bmp, 0,0,bmp.getWidth(),bmp.getHeight(),matrixTemp,false);
				matrixTemp = null;
				scanBarVelocity *= -1f;
			}

			canvas.drawBitmap(bmp, matrix, null);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// SurfaceView skips onDraw by default; clearing this flag lets it run.
		setWillNotDraw(false);
		_thread = new ScanDrawingThread(getHolder(), this);
        _thread.setRunning(true);
        _thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            _thread.setRunning(false);
            // Waits for the drawing thread to finish before the surface goes away; an interrupt
            // ends the wait early.
            _thread.join();
        } catch (InterruptedException e) {
        }
	}
}
