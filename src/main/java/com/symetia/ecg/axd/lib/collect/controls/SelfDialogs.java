/*
 * Shows a confirm and cancel dialog whose style, layout and view ids are looked up by name in the
 * host application's resources, with optional auto-upload switch, user info row and notice
 * sections. Callers set text, listeners and section flags through setters, then show the dialog;
 * onCreate reads that configuration once to set visibility, texts and click handlers, so setters
 * other than setMessage must run before the first show. Confirm and cancel only forward to their
 * listeners and do not dismiss the dialog, and the back key is consumed.
 */
package com.symetia.ecg.axd.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.utils.LogUtils;

/**
 * 描述 确定取消②样式dialog
 */
public final class SelfDialogs extends Dialog  {
	
	private String commitText;
	private CharSequence message;
	private String cancelText;
	private boolean showCancel;
	/**
	 * Controls the auto-upload switch section; when false, onCreate hides it and detaches
	 * checkedListener.
	 */
	private boolean hideSwitcherVisible = false;
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private CheckBox autoUploadCheck;
	private ViewGroup hideSwitcherContainer;
	private View extraSplitLine, extraSplitLine1;
	private ViewGroup userInfoContainer;
	/**
	 * 0 aligns the notice to the view start and 1 centres it; other values keep the layout's
	 * alignment.
	 */
	private int textAlignMode = 0;
	private boolean userInfoVisible = false;
	private View.OnClickListener userInfoClickListener;
	private TextView selectedUserInfoView;
	/**
	 * 0 keeps the layout's commit button background.
	 */
	private int buttonBgColor;
	onYesOnclickListener yesListener;
	onNoOnclickListener noListener;
	private boolean noticeVisible = false;
	private String noticeContent = "";
	private ViewGroup noticeContainer;
	private TextView noticeText;
	private View noticeSplitLine;
	/**
	 * Parsed with Color.parseColor in onCreate, so it must be a colour string such as "#333333"; a
	 * bad value fails when the dialog is first shown.
	 */
	private String buttonTextColor;
	private int layoutRes;
	private int commitId;
	private int cancelId;
	private int messageId;
	private int hideSwitcherId;
	private int extraSplitLineId;
	private int autoUploadId;
	private int userInfoId;
	private int extraSplitLine1Id;
	private int selectedUserInfoId;
	private int noticeContainerId;
	private int noticeContentId;
	private int extraSplitLine2Id;

	private Button commitButton, cancelButton;
	private TextView messageView;

	public SelfDialogs(Context context, boolean showCancel, String buttonTextColor) {
		// getIdentifier resolves names in the context's package and returns 0 when a name is
		// missing, so that package must define the Wr_MyDialog style, the wr_dialog_layout layout
		// and each id looked up below.
		super(context, context.getResources().getIdentifier("Wr_MyDialog", "style", context.getPackageName()));// 在构造方法里直接取得style	
		LogUtils.e("new--SelfDialogs");
		layoutRes=context.getResources().getIdentifier("wr_dialog_layout", "layout",context.getPackageName());
		commitId = context.getResources().getIdentifier("wr_btn_commit", "id",
				context.getPackageName());
		cancelId = context.getResources().getIdentifier("wr_btn_cancel", "id",
				context.getPackageName());
		messageId = context.getResources().getIdentifier("wr_message", "id",
				context.getPackageName());
		hideSwitcherId = context.getResources().getIdentifier("wr_hide_switcher", "id",
				context.getPackageName());
		extraSplitLineId = context.getResources().getIdentifier("wr_extra_split_line", "id",
				context.getPackageName());
		autoUploadId = context.getResources().getIdentifier("wr_automatic_upload_next_time", "id",
				context.getPackageName());
		userInfoId  = context.getResources().getIdentifier("wr_selectUserBasicInfo", "id",
				context.getPackageName());
		extraSplitLine1Id = context.getResources().getIdentifier("wr_extra_split_line1", "id",
				context.getPackageName());
		selectedUserInfoId = context.getResources().getIdentifier("wr_selectedUserInfoText", "id",
				context.getPackageName());
		noticeContainerId = context.getResources().getIdentifier("wr_notice_content_vg", "id",
				context.getPackageName());
		noticeContentId = context.getResources().getIdentifier("wr_notice_content", "id",
				context.getPackageName());
		extraSplitLine2Id = context.getResources().getIdentifier("wr_extra_split_line_2", "id",
				context.getPackageName());
		this.buttonTextColor = buttonTextColor;
		this.showCancel = showCancel;
	}

	/**
	 * 设置取消按钮信息
	 * @param negativeButtonText
	 * @param listener
	 */
	public void setNegativeButton(String negativeButtonText,
			onNoOnclickListener listener) {
		// A null text keeps the earlier text, or the layout's text if none was set; the listener
		// is stored even when null and must be non-null by the time cancel is tapped.
		if (negativeButtonText != null) {
			this.cancelText = negativeButtonText;
		}
		this.noListener = listener;
	}

