/*
 * Shows a dialog with a title, a message and two buttons. The setters store the labels, the
 * callbacks and the confirm button's text colour, and onCreate applies them. initView finds the
 * views and applies the colour, initData copies the texts and initEvent wires the callbacks.
 * Because onCreate runs once, every setter must be called before the first show. The back key and
 * outside taps do not close the dialog.
 */
package com.rennevex.knxmember.newsdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevex.knxmember.R;

public class TitleContentYesNoDialog extends Dialog {
	private String titleText;
	private String messageText;
	private TextView titleTv;
	private TextView messageTv;
	private String yesStr;
	private String noStr;
	private onNoOnclickListener noOnclickListener;
	private onYesOnclickListener yesOnclickListener;
	private Button yes;
	private Button no;

	public TitleContentYesNoDialog(Context context) {
		super(context);
	}

	/**
	 * Read only in initView, so setRightBtColor takes effect only before the dialog is first
	 * created; the value must be a form Color.parseColor accepts.
	 */
	String mRightBtColor;

	public TitleContentYesNoDialog(Context context, int theme) {
		super(context, R.style.Wr_MyDialog);
	}

	/**
	 * Unlike Dialog.setTitle, this only stores the text, and initData puts it into the layout's
	 * own title view.
	 */
	public void setTitleText(String titleStr) {
		this.titleText = titleStr;
	}

	public void setMessageText(String messageStr) {
		this.messageText = messageStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.title_content_yes_no_dialog);
		setCanceledOnTouchOutside(false);
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap only forwards to the callback, and dismissing the dialog is left to that
				// callback.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}

			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	private void initData() {
		if (titleText != null) {
			titleTv.setText(titleText);
		}
		if (messageText != null) {
			messageTv.setText(messageText);
		}
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}

	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.wr_title);
		messageTv = (TextView) findViewById(R.id.wr_title_content);
		yes = (Button) findViewById(R.id.wr_btn_commit_tc);
		if (mRightBtColor != null) yes.setTextColor(Color.parseColor(mRightBtColor));
		no = (Button) findViewById(R.id.wr_btn_cancel_tc);
	}

	public interface onYesOnclickListener {
		public void onYesClick();
	}

	public interface onNoOnclickListener {
		public void onNoClick();
	}

	/**
	 * A null label keeps the layout default; the listener is always replaced.
	 */
	public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
		if (str != null) {
			noStr = str;
		}
		this.noOnclickListener = onNoOnclickListener;
	}

	public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
	}

	public void setRightBtColor(String mRightBtColor) {
		this.mRightBtColor = mRightBtColor;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed here, so the buttons' callbacks are the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("blb", "-----key event back");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
