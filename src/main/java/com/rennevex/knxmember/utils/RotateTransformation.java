/*
 * Glide transformation that rotates the bitmap by a fixed angle. The angle also feeds the disk
 * cache key, equals and hashCode, so a result cached for one angle is never reused for another.
 */
package com.rennevex.knxmember.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that turns the loaded bitmap by a fixed angle (the ECG report picture is
 * stored landscape and shown upright).
 */
public class RotateTransformation extends BitmapTransformation {
    private final float rotateRotationAngle;

    public RotateTransformation(float rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateRotationAngle);
        // The output size follows the rotated picture: 90 degrees turns 800x600 into 600x800.
        // outWidth and outHeight are ignored, and filter true smooths the resampling.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is the same string hashCode uses; angle 90 gives "rotate90.0".
        messageDigest.update(("rotate" + rotateRotationAngle).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).rotateRotationAngle == rotateRotationAngle;
    }

    @Override
    public int hashCode() {
        return ("rotate" + rotateRotationAngle).hashCode();
    }
}
