/*
 * Draws a bitmap clipped to a circle centred in the drawable's bounds, with the circle shrunk by a
 * border width. The bitmap is painted through a clamped BitmapShader. Each time the bounds change,
 * onBoundsChange rescales the shader so the bitmap covers the bounds, then recomputes the radius.
 * draw then fills a circle of that radius with the shader paint.
 */
package cn.taltatra.obdalin.circleimage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Drawable that displays a bitmap as a circle.
 */
public class CircleBitmapDrawable extends Drawable {

    protected final Paint paint;
    /**
     * CLAMP tiling repeats the edge pixels of the bitmap wherever the shader would reach past it.
     */
    protected final BitmapShader shader;
    protected final int borderWidth;
    protected Bitmap bitmap;

    /**
     * Stays 0 until the first bounds change, because only computeRadius sets it.
     */
    protected float radius;

    public CircleBitmapDrawable(Bitmap bitmap, int borderWidth) {
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    /** 缩放位图以铺满边界 */
    public void scaleShaderToBounds() {
        Rect bounds = getBounds();
        if (bounds != null) {
            Matrix matrix = new Matrix();

            float scale;

            // Scale bitmap so that it covers the bounds
            if (bitmap.getWidth() * bounds.height() > bounds.width() * bitmap.getHeight()) {
                scale = (float) bounds.height() / (float) bitmap.getHeight();
            }
            else {
                scale = (float) bounds.width() / (float) bitmap.getWidth();
            }

            // The matrix only scales and never translates, so any overflow is cut from the right
            // or bottom edge of the bitmap rather than split evenly between both sides.
            matrix.postScale(scale, scale);

            shader.setLocalMatrix(matrix);
        }
    }

    /** 计算radius */
    public void computeRadius() {
        Rect bounds = getBounds();

        // Half the shorter side minus the border. For 100x80 bounds and borderWidth 4, the radius
        // is 80/2 - 4 = 36.
        if (bounds.width() < bounds.height()) {
            radius = bounds.width() / 2.0f - borderWidth;
        } else {
            radius = bounds.height() / 2.0f - borderWidth;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The centre is measured from the canvas origin using only the width and height, so
        // bounds.left and bounds.top are not added.
        canvas.drawCircle(bounds.width() / 2.0f, bounds.height() / 2.0f, radius, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The shader scale and the radius are both derived from the new bounds, so both are recomputed
     * here before the next draw.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        scaleShaderToBounds();
        computeRadius();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
