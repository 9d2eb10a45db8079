/*
 * Declares the lead transposition codes that LeadTranspositionDialog passes to
 * OnPositiveClickListener; the IntDef lets lint flag ints outside this set.
 */
package com.symetia.ecg.axd.lib.collect.controls;

import androidx.annotation.IntDef;

@IntDef({LeadTranspositionConfig.STATUS_BAND_TRANSPOSITION_WHOLE,
        LeadTranspositionConfig.STATUS_LEAD_TRANSPOSITION_NONE,
        LeadTranspositionConfig.STATUS_LIMB_LEAD_TRANSPOSITION_LUE_RUE,
        LeadTranspositionConfig.STATUS_LIMB_LEAD_TRANSPOSITION_RUE_LLE,
        LeadTranspositionConfig.STATUS_LIMB_LEAD_TRANSPOSITION_LUE_LLE,
        LeadTranspositionConfig.STATUS_LIMB_LEAD_TRANSPOSITION_RUE_RLE,
        LeadTranspositionConfig.STATUS_LIMB_LEAD_TRANSPOSITION_LUE_LLE_RUE_RLE,
        })
public @interface LeadTranspositionConfig{
    // The codes run 1 to 7 as plain values, not bit flags: the combined swap 0x006 is not 0x004 |
    // 0x005, which is 0x005, so a combined case must be matched by its own constant.
    int STATUS_BAND_TRANSPOSITION_WHOLE = 0x07;
    /**
     * 未发生肢导交换
     */
    int STATUS_LEAD_TRANSPOSITION_NONE = 0x001;
    /**
     * 左上臂电极与右上臂电极交换
     */
    int STATUS_LIMB_LEAD_TRANSPOSITION_LUE_RUE = 0x002;
    /**
     * 右上臂电极与左下肢电极交换
     */
    int STATUS_LIMB_LEAD_TRANSPOSITION_RUE_LLE = 0x003;

    /**
     * 左上臂电极与左下肢电极交换
     */
    int STATUS_LIMB_LEAD_TRANSPOSITION_LUE_LLE = 0x004;
    /**
     * 右上臂电极与右下肢电极交换
     */
    int STATUS_LIMB_LEAD_TRANSPOSITION_RUE_RLE = 0x005;
    /**
     * 左上臂电极与左下肢电极交换，同时右上肢电极与右下肢电极交换
     */
    int STATUS_LIMB_LEAD_TRANSPOSITION_LUE_LLE_RUE_RLE = 0x006;

}
