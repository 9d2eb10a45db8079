package blb.HRBinData.main.others;

/**
 * Told by a background view which sensitivity (mm/mV) it chose, so the caption can show it.
 */
public interface SensitivityInfoCallBack {
    void sensitivityInfoReady(int sensitivity);
}
