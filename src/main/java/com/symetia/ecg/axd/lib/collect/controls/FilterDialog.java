/*
 * Shows the acquisition filter settings dialog and reports the chosen paper speed, calibration
 * scale, zhp, fre and base toggles and muscle filter code to a RightListener when confirm is
 * tapped. The caller seeds state with setFilterState and sets both listeners before the dialog is
 * first shown, because onCreate reads those fields once to attach the cancel listener and to check
 * the matching buttons. Radio group listeners and button clicks write straight into the shared
 * fields, and the confirm click reads them back. The zhp button excludes fre, base and the muscle
 * filter, while fre, base and one muscle filter can be combined.
 */
package com.symetia.ecg.axd.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.symetia.ecg.axd.lib.R;

/**
 * 描述:采集界面中滤波控制等改变的对话框
 */
public final class FilterDialog extends Dialog {

	/**
	 * One of 25, 12.5 or 50; any other value leaves no paper speed button checked in onCreate.
	 */
	float paperSpeed = 25f;
	/**
	 * One of 1, 0.5, 2, or 0 for automatic scaling; the same values decide which calibration
	 * button onCreate checks.
	 */
	float calibrationScale = 1.0f;
	/**
	 * Defaults to true, so a dialog shown without setFilterState starts with zhp on and every
	 * other filter off.
	 */
	boolean zhpFilterSelected = true;
	boolean freFilterSelected;
	boolean baseFilterSelected;
	/**
	 * Holds a FilterMuscleOptions code; 0 (NONE) means no muscle filter button is checked.
	 */
	int muscleFilterIndex;
	RadioGroup muscleFilterGroup;
	private RadioGroup paperSpeedGroup, calibrationScaleGroup;
	RadioButton zhpFilterButton, freFilterButton, baseFilterButton;
	private RadioButton muscleFilter25Button, muscleFilter35Button;
	private TextView cancelView, confirmView;
	RightListener rightListener;
	private View.OnClickListener cancelListener;
	String logTag = "FilterDialog";
	private int lastCheckedId;

	// 构造函数

