/*
 * Shows a modal dialog about a detected lead transposition, with an image of the swapped
 * electrodes and texts chosen by a UiComponent. A Builder collects the state code, image, UI type,
 * listeners and autoState flag, and the dialog copies them in its constructor. onCreate inflates
 * the layout and wires both buttons, and onStart fills the texts each time the dialog is shown.
 * The positive button hands the current state to its listener, can flip between corrected and raw
 * display, and then dismisses. OnPositiveClickWrapper sorts the state codes into a rectifiable
 * callback and an unfixable callback.
 */
package blb.HRBinData.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import blb.HRBinData.main.R;

public class LeadTranspositionDialog extends Dialog implements DialogInterface {

    /**
     * Has to be set through displayCorrectWaveForm or displayRawWaveForm before showing, because
     * onStart switches on it and a switch on a null enum throws NullPointerException.
     */
    private UiComponent mCurrentUiType;
    private final Context context;

    private final OnNegativeClickListener onNegativeClickListener;
    private final OnPositiveClickListener onPositiveClickListener;
    /**
     * When true, each positive click flips the dialog between the corrected and raw presentations
     * before it dismisses.
     */
    private final boolean autoState;
    //
    // Views
    //
    private TextView mTvSecondaryTitle;
    private Button mBtnPositive;
    private TextView mBtnNegative;
    private ImageView mImgLeadStatus;
    /**
     * 导联转位类型
     * 1.默认
     * 2.LUE&RUE
     * 4.LUE&LLE
     * 5.RUE&RLE
     * 6.LUE&RUE&LLE&RLE
     */
    private int leadTranspositionState;
    /**
     * The state given by the builder, kept so that flipping back from raw (state 1) can restore
     * it.
     */
    private final int leadTranspositionStateCopy;
    /**
     * Drawable resource id, or -1 when no image should replace the layout's own.
     */
    private final int leadTranspositionStateImgRef;

    /**
     * Shows the raw view with the builder's default state 1.
     *
     * @param context Context
     * @deprecated use {@link Builder} constructor
     */
    @Deprecated
    public LeadTranspositionDialog(Context context) {
        // Uses the raw presentation with state 1 and no listeners.
        this(context, new Builder(context).displayRawWaveForm());
    }

