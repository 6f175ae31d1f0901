/*
 * Keeps finished strokes in an off-screen bitmap and the stroke in progress in path; onTouchEvent
 * builds the path and onDraw paints both, the path on top. Lifting the finger commits the path to
 * the bitmap. save writes that bitmap, optionally cropped to the bounds collected in drawn, so a
 * stroke still under the finger is not saved.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Signature pad: draws the finger's path in black on white and saves the drawing as a PNG.
 */
public class LinePathView extends View {

    /**
     * Strokes are 10 px wide with round ends and joins.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds only the stroke under the finger; it is reset on each down and after it is committed.
     */
    private final Path path = new Path();
    /**
     * The area drawn on, used to trim the blank border when saving.
     */
    private final RectF drawn = new RectF();
    /**
     * Recreated on every size change, which erases the signature.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * The previous touch point, which is the control point of the next curve segment.
     */
    private float lastX, lastY;
    /**
     * Set only by a move, so a tap alone leaves the pad counted as blank.
     */
    private boolean isTouched = false;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap throws for a zero size, so the bitmap waits for a real one; until then save
        // fails.
        if (w > 0 && h > 0) {
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            cacheCanvas.drawColor(Color.WHITE);
            // drawn is not cleared here; the next down restarts it because isTouched is false.
            isTouched = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                // Once something is drawn, drawn only grows, so it covers every stroke.
                if (!isTouched) {
                    drawn.set(x, y, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each segment curves through the previous point and ends halfway to the new one,
                // which smooths the line: from (0, 0) to (10, 20) it ends at (5, 10).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                // The bounds use touch points only; the stroke width is covered by the blank
                // margin in save.
                drawn.union(x, y);
                isTouched = true;
                break;
            case MotionEvent.ACTION_UP:
                if (cacheCanvas != null) {
                    // Drawn into the bitmap so the stroke survives path.reset().
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so move and up events keep coming.
        return true;
    }

    /**
     * Whether anything has been drawn yet.
     */
    public boolean getTouched() {
        return isTouched;
    }

    /**
     * Writes the drawing to path as a PNG, replacing any file there.
     *
     * @param clearBlank true keeps only the drawn area with a border of blank pixels
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        Bitmap bitmap = cacheBitmap;
        // Throws if the view has never had a size.
        if (bitmap == null) {
            throw new IOException("signature view has no size");
        }
        // With clearBlank but nothing drawn, the whole white bitmap is saved.
        if (clearBlank && isTouched) {
            // Bounds are truncated, widened by blank, then clamped to the bitmap: a left of 50.7
            // with blank 10 gives 40, and a right of 395 with blank 10 on a 400 wide bitmap gives
            // 400.
            int left = Math.max(0, (int) drawn.left - blank);
            int top = Math.max(0, (int) drawn.top - blank);
            int right = Math.min(bitmap.getWidth(), (int) drawn.right + blank);
            int bottom = Math.min(bitmap.getHeight(), (int) drawn.bottom + blank);
            // At least 1 px each way, since createBitmap rejects a zero size.
            bitmap = Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // mkdirs returning false while the directory is still absent means it could not be
        // created.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // FileOutputStream truncates an existing file, and try-with-resources closes it even if
        // compress throws. PNG is lossless, so the quality of 100 has no effect.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
