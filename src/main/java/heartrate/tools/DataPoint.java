package heartrate.tools;

/**
 * One point of a lead trace: x position, sample value, and a status that holds the sample's index
 * until SegmentSmoother marks the point as dropped with -1.
 */
public class DataPoint {
    private final float x;
    private final float value;
    private int status;

    public DataPoint(float x, float value, int status) {
        this.x = x;
        this.value = value;
        this.status = status;
    }

    public float getX() {
        return x;
    }

    public float getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }
}
