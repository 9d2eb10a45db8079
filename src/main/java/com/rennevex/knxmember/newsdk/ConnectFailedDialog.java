/*
 * Shows a confirm dialog with a message, two buttons and a help link, each of which can be hidden,
 * relabelled and recoloured. Callers first store text, colours, visibility flags and callbacks
 * through the setters. onCreate then inflates the layout, finds the views, copies the stored
 * values onto them and wires clicks to the stored callbacks, in that order. Because a dialog's
 * onCreate runs once, values set after the first show are not applied.
 */
package com.rennevex.knxmember.newsdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevex.knxmember.R;

public class ConnectFailedDialog extends Dialog {
    private String yesStr;
    private String noStr;
    private String yesColor;
    private String noColor;
    /**
     * initData unboxes the yes and no flags directly, so setYesOnclickListener and
     * setNoOnclickListener must both run before the first show; the help flag is null-checked and
     * may stay unset.
     */
    private Boolean yesVisibility;
    private Boolean noVisibility;
    private String helpStr;
    private String helpColor;
    private Boolean helpVisibility;
    private String titleStr;
    private String messageStr;
    private TextView tv_help;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private onHelpOnclickListener helpOnclickListener;

    public ConnectFailedDialog(Context context) {
        super(context,R.style.MyDialog);
    }

    /**
     * A null text or colour keeps any earlier value, while the visibility and the listener are
     * always overwritten; a null listener makes taps on the help link do nothing.
     */
    public void setHelpOnclickListener(String str, String color, boolean visibility, onHelpOnclickListener onHelpOnclickListener) {
        if (str != null) {
            helpStr = str;
        }
        if (color != null) {
            helpColor = color;
        }
        helpVisibility = visibility;
        this.helpOnclickListener = onHelpOnclickListener;
    }

    /**
     * The colour must be a form Color.parseColor accepts, such as a #RRGGBB string, because
     * initData parses it when the dialog is created.
     */
    public void setNoOnclickListener(String str, String color, boolean visibility, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        if (color != null) {
            noColor = color;
        }
        noVisibility = visibility;
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, String color, boolean visibility, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        if (color != null) {
            yesColor = color;
        }
        yesVisibility = visibility;
        this.yesOnclickListener = onYesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.knx_ecg_common_dialog);
        // Taps outside the window leave it open, so the user has to answer through the buttons or
        // the help link.
        setCanceledOnTouchOutside(false);
        // The views must be looked up before initData and initEvent touch them.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click only forwards to the callback and does not dismiss the dialog; the
                // callback has to do that if needed.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

        tv_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (helpOnclickListener != null) {
                    helpOnclickListener.onHelpClick();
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
        if (yesVisibility) {
            yes.setVisibility(View.VISIBLE);
        } else {
            yes.setVisibility(View.GONE);
        }
        if (noVisibility) {
            no.setVisibility(View.VISIBLE);
        } else {
            no.setVisibility(View.GONE);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        // The colour is parsed each time the dialog is created, and a string Color.parseColor
        // cannot read throws out of onCreate.
        if (yesColor != null) {
            yes.setTextColor(Color.parseColor(yesColor));
        }
        if (noColor != null) {
            no.setTextColor(Color.parseColor(noColor));
        }
        // If the flag was never set, the help link keeps whatever visibility the layout gives it.
        if (helpVisibility != null) {
            tv_help.setVisibility(helpVisibility ? View.VISIBLE : View.GONE);
        }
        if (helpStr != null) {
            tv_help.setText(helpStr);
        }
        if (helpColor != null) {
            tv_help.setTextColor(Color.parseColor(helpColor));
        }
    }

    /**
     * These are filled by initView and stay null until onCreate runs.
     */
    private TextView yes;
    private TextView no;
    private TextView titleTv;
    private TextView messageTv;

    private void initView() {
        yes = (TextView) findViewById(R.id.btn_commit);
        no = (TextView) findViewById(R.id.btn_cancle);
        messageTv = (TextView) findViewById(R.id.message);
        tv_help = (TextView) findViewById(R.id.tv_help);
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onHelpOnclickListener {
        public void onHelpClick();
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    /**
     * The message is only stored here and reaches the view in initData, so call this before the
     * first show.
     */
    public void setMessage(String message) {
        this.messageStr = message;
    }

}
