/*
 * Carries the settings for playing back one ECG recording or comparing two: file paths, paper
 * speed, calibration, filter switches, grid width, and, for each recording, lead model, initial
 * scale, lead count and leads type. Values are set on the nested Builder, whose setters and config
 * methods return the builder for chaining; build then copies every field into a new
 * PlaybackConfig. Fields ending in _default go with firstEcgFilepath, and fields ending in
 * _compared go with secondEcgFilepath. Turning band-pass filtering on clears the baseline,
 * power-line and muscle filters at that moment.
 */
package blb.HRBinData.main.start;

import blb.HRBinData.main.others.LeadTranspositionConfig;
import blb.HRBinData.main.others.LeadsType;

public class PlaybackConfig {
    /*对比状态*/
    boolean compareStatus;
    String firstEcgFilepath;
    String secondEcgFilepath;
    float unit;
    float calibrationScale;

    boolean baseLineSwitch;
    boolean freLineSwitch;
    int muscleLineSwitch;
    boolean bandPassSwitch;

    float smallGridWidth;
    int leadModel_default;
    int leadModel_compared;
    String initialScale_default;
    String initialScale_compared;
    int leadCount_default;
    int leadCount_compared;
    int leadTranspositionConfig;
    int leadsType_default;
    int leadsType_compared;

    /**
     * Takes every Builder default: no comparison, paper speed 25.0, calibration 1.0, baseline and
     * power-line filters on, band-pass off, muscle filter 0, 12 leads, scale "1/320" and leads
     * type TYPE_NORMAL.
     */
    public PlaybackConfig() {
        this(new Builder());
    }

    /**
     * Copies each builder field once, so changes made to the builder afterwards do not reach this
     * object.
     */
    public PlaybackConfig(Builder builder){
        compareStatus = builder.compareStatus;
        this.firstEcgFilepath = builder.firstEcgFilepath;
        this.secondEcgFilepath = builder.secondEcgFilepath;
        this.unit = builder.unit;
        this.calibrationScale = builder.calibrationScale;

        this.baseLineSwitch = builder.baseLineSwitch;
        this.freLineSwitch = builder.freLineSwitch;
        this.muscleLineSwitch = builder.muscleLineSwitch;
        this.bandPassSwitch = builder.bandPassSwitch;

        this.smallGridWidth = builder.smallGridWidth;
        this.leadModel_default = builder.leadModel_default;
        this.leadModel_compared = builder.leadModel_compared;
        this.initialScale_default = builder.initialScale_default;
        this.initialScale_compared = builder.initialScale_compared;
        this.leadCount_default = builder.leadCount_default;
        this.leadCount_compared = builder.leadCount_compared;
        this.leadTranspositionConfig = builder.leadTranspositionConfig;
        this.leadsType_default = builder.leadsType_default;
        this.leadsType_compared = builder.leadsType_compared;
    }

    public static final class Builder {
        /*对比状态*/
        private boolean compareStatus = false;
        private String firstEcgFilepath = "";
        private String secondEcgFilepath = "";
        /*波形每秒走纸长度*/
        private float unit = 25.0F;
        /*定标电压系数*/
        private float calibrationScale = 1.0F;

        private boolean baseLineSwitch = true;
        private boolean freLineSwitch = true;
        private boolean bandPassSwitch = false;
        /*肌电滤波的类型：0表示无肌电滤波，1中肌电滤波，2表示强肌电滤波 */
        private int muscleLineSwitch = 0;

        /**
         * These -1 values stay in place unless setSmallGridWidth, configDiagramParams or the lead
         * model setters supply others; build does not check them.
         */
        private float smallGridWidth = -1;
        private int leadModel_default = -1;
        private int leadModel_compared = -1;
        private String initialScale_default = "1/320";
        private String initialScale_compared = "1/320";
        private int leadCount_default = 12;
        private int leadCount_compared = 12;
        /**
         * NONE is code 1 in LeadTranspositionConfig.
         */
        private int leadTranspositionConfig = LeadTranspositionConfig.STATUS_LEAD_TRANSPOSITION_NONE;
        /*12导联图提供18导导联、1/3导联屏无侵入导联*/
        private int leadsType_default = LeadsType.TYPE_NORMAL;
        private int leadsType_compared = LeadsType.TYPE_NORMAL;

        public Builder setFirstEcgFilepath(String firstEcgFilepath) {
            this.firstEcgFilepath = firstEcgFilepath;
            return this;
        }

        public Builder setCompareStatus(boolean compareStatus) {
            this.compareStatus = compareStatus;
            return this;
        }

        public Builder setSecondEcgFilepath(String secondEcgFilepath) {
            this.secondEcgFilepath = secondEcgFilepath;
            return this;
        }

        public Builder setUnit(float unit) {
            this.unit = unit;
            return this;
        }

        public Builder setCalibrationScale(float calibrationScale) {
            this.calibrationScale = calibrationScale;
            return this;
        }

        public Builder setBaseLineSwitch(boolean baseLineSwitch) {
            this.baseLineSwitch = baseLineSwitch;
            return this;
        }

        public Builder setFreLineSwitch(boolean freLineSwitch) {
            this.freLineSwitch = freLineSwitch;
            return this;
        }

        public Builder setMuscleLineSwitch(int muscleLineSwitch) {
            this.muscleLineSwitch = muscleLineSwitch;
            return this;
        }

