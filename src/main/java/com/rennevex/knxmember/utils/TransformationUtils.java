/*
 * A Glide ImageViewTarget that sets each delivered bitmap on the view. It then rewrites the view's
 * layout height from the bitmap's aspect ratio and the view's current width.
 */
package com.rennevex.knxmember.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

//Glide加载图片后按宽度等比例调整ImageView高度
public class TransformationUtils extends ImageViewTarget<Bitmap> {

	private ImageView target;

	public TransformationUtils(ImageView target) {
		super(target);
		this.target = target;
	}

	@Override
	protected void setResource(Bitmap resource) {

		view.setImageBitmap(resource);
		int width = resource.getWidth();
		int height = resource.getHeight();
		// The two 0.1 factors cancel, so rate equals viewWidth / bitmapWidth. For example, a
		// 400x300 bitmap in a 1080px-wide view gives a rate of 2.7 and a height of 810. Before
		// layout, getWidth returns 0, so the height becomes 0.
		float setWidth = (float) (width * 0.1);
		float rate = (float) (target.getWidth() * 0.1) / setWidth;
		height = (int) (height * rate);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		params.height = height;
		target.setLayoutParams(params);
	}
}