	/**
	 * 设置确定按钮信息
	 * @param positiveButtonText
	 * @param listener
	 */
	public void setPositiveButton(String positiveButtonText,onYesOnclickListener listener){
		// Same rules as setNegativeButton: null text keeps the current text, and the listener must
		// be non-null before confirm is tapped.
		if (positiveButtonText != null) {
			this.commitText = positiveButtonText;
		}
		this.yesListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);
		setCanceledOnTouchOutside(false);
		LogUtils.e("dialog--onCreate");
		commitButton = (Button) findViewById(commitId);
		cancelButton = (Button) findViewById(cancelId);
		// Both branches give the commit button the same text colour; only the cancel button's
		// visibility depends on showCancel.
		if (showCancel) {
			cancelButton.setVisibility(View.VISIBLE);
			commitButton.setTextColor(Color.parseColor(buttonTextColor));
		} else {
			cancelButton.setVisibility(View.GONE);
			commitButton.setTextColor(Color.parseColor(buttonTextColor));
		}

		messageView = (TextView) findViewById(messageId);
		hideSwitcherContainer = (ViewGroup) findViewById(hideSwitcherId);
		extraSplitLine = findViewById(extraSplitLineId);
		autoUploadCheck = (CheckBox) findViewById(autoUploadId);
		// When hidden, passing null removes any earlier listener from the auto-upload checkbox.
		if (hideSwitcherVisible) {
			hideSwitcherContainer.setVisibility(View.VISIBLE);
			extraSplitLine.setVisibility(View.VISIBLE);
			autoUploadCheck.setOnCheckedChangeListener(checkedListener);
		} else {
			hideSwitcherContainer.setVisibility(View.GONE);
			extraSplitLine.setVisibility(View.GONE);
			autoUploadCheck.setOnCheckedChangeListener(null);
		}
		userInfoContainer = (ViewGroup) findViewById(userInfoId);
		selectedUserInfoView = (TextView) findViewById(selectedUserInfoId);
		extraSplitLine1 = findViewById(extraSplitLine1Id);
		if (userInfoVisible) {
			userInfoContainer.setVisibility(View.VISIBLE);
			extraSplitLine1.setVisibility(View.VISIBLE);
			userInfoContainer.setOnClickListener(userInfoClickListener);
		} else {
			userInfoContainer.setVisibility(View.GONE);
			extraSplitLine1.setVisibility(View.GONE);
			userInfoContainer.setOnClickListener(null);
		}
		noticeContainer = (ViewGroup) findViewById(noticeContainerId);
		noticeText = (TextView) findViewById(noticeContentId);
		noticeSplitLine = findViewById(extraSplitLine2Id);
		if (noticeVisible) {
			noticeContainer.setVisibility(View.VISIBLE);
			noticeSplitLine.setVisibility(View.VISIBLE);
			noticeText.setText(noticeContent);
			// textAlignMode is 0 unless useAlternateAlignment was called before this point.
			if (textAlignMode == 0) {
				noticeText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
			} else if (textAlignMode == 1) {
				noticeText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			}
		} else {
			noticeContainer.setVisibility(View.GONE);
			noticeSplitLine.setVisibility(View.GONE);
			noticeText.setText("");
		}

		// A null message leaves the layout text; setMessage handles changes after this point.
		if (message != null) {
			messageView.setText(message);
		}
		if (commitText != null) {
			commitButton.setText(commitText);
		}
		if (buttonBgColor != 0) {
			commitButton.setBackgroundColor(buttonBgColor);
		}
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}
		// yesListener and noListener are read at tap time, so they may be set after onCreate but
		// must be non-null when tapped; neither click dismisses the dialog.
		commitButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yesListener.onYesClick();
			}
		});
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noListener.onNoClick();
			}
		});
	}

	/**
	 * 通知内容居中对齐显示
	 */
	public void useAlternateAlignment() {
		textAlignMode = 1;
	}

	/**
	 * 设置消息文本
	 *
	 * @param message
	 */
	public void setMessage(CharSequence message) {
		// Before onCreate only the field is stored and onCreate applies it; after onCreate
		// messageView exists and the text changes at once. A null message leaves the current text.
		this.message = message;
		if (this.message != null && messageView != null) {
			messageView.setText(this.message);
		}
	}

	/**
	 * 设置是否显示通知
	 *
	 * @param show
	 */
	public void setNotice(boolean show, String content) {
		// Turns off the auto-upload and user info sections and drops their listeners, so the
		// notice is the only optional section left on; show true with null content gives an empty
		// notice text.
		this.hideSwitcherVisible = false;
		checkedListener = null;
		this.userInfoVisible = false;
		userInfoClickListener = null;
		this.noticeVisible = show;
		noticeContent = content;
	}

	
	/**
	 * 是否响应返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Consumes the back key so the dialog stays open; every other key goes to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Log.i("blb", "-----key event back");
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	public interface onYesOnclickListener {
		void onYesClick();
	}
	public interface onNoOnclickListener {
		void onNoClick();
	}


}