	public FilterDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wr_filter_dialog_layout);
		setCanceledOnTouchOutside(false);
		paperSpeedGroup = (RadioGroup) findViewById(R.id.paperSpeedRG);
		calibrationScaleGroup = (RadioGroup) findViewById(R.id.calibrationScaleRG);
		muscleFilterGroup = (RadioGroup) findViewById(R.id.rg_muscle_filter);
		zhpFilterButton = (RadioButton) findViewById(R.id.zhpFilterContent);
		freFilterButton = (RadioButton) findViewById(R.id.FreFilterContent);
		baseFilterButton = (RadioButton) findViewById(R.id.baseFilterContent);
		muscleFilter35Button = (RadioButton) findViewById(R.id.muscleFilter35);
		muscleFilter25Button = (RadioButton) findViewById(R.id.muscleFilter25);
		cancelView = (TextView) findViewById(R.id.cancelDialog);
		confirmView = (TextView) findViewById(R.id.confirmDialog);
		if (null != paperSpeedGroup) {
			paperSpeedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.paperSpeed25) {
						paperSpeed = 25f;
					} else if (checkedId == R.id.paperSpeed12_5) {
						paperSpeed = 12.5f;
					} else if (checkedId == R.id.paperSpeed50) {
						paperSpeed = 50f;
					}
				}
			});
		}
		// Unlike paperSpeedGroup, this group is not null-checked, so the layout must contain
		// calibrationScaleRG.
		calibrationScaleGroup.setOnCheckedChangeListener((group, checkedId) -> {
			if (checkedId == R.id.calibrationScale10) {
				calibrationScale = 1f;
			} else if (checkedId == R.id.calibrationScale5) {
				calibrationScale = 0.5f;
			} else if (checkedId == R.id.calibrationScale20) {
				calibrationScale = 2f;
			} else if (checkedId == R.id.calibrationScaleAuto) {
				calibrationScale = 0f;
			}
		});
		//肌电选择
		for(int i=0 , length = muscleFilterGroup.getChildCount() ; i<length ; i++){
	        final int idx = i;
	        muscleFilterGroup.getChildAt(idx).setOnClickListener(v -> toggleGroupCheck(muscleFilterGroup, idx, v));
	    }
		
		// Every selection change, including clears from toggleGroupCheck and from the zhp button,
		// goes through onMuscleFilterChanged, which keeps muscleFilterIndex in step with the
		// group.
		muscleFilterGroup.setOnCheckedChangeListener((group, checkedId) -> {
			onMuscleFilterChanged(group, checkedId);
		});

		// Tapping zhp always turns it on rather than toggling it, and turns fre, base and the
		// muscle filter off.
		zhpFilterButton.setOnClickListener(v -> {
			zhpFilterSelected = true;
			zhpFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
			// 取消其他的选择
			freFilterSelected = false;
			baseFilterSelected = false;
			muscleFilterIndex = FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_NONE;
			freFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
			baseFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
			// Clearing the tag as well resets toggleGroupCheck's memory, so the next muscle tap
			// checks its button instead of being read as a second tap on the old one.
			muscleFilterGroup.clearCheck();
			muscleFilterGroup.setTag(null);
		});

		// Fre and base flip on each tap, and a tap always drops zhp, even a tap that turns fre
		// off; so fre off with base off and no muscle filter leaves every filter off.
		freFilterButton.setOnClickListener(v -> {
			freFilterSelected = !freFilterSelected;
			freFilterButton.setBackgroundResource(freFilterSelected ? R.drawable.paper_speed_bg_selector_selected
					: R.drawable.paper_speed_bg_selector_unselected);
			zhpFilterSelected = false;
			zhpFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
		});
		
		baseFilterButton.setOnClickListener(v -> {
			baseFilterSelected = !baseFilterSelected;
			baseFilterButton.setBackgroundResource(baseFilterSelected ? R.drawable.paper_speed_bg_selector_selected
					: R.drawable.paper_speed_bg_selector_unselected);
			zhpFilterSelected = false;
			zhpFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
		});

		// cancelListener is read here, once, so setCancelListener has to be called before the
		// first show; a later call does not reach this button.
		cancelView.setOnClickListener(cancelListener);
		// Confirm only hands the current fields to rightListener and does not dismiss the dialog;
		// rightListener must be set before the tap.
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightListener.rightListener(paperSpeed, calibrationScale, zhpFilterSelected, freFilterSelected,
						baseFilterSelected, muscleFilterIndex);
			}
		});
		// 设置走纸速度
		if (this.paperSpeed == 25) {
			RadioButton radioButton = (RadioButton) findViewById(R.id.paperSpeed25);
			radioButton.setChecked(true);
		} else if (this.paperSpeed == 12.5f) {// 12.50
			RadioButton radioButton = (RadioButton) findViewById(R.id.paperSpeed12_5);
			radioButton.setChecked(true);
		} else if (this.paperSpeed == 50) {
			RadioButton radioButton = (RadioButton) findViewById(R.id.paperSpeed50);
			radioButton.setChecked(true);
		}
		// 设置标定每毫伏
		if (this.calibrationScale == 1) {
			RadioButton radioButton = (RadioButton) findViewById(R.id.calibrationScale10);
			radioButton.setChecked(true);
		} else if (this.calibrationScale == 0.5f) {
			RadioButton radioButton = (RadioButton) findViewById(R.id.calibrationScale5);
			radioButton.setChecked(true);
		} else if (this.calibrationScale == 2f) {
			RadioButton radioButton = (RadioButton) findViewById(R.id.calibrationScale20);
			radioButton.setChecked(true);
		} else if (this.calibrationScale == 0f) {// 自动标定
			RadioButton radioButton = (RadioButton) findViewById(R.id.calibrationScaleAuto);
			radioButton.setChecked(true);
		}
		// 设置滤波选择器状态
		if (zhpFilterSelected) {
			RadioButton radioButton = (RadioButton) findViewById(R.id.zhpFilterContent);
			radioButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
		} else {
			RadioButton radioButton = (RadioButton) findViewById(R.id.zhpFilterContent);
			radioButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
		}
		if (freFilterSelected) {
			TextView tv = (TextView) findViewById(R.id.FreFilterContent);
			tv.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
		} else {
			TextView tv = (TextView) findViewById(R.id.FreFilterContent);
			tv.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
		}
		if (baseFilterSelected) {
			TextView tv = (TextView) findViewById(R.id.baseFilterContent);
			tv.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
		} else {
			TextView tv = (TextView) findViewById(R.id.baseFilterContent);
			tv.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
		}
		// Checking through group.check fires onMuscleFilterChanged but leaves the group tag null,
		// so the first tap on the restored button re-checks it and stores its index, and only a
		// second tap clears it; NONE leaves the group unchecked.
		switch (muscleFilterIndex) {
		case FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_NONE:
			break;
		case FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_25HZ:
			muscleFilterGroup.check(R.id.muscleFilter25);
			break;
		case FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_35HZ:
			muscleFilterGroup.check(R.id.muscleFilter35);
			break;
		case FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_20HZ:
			muscleFilterGroup.check(R.id.rbtn_muscle_20hz);
			break;
		case FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_40HZ:
			muscleFilterGroup.check(R.id.rbtn_muscle_40hz);
			break;
		case FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_80HZ:
			muscleFilterGroup.check(R.id.rbtn_muscle_80hz);
			break;
		case FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_100HZ:
			muscleFilterGroup.check(R.id.rbtn_muscle_100hz);
			break;
		case FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_150HZ:
			muscleFilterGroup.check(R.id.rbtn_muscle_150hz);
			break;
		}
	}

	/**
	 * Stores the state to show; when zhpFilterSelected is true it forces fre, base and the muscle
	 * filter off, the same rule as the zhp button. Example: (25, 1, true, true, false, 2) is
	 * stored with fre false and muscle code 0. Call it before the first show, since only onCreate
	 * copies these fields into the views.
	 */
	public void setFilterState(float paperSpeed, float calibrationScale, boolean zhpFilterSelected,
			boolean freFilterSelected, boolean baseFilterSelected, int muscleFilterIndex) {
		this.paperSpeed = paperSpeed;
		this.calibrationScale = calibrationScale;
		this.zhpFilterSelected = zhpFilterSelected;
		this.freFilterSelected = freFilterSelected;
		this.baseFilterSelected = baseFilterSelected;
		this.muscleFilterIndex = muscleFilterIndex;
		if(zhpFilterSelected){
			this.freFilterSelected = false;
			this.baseFilterSelected = false;
			this.muscleFilterIndex = FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_NONE;
		}
	}

	/**
	 * RadioGroup reports -1 after clearCheck, which maps to NONE without touching zhp. Any real
	 * selection turns zhp off and maps the button id to its FilterMuscleOptions code; an id not
	 * listed keeps the previous code.
	 */
	private void onMuscleFilterChanged(RadioGroup group, int checkedId) {
		if (group != muscleFilterGroup) {
		   return;
		}
		
		if(checkedId == -1){
			this.muscleFilterIndex = FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_NONE;
			return;
		}
        Log.d(logTag , "initEvent: last:" + lastCheckedId + ",cur:" + checkedId + "," + muscleFilterGroup.getCheckedRadioButtonId());
        zhpFilterSelected = false;
    	zhpFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
		if(checkedId == R.id.rbtn_muscle_20hz){
			muscleFilterIndex = FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_20HZ;
		}else if(checkedId == R.id.muscleFilter25){
			muscleFilterIndex = FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_25HZ;
		}else if(checkedId == R.id.muscleFilter35){
			muscleFilterIndex = FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_35HZ;
		}else if(checkedId == R.id.rbtn_muscle_40hz){
			muscleFilterIndex = FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_40HZ;
		}else if(checkedId == R.id.rbtn_muscle_80hz){
			muscleFilterIndex = FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_80HZ;
		}else if(checkedId == R.id.rbtn_muscle_100hz){
			muscleFilterIndex = FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_100HZ;
		}else if(checkedId == R.id.rbtn_muscle_150hz){
			muscleFilterIndex = FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_150HZ;
		}
        lastCheckedId = checkedId;
		
	}

	public interface RightListener {
		void rightListener(float paperSpeed, float calibrationScale, boolean zhpFilterSelected,
				boolean freFilterSelected, boolean baseFilterSelected, int muscleFilterIndex);
	}

	public void setRightListener(RightListener rightListener) {
		this.rightListener = rightListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Consumes the back key so pressing it does not close the dialog; every other key goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("blb", "-----key event back");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * radiogroup可反选
	 *
	 * @param group        容器
	 * @param checkedIndex 被选择的子view的序号
	 * @param v            被选择的子view
	 */
	private static void toggleGroupCheck(RadioGroup group, int checkedIndex, View v) {

		// The group tag holds the index of the child this method last checked. With tag null,
		// tapping index 2 checks child 2 and stores 2; tapping index 2 again matches the tag,
		// clears the group and resets the tag; tapping index 3 while the tag is 2 checks child 3
		// and stores 3. The null test comes first because comparing a null Integer with an int
		// would throw on unboxing.
		Integer indexTag = (Integer) group.getTag();

		if (indexTag == null) {
			group.clearCheck();
		} else if (indexTag == checkedIndex) {
			group.clearCheck();
			group.setTag(null);
            return;
		}
		group.check(v.getId());
		group.setTag(checkedIndex);
	}
}
