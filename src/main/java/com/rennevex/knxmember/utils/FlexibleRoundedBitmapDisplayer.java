/*
 * Each loaded bitmap is wrapped in a drawable that paints it through a rounded-rect path whose
 * corners are chosen by a bit mask. The displayer only keeps the radius and the mask. The drawable
 * turns the mask into per-corner radii once, in its constructor. On every bounds change it
 * rebuilds the shader's scale and the clip path, so draw only fills the cached path with the
 * bitmap-shaded paint.
 */
package com.rennevex.knxmember.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Image-loader displayer that rounds only the chosen corners of the picture (the device pictures
 * of MuBanXiangQingCGActivity use radius 20 on the left corners: 5 = top left + bottom left).
 */
public class FlexibleRoundedBitmapDisplayer implements BitmapDisplayer {
    /**
     * Each flag is its own bit, so any set of corners fits in one int; the drawable reads only
     * these four bits.
     */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;

    private final int cornerRadius;
    private final int corners;

    public FlexibleRoundedBitmapDisplayer(int cornerRadiusPixels, int corners) {
        this.cornerRadius = cornerRadiusPixels;
        this.corners = corners;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(new FlexibleRoundedDrawable(bitmap, cornerRadius, corners));
    }

    static class FlexibleRoundedDrawable extends Drawable {
        private final Bitmap bitmap;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final BitmapShader shader;
        private final float[] radii = new float[8];
        private final Path path = new Path();

        FlexibleRoundedDrawable(Bitmap bitmap, int radius, int corners) {
            this.bitmap = bitmap;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            // This order matches the radii array of Path.addRoundRect: top-left, top-right,
            // bottom-right, bottom-left, each as an x,y pair. Corners 5 with radius 20 gives
            // {20,20,0,0,0,0,20,20}.
            int[] flags = {CORNER_TOP_LEFT, CORNER_TOP_RIGHT, CORNER_BOTTOM_RIGHT, CORNER_BOTTOM_LEFT};
            for (int i = 0; i < 4; i++) {
                float r = (corners & flags[i]) != 0 ? radius : 0;
                radii[2 * i] = r;
                radii[2 * i + 1] = r;
            }
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            Matrix m = new Matrix();
            // FILL stretches the bitmap to the bounds without keeping its aspect ratio, so the
            // shaded pixels cover the whole path.
            m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(bounds), Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(m);
            path.reset();
            // The path stays empty until the first bounds change, so a drawable that has never
            // been given bounds draws nothing.
            path.addRoundRect(new RectF(bounds), radii, Path.Direction.CW);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // The corners cut outside the path leave transparent pixels, so the drawable never
            // reports itself as opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
