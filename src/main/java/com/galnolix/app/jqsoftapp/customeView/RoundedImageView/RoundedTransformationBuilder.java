/*
 * The setters convert dp values to pixels and store them; build freezes the current values into a
 * Transformation that paints the picture through the shape's fill, then strokes the border over
 * it. Picasso uses key() to cache one result per combination.
 */
package com.galnolix.app.jqsoftapp.customeView.RoundedImageView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso transformation that cuts a picture to a rounded rectangle (or an oval) and
 * draws a border along its edge. Sizes are given in dp.
 */
public final class RoundedTransformationBuilder {

    /**
     * System display metrics, so conversion uses the device density: 2 dp at density 3 becomes 6
     * px.
     */
    private final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    /**
     * Defaults: square corners, no border, a black border colour and a rectangular shape.
     */
    private float cornerRadius = 0;
    private float borderWidth = 0;
    private int borderColor = Color.BLACK;
    private boolean oval = false;

    public RoundedTransformationBuilder cornerRadiusDp(float radius) {
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, displayMetrics);
        return this;
    }

    public RoundedTransformationBuilder borderWidthDp(float width) {
        borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
        return this;
    }

    public RoundedTransformationBuilder borderColor(int color) {
        borderColor = color;
        return this;
    }

    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public Transformation build() {
        // Copied so that later changes to the builder alter neither the output nor the key of a
        // transformation already built.
        final float radius = cornerRadius;
        final float border = borderWidth;
        final int color = borderColor;
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // The same size as the source; ARGB_8888 keeps the area outside the shape
                // transparent.
                Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                // The border is drawn centred on the edge of the shape, so the shape is inset by
                // half its width to keep the whole border inside the picture.
                RectF rect = new RectF(border / 2, border / 2, source.getWidth() - border / 2, source.getHeight() - border / 2);
                Paint picture = new Paint(Paint.ANTI_ALIAS_FLAG);
                picture.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                drawShape(canvas, rect, picture);
                // With a 4 px border on a 100 px picture, the shape runs from 2 to 98 and the
                // stroke covers 0 to 4 and 96 to 100.
                if (border > 0) {
                    Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);
                    edge.setStyle(Paint.Style.STROKE);
                    edge.setStrokeWidth(border);
                    edge.setColor(color);
                    drawShape(canvas, rect, edge);
                }
                // Picasso expects the source to be recycled when a new bitmap is returned; it must
                // not be used after this.
                source.recycle();
                return result;
            }

            private void drawShape(Canvas canvas, RectF rect, Paint paint) {
                // The oval ignores the corner radius.
                if (isOval) {
                    canvas.drawOval(rect, paint);
                } else {
                    canvas.drawRoundRect(rect, radius, radius, paint);
                }
            }

            @Override
            public String key() {
                // Different settings give different keys, so Picasso caches each one separately.
                return "rounded(r=" + radius + ", b=" + border + ", c=" + color + ", o=" + isOval + ")";
            }
        };
    }
}
