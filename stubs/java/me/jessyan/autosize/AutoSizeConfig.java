// Stand-in for AutoSizeConfig of the AndroidAutoSize screen-adaptation library. Density adaptation is
// not rebuilt: the stand-in keeps the settings and the listener the app gives it.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private onAdaptListener onAdaptListener;
    private int screenWidth, screenHeight, designWidthInDp;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void setOnAdaptListener(onAdaptListener listener) {
        onAdaptListener = listener;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
    }
}
