/*
 * Shows a workout image passed in as bytes and shares a snapshot of the sharing layout to WeChat.
 * The image goes either to a chat (friends button) or to the timeline (moments button). The WeChat
 * API object is created and registered in onCreate before the listeners that use it are set. Both
 * share paths render ll_share into a bitmap and attach a 90×150 PNG thumbnail. They differ only in
 * the scene they send to.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享
 */
public class SportShareActivity extends Activity{

	/**
	 * The same identifier is passed to createWXAPI and registerApp in registerWeChat.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	
	private LinearLayout ll_share;
	private ImageView iv_jietu;
	private Bitmap bitmap;
	private RelativeLayout rl_return;
	private LinearLayout ll_firends;
	private LinearLayout ll_firends_circle;

	public IWXAPI api; // IWXAPI 是第三方app和微信通信的openApi接口

	private byte[] bis;// Bitmap转换成数组
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setDarkStatusBarText(SportShareActivity.this, true,R.color.new_title_color);
		setContentView(R.layout.activity_sport_share);
		// 获取上一个页面传过来的byte数组
		Intent intent = getIntent();
		bis = intent.getByteArrayExtra("bitmap");
		// The caller must supply the "bitmap" extra: if it is absent, bis is null and bis.length
		// throws before anything is shown.
		bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		// Must run before initListener's buttons can be clicked, because both click handlers call
		// api directly.
		registerWeChat(SportShareActivity.this);
		
		initView();
	}

	private void initView() {
		rl_return = findViewById(R.id.rl_return);
		iv_jietu = findViewById(R.id.iv_jietu);
		ll_share = findViewById(R.id.ll_share);
		ll_firends = findViewById(R.id.ll_firends);
		ll_firends_circle = findViewById(R.id.ll_firends_circle);
		if (bitmap != null) {
			iv_jietu.setImageBitmap(bitmap);
		}
		initListener();
	}
	
	private void initListener() {
		rl_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ll_firends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("TAG", "分享返回好友");
				// openWXApp's boolean result decides between sharing and the install-WeChat toast.
				if (api.openWXApp()) {
					shareWeiXin();
				} else {
					Toast.makeText(SportShareActivity.this, "请先安装微信，再分享", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		ll_firends_circle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("TAG", "分享返回朋友圈");
				if (api.openWXApp()) {
					shareWeiXinCircle();
				} else {
					Toast.makeText(SportShareActivity.this, "请先安装微信，再分享", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	/**
	 * 微信好友分享
	 */
	private void shareWeiXin() {
		// The shared image is a fresh render of the on-screen ll_share layout rather than the
		// decoded bitmap field, so anything drawn inside that layout is included.
		Bitmap bitmap = convertViewToBitmap(ll_share);
		WXImageObject imgObj = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		 
		// The thumbnail is scaled from the full snapshot before that snapshot is recycled, because
		// createScaledBitmap reads the source pixels.
		Bitmap thumBmp = Bitmap.createScaledBitmap(bitmap, 90, 150, true);
		bitmap.recycle();
		// Passing true makes bmpToByteArray recycle the thumbnail once its PNG bytes are produced.
		msg.thumbData = bmpToByteArray(thumBmp, true);// 设置缩略图
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// WXSceneSession here versus WXSceneTimeline in shareWeiXinCircle is the only difference
		// between the two share methods.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		 
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}
	
	/**
	 * 微信朋友圈
	 */
	private void shareWeiXinCircle() {
		Bitmap bitmap = convertViewToBitmap(ll_share);
		WXImageObject imgObj = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		 
		Bitmap thumBmp = Bitmap.createScaledBitmap(bitmap, 90, 150, true);
		bitmap.recycle();
		msg.thumbData = bmpToByteArray(thumBmp, true);// 设置缩略图
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		 
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}
	
	private String buildTransaction(final String type) {
		// Makes a per-request transaction tag such as "img" followed by the current millisecond
		// time; a null type gives the bare time.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	public Bitmap convertViewToBitmap(View view) {
		// Uses the view's current laid-out size; a view with zero width or height makes
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
	
	/**
	 * 图片转成byte数组
	 */
	public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		// Reading the bytes after recycle is fine because compress has already written everything
		// into the stream.
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 把api注册到微信中
	public void registerWeChat(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}
}