    public LeadTranspositionDialog(Context context, Builder builder) {
        super(context);
        this.context = context;
        mCurrentUiType = builder.mCurrentUiType;
        onNegativeClickListener = builder.onNegativeClickListener;
        onPositiveClickListener = builder.onPositiveClickListener;
        leadTranspositionState = builder.leadTranspositionState;
        leadTranspositionStateImgRef = builder.leadTranspositionStateImgRef;
        autoState = builder.autoState;
        leadTranspositionStateCopy = builder.leadTranspositionState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lead_transposition);
        // Taps outside the dialog do not close it, so the buttons decide the outcome.
        setCanceledOnTouchOutside(false);
        // Views are looked up before initEvents attaches listeners to them.
        initViews();
        initEvents();
    }

    private void initViews() {
        mTvSecondaryTitle = findViewById(R.id.tv_secondary_title);
        mBtnPositive = findViewById(R.id.btn_positive);
        mBtnNegative = findViewById(R.id.btn_negative);
        mImgLeadStatus = findViewById(R.id.img_lead_transposition_status);
    }

    private void initEvents() {
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the state that was on screen, before any autoState flip below
                // changes it.
                if (onPositiveClickListener != null)
                    onPositiveClickListener.onPositiveClick(leadTranspositionState);
                // With displayCorrectWaveForm(2) and autoState true, the first click reports 2 and
                // switches to raw with state 1. If the same dialog is shown again, onStart shows
                // the raw texts, and the next click reports 1 and restores state 2.
                // COMPONENT_UNCORRECTABLE has no case here, so it stays as it is. The image
                // reference is final and does not flip.
                if (autoState) {
                    if (mCurrentUiType != null) {
                        switch (mCurrentUiType) {
                            case COMPONENT_CORRECT_WAVEFORM:
                                mCurrentUiType = UiComponent.COMPONENT_RAW_WAVEFORM;
                                leadTranspositionState = 1;
                                break;
                            case COMPONENT_RAW_WAVEFORM:
                                mCurrentUiType = UiComponent.COMPONENT_CORRECT_WAVEFORM;
                                leadTranspositionState = leadTranspositionStateCopy;
                                break;
                        }
                    }
                }
                // Dismissing comes after the listener and the flip, so reshowing this instance
                // shows the updated type.
                dismiss();
            }
        });
        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNegativeClickListener != null)
                    onNegativeClickListener.onNegativeClick();
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so a type flipped by the positive button is redrawn the next
        // time the dialog appears.
        switch (mCurrentUiType) {
            case COMPONENT_CORRECT_WAVEFORM:
            case COMPONENT_RAW_WAVEFORM:
                mTvSecondaryTitle.setVisibility(View.VISIBLE);
                mTvSecondaryTitle.setText(mCurrentUiType.secondaryTitleTextReference);
                mBtnNegative.setVisibility(View.VISIBLE);
                mBtnNegative.setText(mCurrentUiType.negativeButtonText);
                break;
            // This type stores -1 for its title and negative text, so both views are hidden
            // instead of given text.
            case COMPONENT_UNCORRECTABLE:
                mTvSecondaryTitle.setVisibility(View.GONE);
                mBtnNegative.setVisibility(View.GONE);
                break;
        }
        mBtnPositive.setText(mCurrentUiType.positiveButtonText);
        // A value of -1 leaves whatever image the layout defines.
        if (leadTranspositionStateImgRef != -1)
            mImgLeadStatus.setImageDrawable(ContextCompat.getDrawable(context, leadTranspositionStateImgRef));
    }

    public interface OnNegativeClickListener {
        void onNegativeClick();
    }

    /**
     * using on {@link OnPositiveClickListener} if you want to process advance scenario
     */
    public abstract static class OnPositiveClickWrapper implements OnPositiveClickListener {

        @Override
        public void onPositiveClick(int leadTranspositionState) {
            // Codes 5, 6 and 7 are the ones that displayCorrectWaveForm maps to
            // COMPONENT_UNCORRECTABLE. Codes 1, 2 and 4 are corrected or raw states. Any other
            // code, such as 3, calls neither method.
            switch (leadTranspositionState) {
                case 5:
                case 6:
                case 7:
                    onUnfixable();
                    break;
                case 2:
                case 4:
                case 1:
                    onRectifiable(leadTranspositionState);
                    break;
            }
        }

        /**
         * invoked when {@linkplain R.string.dialog_lead_transposition_positive_btn_tips1} {@linkplain R.string.dialog_lead_transposition_positive_btn_tips2} is clicked
         *
         * @param leadTranspositionState lead transposition state
         */
        public abstract void onRectifiable(int leadTranspositionState);

        /**
         * invoked when {@linkplain R.string.dialog_lead_transposition_positive_btn_tips3} is clicked
         */
        public void onUnfixable() {
        }
    }

    public interface OnPositiveClickListener {
        void onPositiveClick(int leadTranspositionState);
    }

    /**
     * Each constant holds string resource ids for the secondary title, the positive button and the
     * negative button, in that order; -1 means none.
     */
    enum UiComponent {
        COMPONENT_CORRECT_WAVEFORM(R.string.dialog_lead_transposition_secondary_title_tips1,
                R.string.dialog_lead_transposition_positive_btn_tips1,
                R.string.dialog_lead_transposition_negative_btn_tips1),
        COMPONENT_RAW_WAVEFORM(R.string.dialog_lead_transposition_secondary_title_tips2,
                R.string.dialog_lead_transposition_positive_btn_tips2,
                R.string.dialog_lead_transposition_negative_btn_tips2),
        COMPONENT_UNCORRECTABLE(-1, R.string.dialog_lead_transposition_positive_btn_tips3, -1);
        int secondaryTitleTextReference;
        int positiveButtonText;
        int negativeButtonText;

        UiComponent(int secondaryTitleTextReference,
                    int positiveButtonText,
                    int negativeButtonText) {
            this.secondaryTitleTextReference = secondaryTitleTextReference;
            this.positiveButtonText = positiveButtonText;
            this.negativeButtonText = negativeButtonText;
        }
    }

    /**
     * Defaults: no UI type, no listeners, state 1, no image, autoState off. One of the display
     * methods has to set the UI type before show.
     */
    public static final class Builder {
        private final Context context;
        private UiComponent mCurrentUiType;
        private OnPositiveClickListener onPositiveClickListener;
        private OnNegativeClickListener onNegativeClickListener;
        private int leadTranspositionState;
        private int leadTranspositionStateImgRef;
        private boolean autoState;
        public Builder(Context context) {
            this.context = context;
            mCurrentUiType = null;
            onPositiveClickListener = null;
            onNegativeClickListener = null;
            leadTranspositionState = 1;
            leadTranspositionStateImgRef = -1;
            autoState = false;
        }

        /**
         * Copies the dialog's current state and type, not the builder-time copy, so after a flip
         * to raw the new builder holds state 1.
         */
        public Builder(LeadTranspositionDialog dialog) {
            this.context = dialog.context;
            this.mCurrentUiType = dialog.mCurrentUiType;
            this.onPositiveClickListener = dialog.onPositiveClickListener;
            this.onNegativeClickListener = dialog.onNegativeClickListener;
            this.leadTranspositionState = dialog.leadTranspositionState;
            this.leadTranspositionStateImgRef = dialog.leadTranspositionStateImgRef;
            this.autoState = dialog.autoState;
        }

        /**
         * there's no need to invoke this method if leadTransposition is 1.
         *
         * @param leadTranspositionState 导联转位类型
         *                               2.LUE&RUE
         *                               4.LUE&LLE
         *                               5.RUE&RLE
         *                               6.LUE&RUE&LLE&RLE
         */
        public Builder displayCorrectWaveForm(int leadTranspositionState) {
            // Sets only the image, state and UI type. Case 3 clears the image and keeps the previous
            // UI type. Unknown values change nothing.
            switch (leadTranspositionState) {
                case 2:
                    this.leadTranspositionStateImgRef = R.drawable.ic_lead_transposition_lue_rue_error;
                    this.leadTranspositionState = leadTranspositionState;
                    this.mCurrentUiType = UiComponent.COMPONENT_CORRECT_WAVEFORM;
                    break;
                case 3:
                    this.leadTranspositionStateImgRef = -1;
                    break;
                case 4:
                    this.leadTranspositionStateImgRef = R.drawable.ic_lead_transposition_lue_lle_error;
                    this.leadTranspositionState = leadTranspositionState;
                    this.mCurrentUiType = UiComponent.COMPONENT_CORRECT_WAVEFORM;
                    break;
                case 5:
                    this.leadTranspositionStateImgRef = R.drawable.ic_lead_transposition_rue_rle_error;
                    this.leadTranspositionState = leadTranspositionState;
                    this.mCurrentUiType = UiComponent.COMPONENT_UNCORRECTABLE;
                    break;
                case 6:
                    this.leadTranspositionStateImgRef = R.drawable.ic_lead_transposition_lue_lle_rue_rle_error;
                    this.leadTranspositionState = leadTranspositionState;
                    this.mCurrentUiType = UiComponent.COMPONENT_UNCORRECTABLE;
                    break;
                // State 7 uses the bridle image and is treated as uncorrectable, like 5 and 6.
                case 7:
                    this.leadTranspositionStateImgRef = R.drawable.ic_lead_transposition_bridle_error;
                    this.leadTranspositionState = leadTranspositionState;
                    this.mCurrentUiType = UiComponent.COMPONENT_UNCORRECTABLE;
                    break;
                default:
                    break;
            }
            return this;
        }

        /**
         * Leaves any image set by an earlier displayCorrectWaveForm call in place.
         */
        public Builder displayRawWaveForm() {
            this.mCurrentUiType = UiComponent.COMPONENT_RAW_WAVEFORM;
            this.leadTranspositionState = 1;
            return this;
        }

        /**
         * if leadTranspositionState is 1, only onRectifiable can be invoked. otherwise,
         * onRectifiable and onUnfixable can be invoked.
         *
         * @param onPositiveClickListener {@link OnPositiveClickWrapper}
         */
        public Builder setOnPositiveClickListener(OnPositiveClickListener onPositiveClickListener) {
            this.onPositiveClickListener = onPositiveClickListener;
            return this;
        }

        public Builder setOnNegativeClickListener(OnNegativeClickListener onNegativeClickListener) {
            this.onNegativeClickListener = onNegativeClickListener;
            return this;
        }

        public Builder autoState(boolean autoState) {
            this.autoState = autoState;
            return this;
        }

        /**
         * Builds the dialog without showing it.
         */
        public LeadTranspositionDialog create() {
            return new LeadTranspositionDialog(context, this);
        }

        /**
         * Each call builds and shows a new dialog, so calling it twice gives two separate dialogs.
         */
        public LeadTranspositionDialog show() {
            LeadTranspositionDialog lg = create();
            lg.show();
            return lg;
        }
    }
}
