package com.rennevex.knxmember.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideImgManager {

    /**
     * Loads url into iv, showing placeholderId while loading and errorId on failure. tag 1 gives
     * the picture rounded corners of radiusDp; other tags load it as it is.
     */
    public static void glideLoader(Context context, String url, int placeholderId, int errorId,
                                   ImageView iv, int tag, int radiusDp) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId);
        if (tag == 1) {
            int radius = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
            options = options.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        Glide.with(context).load(url).apply(options).into(iv);
    }
}
