/*
 * Holds the playback colours in static strings, so a value set once is seen by every view in the
 * process until it is set again or clearSource resets it. Values are colour strings such as
 * "#f0a0a0", and the setters store them as given without any check.
 */
package blb.HRBinData.main.others;

/**
 * The playback colours shared by every view of one playback (NotifyChange.setStyleOfColor sets
 * them; the enlarge screen reads them). clearSource puts back the default paper colours.
 */
public class GlobalResource {
    /**
     * By default the small grid is lighter than the main grid, the trace and all texts are black,
     * the background is white and leadFallColor is grey.
     */
    private static final String DEFAULT_S_GRID = "#f8d8d8";
    private static final String DEFAULT_GRID = "#f0a0a0";
    private static final String DEFAULT_TEXT = "#000000";
    private static final String DEFAULT_BACKGROUND = "#ffffff";
    private static final String DEFAULT_LEAD_FALL = "#D3D3D3";

    /**
     * Static state lasts as long as the process, so a new playback starts with whatever the last
     * one set unless clearSource runs first.
     */
    private static String sGridColor = DEFAULT_S_GRID;
    private static String gridColor = DEFAULT_GRID;
    private static String lineColor = DEFAULT_TEXT;
    private static String backgroundColor = DEFAULT_BACKGROUND;
    private static String leadFallColor = DEFAULT_LEAD_FALL;
    private static String filterTextBgColor = DEFAULT_TEXT;
    private static String calibrationTextColor = DEFAULT_TEXT;
    private static String paperSpeedTextColor = DEFAULT_TEXT;
    private static String otherTextColor = DEFAULT_TEXT;

    /**
     * Gives every field its default again. Keep this in step with the field initialisers when
     * adding a colour.
     */
    public static void clearSource() {
        sGridColor = DEFAULT_S_GRID;
        gridColor = DEFAULT_GRID;
        lineColor = DEFAULT_TEXT;
        backgroundColor = DEFAULT_BACKGROUND;
        leadFallColor = DEFAULT_LEAD_FALL;
        filterTextBgColor = DEFAULT_TEXT;
        calibrationTextColor = DEFAULT_TEXT;
        paperSpeedTextColor = DEFAULT_TEXT;
        otherTextColor = DEFAULT_TEXT;
    }

    public static String getsGridColor() {
        return sGridColor;
    }

    public static void setsGridColor(String color) {
        sGridColor = color;
    }

    public static String getGridColor() {
        return gridColor;
    }

    public static void setGridColor(String color) {
        gridColor = color;
    }

    /**
     * This is the trace colour, and by default it is the same black as the texts.
     */
    public static String getLineColor() {
        return lineColor;
    }

    public static void setLineColor(String color) {
        lineColor = color;
    }

    public static String getBackgroundColor() {
        return backgroundColor;
    }

    public static void setBackgroundColor(String color) {
        backgroundColor = color;
    }

    public static String getLeadFallColor() {
        return leadFallColor;
    }

    public static void setLeadFallColor(String color) {
        leadFallColor = color;
    }

    public static void setFilterTextBgColor(String color) {
        filterTextBgColor = color;
    }

    public static void setCalibrationTextColor(String color) {
        calibrationTextColor = color;
    }

    public static String getPaperSpeedTextColor() {
        return paperSpeedTextColor;
    }

    public static void setPaperSpeedTextColor(String color) {
        paperSpeedTextColor = color;
    }

    public static String getOtherTextColor() {
        return otherTextColor;
    }

    public static void setOtherTextColor(String color) {
        otherTextColor = color;
    }
}