        /**
         * Turning band-pass on clears the other three filters, while turning it off leaves them
         * unchanged. A later setBaseLineSwitch(true) enables that filter again, so the order of
         * calls decides the final state.
         */
        public Builder setBandPassSwitch(boolean bandPassSwitch) {
            this.bandPassSwitch = bandPassSwitch;
            if(bandPassSwitch){
                baseLineSwitch=false;
                freLineSwitch =false;
                muscleLineSwitch=0;
            }
            return this;
        }

        public Builder setSmallGridWidth(float smallGridWidth) {
            this.smallGridWidth = smallGridWidth;
            return this;
        }

        public Builder setLeadModel_default(int leadModel_default) {
            this.leadModel_default = leadModel_default;
            return this;
        }

        public Builder setLeadModel_compared(int leadModel_compared) {
            this.leadModel_compared = leadModel_compared;
            return this;
        }

        public Builder setInitialScale_default(String initialScale_default) {
            this.initialScale_default = initialScale_default;
            return this;
        }

        public Builder setInitialScale_compared(String initialScale_compared) {
            this.initialScale_compared = initialScale_compared;
            return this;
        }

        public Builder setLeadCount_compared(int leadCount_compared) {
            this.leadCount_compared = leadCount_compared;
            return this;
        }

        public Builder setLeadTranspositionConfig(int leadTranspositionConfig) {
            this.leadTranspositionConfig = leadTranspositionConfig;
            return this;
        }

        /**
         * Passes TYPE_NORMAL as the leads type.
         */
        public Builder configPlaybackDefault(String filepath, int leadModel, String scale, int leadTranspositionConfig, int leadCount){
            return configPlaybackDefault(filepath, leadModel, scale, leadTranspositionConfig, leadCount, LeadsType.TYPE_NORMAL);
        }

        /*
         * 配置默认回放医嘱，包含文件地址，启动导联模式，初始定标，导联数，12导联图无侵入导联模式
         *
         * leadsType指的是12导联图可以支持18个导联，但是1导联/3导联不支持。LeadsType.TYPE_NORMAL适用：1、12导联图，不启动无侵入模式。2、1导联/3导联图
         * */
        public Builder configPlaybackDefault(String filepath, int leadModel, String scale, int leadTranspositionConfig,
                                                 int leadCount, int leadsType){
            // Also forces compareStatus to false, so calling this after configPlaybackCompared
            // turns comparison off while secondEcgFilepath keeps its value.
            this.firstEcgFilepath=filepath;
            this.leadModel_default=leadModel;
            this.initialScale_default=scale;
            this.leadTranspositionConfig=leadTranspositionConfig;
            this.compareStatus = false;
            this.leadCount_default=leadCount;
            // The leadsType argument is kept only for 12 leads. For example, leadCount 3 with
            // TYPE_SUBJOIN_18 (2) stores TYPE_NORMAL (1), while leadCount 12 with 2 stores 2. No
            // other builder method writes leadCount_default or leadsType_default.
            this.leadsType_default=(leadCount!=12)?LeadsType.TYPE_NORMAL:leadsType;
            return this;
        }

        public Builder configPlaybackCompared(String filepath, int leadModel, String scale, int leadCount){
            // Passes TYPE_NORMAL as the leads type.
            return configPlaybackCompared(filepath, leadModel, scale, leadCount, LeadsType.TYPE_NORMAL);
        }

        /*设置对比文件、对比功能相关参数*/
        public Builder configPlaybackCompared(String filepath, int leadModel, String scale, int leadCount, int leadsType){
            // Turns comparison on; the only other method that writes compareStatus is
            // setCompareStatus, and configPlaybackDefault sets it to false.
            this.compareStatus = true;
            this.secondEcgFilepath=filepath;
            this.leadModel_compared=leadModel;
            this.initialScale_compared=scale;
            this.leadCount_compared=leadCount;
            // Same 12-lead rule as the default recording: any other lead count stores TYPE_NORMAL.
            this.leadsType_compared=(leadCount!=12)?LeadsType.TYPE_NORMAL:leadsType;
            return this;
        }

        /*带通滤波和其它滤波不可同时开启*/
        public Builder configFilterParams(boolean bandPassSwitch, boolean baseLineSwitch, boolean freLineSwitch, int muscleLineSwitch){
            // With band-pass on, the other three arguments are ignored, so (true, true, true, 2)
            // gives baseline false, power-line false and muscle 0.
            if(bandPassSwitch) {
                this.bandPassSwitch = true;
                this.baseLineSwitch = false;
                this.freLineSwitch = false;
                this.muscleLineSwitch = 0;
            }else{
                this.bandPassSwitch = bandPassSwitch;
                this.baseLineSwitch = baseLineSwitch;
                this.freLineSwitch = freLineSwitch;
                this.muscleLineSwitch = muscleLineSwitch;
            }
            return this;
        }

        /**
         * Sets paper speed, small grid width and calibration together; no range is checked, so
         * zero or negative values pass through unchanged.
         */
        public Builder configDiagramParams(float unit, float smallGridWidth, float calibrationScale) {
            this.unit = unit;
            this.smallGridWidth = smallGridWidth;
            this.calibrationScale = calibrationScale;
            return this;
        }

        /**
         * Can be called more than once; each call copies the builder's current state into a new
         * config.
         */
        public PlaybackConfig build() {
            return new PlaybackConfig(this);
        }
    }
}
