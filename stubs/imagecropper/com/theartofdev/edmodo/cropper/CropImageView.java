// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView (not served by any
// registry). Only the members the app calls. It loads the image of a URI on a background thread
// (scaled down to at most 2048 px a side, turned upright by its EXIF orientation), shows it fitted in
// the view with a crop window over it (first the whole image inset by 10% on each side), which can be
// moved by dragging inside it and resized by dragging its corners or edges. getCroppedImageAsync cuts
// the window's part out of the loaded bitmap on a background thread and hands it, with the source URI,
// to the OnCropImageCompleteListener on the main thread.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends View {

    private static final String TAG = "CropImageView";
    private static final int MAX_SIDE = 2048;
    private static final float INITIAL_PADDING_RATIO = 0.1f;
    private static final int MIN_WINDOW_DP = 40;
    private static final int TOUCH_RADIUS_DP = 24;

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** What a crop produced: the cropped bitmap (null if the crop failed) and the source URI. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri originalUri;

        CropResult(Bitmap bitmap, Uri originalUri) {
            this.bitmap = bitmap;
            this.originalUri = originalUri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minWindow;
    private final float touchRadius;

    private OnCropImageCompleteListener onCropImageCompleteListener;
    private Uri imageUri;
    private Bitmap bitmap;
    /** Crop window in bitmap coordinates. */
    private RectF cropRect;
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageBounds = new RectF();

    private int dragMode;
    private float lastX;
    private float lastY;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int EDGE_LEFT = 2;
    private static final int EDGE_TOP = 4;
    private static final int EDGE_RIGHT = 8;
    private static final int EDGE_BOTTOM = 16;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        minWindow = MIN_WINDOW_DP * density;
        touchRadius = TOUCH_RADIUS_DP * density;
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** Loads the image of uri in the background and shows it with a fresh crop window. */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = decode(context, uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri != imageUri) return; // a newer image was asked for meanwhile
                        setBitmap(loaded);
                    }
                });
            }
        }, "CropImageView-load").start();
    }

    /** Crops in the background; the result goes to the OnCropImageCompleteListener. */
    public void getCroppedImageAsync() {
        // This crops from the shown bitmap, which decode may have sampled down, so a large image
        // gives a smaller crop. The library, when the image came from a URI and was sampled,
        // decodes the source again and crops it at full size.
        final Bitmap source = bitmap;
        final RectF window = cropRect == null ? null : new RectF(cropRect);
        final Uri uri = imageUri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                try {
                    if (source == null || window == null) {
                        throw new IllegalStateException("No image loaded");
                    }
                    int left = Math.max(0, Math.round(window.left));
                    int top = Math.max(0, Math.round(window.top));
                    int right = Math.min(source.getWidth(), Math.round(window.right));
                    int bottom = Math.min(source.getHeight(), Math.round(window.bottom));
                    cropped = Bitmap.createBitmap(source, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
                } catch (Exception e) {
                    Log.w(TAG, "crop failed", e);
                }
                // A failed crop shows only as a null bitmap in this stub, unlike the library,
                // whose CropResult also gives the exception through getError.
                final CropResult result = new CropResult(cropped, uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }, "CropImageView-crop").start();
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / options.inSampleSize > MAX_SIDE || bounds.outHeight / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap decoded;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            if (decoded == null) return null;
            int degrees = 0;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in != null) {
                    degrees = new ExifInterface(in).getRotationDegrees();
                }
            } catch (IOException | RuntimeException ignored) {
                // no EXIF: keep as decoded
            }
            if (degrees != 0) {
                Matrix rotation = new Matrix();
                rotation.postRotate(degrees);
                decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
            }
            return decoded;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "could not load " + uri, e);
            return null;
        }
    }

    private void setBitmap(Bitmap loaded) {
        bitmap = loaded;
        if (loaded != null) {
            float padX = loaded.getWidth() * INITIAL_PADDING_RATIO;
            float padY = loaded.getHeight() * INITIAL_PADDING_RATIO;
            cropRect = new RectF(padX, padY, loaded.getWidth() - padX, loaded.getHeight() - padY);
        } else {
            cropRect = null;
        }
        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        imageMatrix.reset();
        imageBounds.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        imageMatrix.mapRect(imageBounds, src);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private RectF windowOnScreen() {
        RectF onScreen = new RectF();
        imageMatrix.mapRect(onScreen, cropRect);
        return onScreen;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect == null) return;
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        RectF window = windowOnScreen();
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, window.top, shadePaint);
        canvas.drawRect(imageBounds.left, window.bottom, imageBounds.right, imageBounds.bottom, shadePaint);
        canvas.drawRect(imageBounds.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, imageBounds.right, window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropRect == null || imageBounds.isEmpty()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF window = windowOnScreen();
                dragMode = DRAG_NONE;
                if (Math.abs(x - window.left) < touchRadius) dragMode |= EDGE_LEFT;
                if (Math.abs(x - window.right) < touchRadius) dragMode |= EDGE_RIGHT;
                if (Math.abs(y - window.top) < touchRadius) dragMode |= EDGE_TOP;
                if (Math.abs(y - window.bottom) < touchRadius) dragMode |= EDGE_BOTTOM;
                if (dragMode == DRAG_NONE && window.contains(x, y)) dragMode = DRAG_MOVE;
                lastX = x;
                lastY = y;
                if (dragMode != DRAG_NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float scale = imageBounds.width() / bitmap.getWidth();
                float dx = (x - lastX) / scale;
                float dy = (y - lastY) / scale;
                lastX = x;
                lastY = y;
                moveWindow(dx, dy);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    /** Moves or resizes the crop window by (dx, dy) bitmap pixels, inside the image. */
    private void moveWindow(float dx, float dy) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float min = minWindow * bitmap.getWidth() / imageBounds.width();
        if (dragMode == DRAG_MOVE) {
            dx = Math.max(-cropRect.left, Math.min(w - cropRect.right, dx));
            dy = Math.max(-cropRect.top, Math.min(h - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        if ((dragMode & EDGE_LEFT) != 0) cropRect.left = clamp(cropRect.left + dx, 0, cropRect.right - min);
        if ((dragMode & EDGE_RIGHT) != 0) cropRect.right = clamp(cropRect.right + dx, cropRect.left + min, w);
        if ((dragMode & EDGE_TOP) != 0) cropRect.top = clamp(cropRect.top + dy, 0, cropRect.bottom - min);
        if ((dragMode & EDGE_BOTTOM) != 0) cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + min, h);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
