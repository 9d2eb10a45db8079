package blb.HRBinData.main.algorithm;

/**
 * One sample of a lead on the playback canvas: x in pixels, y in raw sample units, and the sample's
 * index in its package. Douglas marks the points it drops with index -1, and the views skip those.
 */
public class Point {
    private float x;
    private float y;
    private int index;

    public Point(float x, float y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
