/*
 * Int codes 1 to 7 for lead transposition states; PlaybackConfig.Builder stores one, defaulting to
 * STATUS_LEAD_TRANSPOSITION_NONE.
 */
package blb.HRBinData.main.others;

public @interface LeadTranspositionConfig {
    int STATUS_LEAD_TRANSPOSITION_NONE=1;
    int STATUS_LIMB_LEAD_TRANSPOSITION_LUE_RUE=2;
    int STATUS_LIMB_LEAD_TRANSPOSITION_RUE_LLE=3;
    int STATUS_LIMB_LEAD_TRANSPOSITION_LUE_LLE=4;
    int STATUS_LIMB_LEAD_TRANSPOSITION_RUE_RLE=5;
    int STATUS_LIMB_LEAD_TRANSPOSITION_LUE_LLE_RUE_RLE=6;
    int STATUS_BAND_TRANSPOSITION_WHOLE=7;
}
