/* Stand-in for the com.mylhyl zxing scanner view: a small working replacement of the members this app calls, decoding with zxing core; not the library. */
package com.mylhyl.zxing.scanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Camera preview with a scan frame drawn over it. Between onResume and onPause it takes preview
 * frames one at a time and decodes them with zxing (inside the frame unless scanning full
 * screen); a hit is reported once, and scanning goes on after restartPreviewAfterDelay.
 */
@SuppressWarnings("deprecation")
public class ScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final SurfaceView surfaceView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Runnable nextFrame = this::requestFrame;
    private ScannerOptions options = new ScannerOptions.Builder().build();
    private OnScannerCompletionListener listener;
    private Camera camera;
    private SurfaceHolder surface;
    private boolean frameWanted;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        setScannerOptions(options);
    }

    public void setScannerOptions(ScannerOptions options) {
        this.options = options;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (options.scanMode.length > 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(options.scanMode));
        }
        reader.setHints(hints);
        invalidate();
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        if (camera != null || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
            return;
        }
        if (camera == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            camera.setDisplayOrientation(90);
        }
        // Preview starts here with no autofocus, unlike the library, whose camera keeps refocusing
        // while it scans.
        startPreview();
        requestFrame();
    }

    public void onPause() {
        removeCallbacks(nextFrame);
        frameWanted = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void restartPreviewAfterDelay(long delayMs) {
        removeCallbacks(nextFrame);
        postDelayed(nextFrame, delayMs);
    }

    private void startPreview() {
        try {
            if (surface != null) {
                camera.setPreviewDisplay(surface);
            }
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void requestFrame() {
        if (camera != null) {
            frameWanted = true;
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!frameWanted) {
            return;
        }
        frameWanted = false;
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = decode(data, size.width, size.height);
        if (result == null) {
            requestFrame();
        } else if (listener != null) {
            listener.onScannerCompletion(result, ResultParser.parseResult(result), null);
        }
    }

    private Result decode(byte[] data, int width, int height) {
        Rect crop = new Rect(0, 0, width, height);
        Rect frame = frameRect();
        if (!options.scanFullScreen && getWidth() > 0 && getHeight() > 0) {
            float l = (float) frame.left / getWidth(), t = (float) frame.top / getHeight();
            float r = (float) frame.right / getWidth(), b = (float) frame.bottom / getHeight();
            boolean rotated = getHeight() > getWidth() && width > height;
            crop = rotated ? new Rect((int) (t * width), (int) ((1 - r) * height), (int) (b * width), (int) ((1 - l) * height))
                    : new Rect((int) (l * width), (int) (t * height), (int) (r * width), (int) (b * height));
            if (!crop.intersect(0, 0, width, height)) {
                return null;
            }
        }
        try {
            LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top,
                    crop.width(), crop.height(), false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private float dp(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    private Rect frameRect() {
        int w = (int) dp(options.frameWidth, TypedValue.COMPLEX_UNIT_DIP);
        int h = (int) dp(options.frameHeight, TypedValue.COMPLEX_UNIT_DIP);
        int left = (getWidth() - w) / 2;
        int top = options.frameTopMargin > 0 ? (int) dp(options.frameTopMargin, TypedValue.COMPLEX_UNIT_DIP) : (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Rect f = frameRect();
        int width = getWidth(), height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.frameOutsideColor);
        canvas.drawRect(0, 0, width, f.top, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, width, f.bottom, paint);
        canvas.drawRect(0, f.bottom, width, height, paint);
        if (!options.frameHide) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(options.frameStrokeWidth);
            paint.setColor(options.frameStrokeColor);
            canvas.drawRect(f, paint);
        }
        if (!options.frameCornerHide) {
            int c = options.frameCornerWidth, len = Math.min(f.width(), f.height()) / 8;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(options.frameCornerColor);
            for (int[] p : new int[][]{{f.left, f.top, 1, 1}, {f.right, f.top, -1, 1}, {f.left, f.bottom, 1, -1}, {f.right, f.bottom, -1, -1}}) {
                canvas.drawRect(Math.min(p[0], p[0] + p[2] * len), Math.min(p[1], p[1] + p[3] * c), Math.max(p[0], p[0] + p[2] * len), Math.max(p[1], p[1] + p[3] * c), paint);
                canvas.drawRect(Math.min(p[0], p[0] + p[2] * c), Math.min(p[1], p[1] + p[3] * len), Math.max(p[0], p[0] + p[2] * c), Math.max(p[1], p[1] + p[3] * len), paint);
            }
        }
        // The line is drawn still, across the middle of the frame or of the whole view, whereas
        // the library's laser line moves over the scan area.
        if (options.laserLineHeight > 0) {
            paint.setColor(options.frameCornerColor);
            int y = options.laserMoveFullScreen ? height / 2 : f.centerY();
            canvas.drawRect(options.laserMoveFullScreen ? 0 : f.left, y, options.laserMoveFullScreen ? width : f.right, y + options.laserLineHeight, paint);
        }
        if (options.tipText != null && !options.tipText.isEmpty()) {
            paint.setColor(options.tipTextColor);
            paint.setTextSize(dp(options.tipTextSize, TypedValue.COMPLEX_UNIT_SP));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(options.tipText, width / 2f, f.bottom + paint.getTextSize() * 2, paint);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (camera != null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }
}
