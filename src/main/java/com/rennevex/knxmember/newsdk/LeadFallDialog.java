/*
 * Keeps one shared dialog that plays an animation showing which electrodes have come off. load
 * picks the animation from the lead type and lead status, then shows the shared dialog.
 * dismissLoad hides it and clears the shared instance so the next getInstance builds a fresh one.
 * The context must be an Activity, since both methods cast it to check isFinishing.
 */
package com.rennevex.knxmember.newsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.widget.GifView;

public class LeadFallDialog extends Dialog {
	private static LeadFallDialog instance = null;
	private Context context;
	private GifView mGifView;

	private LeadFallDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	/**
	 * The context is used only when the dialog is created; later calls return the existing dialog
	 * with its first context until dismissLoad clears it.
	 */
	public static LeadFallDialog getInstance(Context context) {
		if (instance == null) {
			instance = new LeadFallDialog(context);
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.blb_connect_error_v2);
		mGifView = (GifView) findViewById(R.id.loading_gifview_error_v2);
	}

	public void load(String leadType, int leadStatus) {
		if (context != null
				&& !((Activity) context).isFinishing()
				&& instance != null) {
			// Builds the views on the first call, so the animation is set before the first show.
			create();
			if (mGifView != null) {
				// 电极脱落状态，0:全脱落，1:胸导脱落，2:肢导脱落
				if (leadStatus == 0) {
					// Lead type "1" selects one set of animations and any other value selects the
					// second set; a status outside 0 to 2 keeps whatever animation was loaded
					// last.
					if (leadType.equals("1")) {
						mGifView.setMovieResource(R.raw.new_quanbu);
					} else {
						mGifView.setMovieResource(R.raw.wilson_quanbu);
					}
				} else if (leadStatus == 1) {
					if (leadType.equals("1")) {
						mGifView.setMovieResource(R.raw.xiongdao);
					} else {
						mGifView.setMovieResource(R.raw.wilson_xiongdao);
					}
				} else if (leadStatus == 2) {
					if (leadType.equals("1")) {
						mGifView.setMovieResource(R.raw.zhidao);
					} else {
						mGifView.setMovieResource(R.raw.wilson_zhidao);
					}
				}

			}
			instance.show();
		}
	}

	public void dismissLoad() {
		if (context != null
				&& !((Activity) context).isFinishing()) {
			if (instance != null && instance.isShowing()) {
				instance.dismiss();
				instance.cancel();
			}
		}
		// The instance is cleared even when the activity is finishing, so a later getInstance
		// always creates a new dialog.
		instance = null;
	}
}
