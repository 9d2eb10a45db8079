/*
 * Adds a third button, btn_giveup, to the message dialog that the parent builds from the
 * dialog_three layout. Its text and listener are stored by setgiveUpOnclickListener. They are read
 * when onCreate builds the views, so text set after the dialog has been created is not shown.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.SelfDialog;

/**
 * Message dialog with a third button between cancel and confirm.
 */
public class ThreeDialog extends SelfDialog {

    /**
     * Null keeps the text the layout gives the button.
     */
    private String giveUpStr;
    private giveUpOnclickListener giveUpOnclickListener;

    public ThreeDialog(Context context) {
        super(context, R.layout.dialog_three);
    }

    /**
     * A null text keeps the layout's text; the listener is always replaced.
     */
    public void setgiveUpOnclickListener(String str, giveUpOnclickListener listener) {
        if (str != null) {
            giveUpStr = str;
        }
        this.giveUpOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button giveUp = (Button) findViewById(R.id.btn_giveup);
        if (giveUpStr != null) {
            giveUp.setText(giveUpStr);
        }
        // The field is read at click time, so a listener set after the dialog is created still
        // takes effect, and a click with none set does nothing.
        giveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giveUpOnclickListener != null) {
                    giveUpOnclickListener.ongiveUpClick();
                }
            }
        });
    }

    public interface giveUpOnclickListener {
        public void ongiveUpClick();
    }
}
