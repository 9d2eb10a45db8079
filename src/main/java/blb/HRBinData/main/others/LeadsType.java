package blb.HRBinData.main.others;

/**
 * Lead layout type. PlaybackConfig forces TYPE_NORMAL whenever the lead count is not 12.
 */
public @interface LeadsType {
    /*
     * 普通类型 1、12导联图无侵入导联模式使用这个 2、1导联/3导联图使用这个
     * */
    int TYPE_NORMAL=1;

    /*
     * 12导联图呈现18导导联的
     * */
    int TYPE_SUBJOIN_18=2;
}
