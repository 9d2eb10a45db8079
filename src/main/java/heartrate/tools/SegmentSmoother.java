package heartrate.tools;

import java.util.List;

/**
 * Douglas-Peucker simplification of a lead trace, in place: points that lie within TOLERANCE of
 * the chord between the kept points around them get status -1 and are skipped when drawing. The
 * list keeps every point.
 */
public class SegmentSmoother {

    private static final double TOLERANCE = 1;

    private final List<DataPoint> points;

    public SegmentSmoother(List<DataPoint> points) {
        this.points = points;
    }

    /**
     * Simplifies the points from start to end, both kept; they must be two different points of the
     * list, start first.
     */
    public void smooth(DataPoint start, DataPoint end) {
        smooth(points.indexOf(start), points.indexOf(end));
    }

    private void smooth(int first, int last) {
        if (last - first < 2) {
            return;
        }
        DataPoint a = points.get(first);
        DataPoint b = points.get(last);
        double dx = b.getX() - a.getX();
        double dy = b.getValue() - a.getValue();
        double length = Math.hypot(dx, dy);
        int farthest = first;
        double max = -1;
        for (int i = first + 1; i < last; i++) {
            DataPoint p = points.get(i);
            // Distance from p to the line through a and b.
            double distance = Math.abs(dy * (p.getX() - a.getX()) - dx * (p.getValue() - a.getValue())) / length;
            if (distance >= max) {
                max = distance;
                farthest = i;
            }
        }
        if (max > TOLERANCE) {
            smooth(first, farthest);
            smooth(farthest, last);
        } else {
            for (int i = first + 1; i < last; i++) {
                points.get(i).setStatus(-1);
            }
        }
    }
}
