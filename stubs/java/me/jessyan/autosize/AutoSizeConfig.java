// Stand-in for AutoSizeConfig of the AndroidAutoSize screen-adaptation library. Density adaptation is
// not rebuilt, so the settings and the listener the app gives it have no effect.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void setOnAdaptListener(onAdaptListener listener) {
    }

    public void setScreenWidth(int screenWidth) {
    }

    public void setScreenHeight(int screenHeight) {
    }

    public void setDesignWidthInDp(int designWidthInDp) {
    }
}
