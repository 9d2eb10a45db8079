/*
 * Shows a lead transposition warning whose title, button texts and visibility come from a
 * TranspositionStatus, and reports the positive or negative choice to optional listeners. onCreate
 * finds the views and wires the buttons, and onStart fills them from status each time the dialog
 * starts, so the texts are refreshed on every show. Both buttons call their listener when one is
 * set and then always dismiss the dialog.
 */
package com.symetia.ecg.axd.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.symetia.ecg.axd.lib.R;

public final class LeadTranspositionDialog extends Dialog implements DialogInterface {

    @LeadTranspositionConfig
    private int transpositionConfig;
    private TranspositionStatus status = TranspositionStatus.COMPONENT_RAW_WAVEFORM;

    private TextView titleView;
    private Button positiveButton;
    private TextView negativeView;
    private ImageView statusImage;
    /**
     * Drawable id for the status image; 0 or -1 leaves the layout's image in place.
     */
    private int iconRes;

    private OnPositiveClickListener positiveListener;
    private OnNegativeClickListener negativeListener;
    private Context context;

    /**
     * Each constant carries string ids for the secondary title, the positive button and the
     * negative button; -1 marks a text that status does not show.
     */
    enum TranspositionStatus {
        /**
         * 状态一导联异常（校正波形）
         */
        COMPONENT_CORRECT_WAVEFORM(R.string.dialog_lead_transposition_secondary_title_tips1, R.string.dialog_lead_transposition_positive_btn_tips1,
                R.string.dialog_lead_transposition_negative_btn_tips1),
        /**
         * 状态二导联异常（原始波形）
         */
        COMPONENT_RAW_WAVEFORM(R.string.dialog_lead_transposition_secondary_title_tips2, R.string.dialog_lead_transposition_positive_btn_tips2,
                R.string.dialog_lead_transposition_negative_btn_tips2),
        /**
         * 状态三导联难以识别
         */
        COMPONENT_UNCORRECTABLE(-1, R.string.dialog_lead_transposition_positive_btn_tips3, -1);

        int titleRes;
        int positiveTextRes;
        int negativeTextRes;

        TranspositionStatus(int titleRes, int positiveText, int negativeText) {
            this.titleRes = titleRes;
            positiveTextRes = positiveText;
            negativeTextRes = negativeText;
        }
    }

    protected LeadTranspositionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lead_transposition);
        setCanceledOnTouchOutside(false);

        titleView = (TextView)findViewById(R.id.tv_secondary_title);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeView = (TextView)findViewById(R.id.btn_negative);
        statusImage = (ImageView) findViewById(R.id.img_lead_transposition_status);

        positiveButton.setOnClickListener(this::onPositiveClicked);

        negativeView.setOnClickListener(this::onNegativeClicked);
    }

    private void onPositiveClicked(View view) {
        // A missing listener is allowed: the click then only dismisses, and when a listener is set
        // it runs before dismiss.
        if (positiveListener != null) {
            positiveListener.onPositiveClick(transpositionConfig);
        }
        dismiss();
    }

    private void onNegativeClicked(View view) {
        if (negativeListener != null) {
            negativeListener.onNegativeClick();
        }
        dismiss();
    }


    /**
     * 警告视图改变的业务
     */
    @Override
    protected void onStart() {
        super.onStart();
        // status starts as the raw waveform view, as nothing else sets it; it must never be null.
        switch (status) {
            //状态一
            case COMPONENT_CORRECT_WAVEFORM:
            //状态二
            case COMPONENT_RAW_WAVEFORM:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(status.titleRes);

                negativeView.setVisibility(View.VISIBLE);
                negativeView.setText(status.negativeTextRes);
                break;
            // This branch hides the title and negative views instead of setting their text, which
            // keeps the -1 ids of COMPONENT_UNCORRECTABLE away from setText.
            case COMPONENT_UNCORRECTABLE:
                titleView.setVisibility(View.GONE);
                negativeView.setVisibility(View.GONE);
                break;
        }
        // Every status has a real positive text id, so this runs for all three.
        positiveButton.setText(status.positiveTextRes);
        if (iconRes != -1 && iconRes != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), iconRes);
            statusImage.setImageDrawable(drawable);
        }
    }

    /**
     * 导联交换 positive 被回调
     */
    public interface OnPositiveClickListener {
        void onPositiveClick(@LeadTranspositionConfig int config);
    }

    /**
     * 导联交换 negative 被回调
     */
    public interface OnNegativeClickListener {
        void onNegativeClick();
    }
}
