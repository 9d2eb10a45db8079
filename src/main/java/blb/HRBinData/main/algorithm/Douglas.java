/*
 * Simplifies a polyline in place by the Douglas–Peucker scheme: compress() recurses from the first
 * to the last point and splits each chord at the intermediate point farthest from it while that
 * distance exceeds D. Points within tolerance are not removed but marked with setIndex(-1), and
 * getResultArray returns the same list, so callers must skip the marked points themselves.
 */
package blb.HRBinData.main.algorithm;

import java.util.ArrayList;
import java.util.List;

public class Douglas {

	/**
	 * Distance tolerance in coordinate units; a point must be strictly farther than this from its
	 * chord to be kept.
	 */
	private static final double D = 1;

	public List<Point> points = new ArrayList<Point>();

	public Douglas(List<Point> points) {
		this.points = points;
	}

	/**
	 * 压缩
	 */
	public void compress() {

		// Needs at least two points: with one, start equals end, no distances are collected and
		// ss.get(0) throws.
		compress(points.get(0), points.get(points.size() - 1));
	}

	/**
	 * 获取压缩后的点
	 */
	public List<Point> getResultArray() {

		return points;
	}

	/**
	 * 迭代调用，核心压缩算法
	 * 
	 * @param start 起点
	 * @param end 终点
	 */
	public void compress(Point start, Point end) {

		// 起始点之间直线方程的系数

		final double A = (start.getY() - end.getY())
				/ Math.sqrt(Math.pow(start.getY() - end.getY(), 2)
						+ Math.pow(start.getX() - end.getX(), 2));

		final double B = (end.getX() - start.getX())
				/ Math.sqrt(Math.pow(start.getY() - end.getY(), 2)
						+ Math.pow(start.getX() - end.getX(), 2));

		// A, B and C describe the chord as Ax + By + C = 0, divided by the chord length; if start
		// and end coincide this division gives NaN, which the distance loops replace.
		final double C = (start.getX() * end.getY() - end.getX() * start.getY())
				/ Math.sqrt(Math.pow(start.getY() - end.getY(), 2)
						+ Math.pow(start.getX() - end.getX(), 2));

		// 起始点在list中的索引值
		int indexa = points.indexOf(start);
		int indexb = points.indexOf(end);
		if (indexa + 1 == indexb) {

			return;
		}

		List<Double> ss = new ArrayList<Double>();
		for (int i = indexa + 1; i < indexb; i++) {

			double s = Math.abs(A * points.get(i).getX() + B
					* points.get(i).getY() + C)
					/ Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2));
			// Coinciding ends: use the distance to the start point.
			if (Double.isNaN(s)) s = Math.hypot(points.get(i).getX() - start.getX(), points.get(i).getY() - start.getY());

			ss.add(s);
		}

		// 获取最大距离

		double max = ss.get(0);
		for (int i = 1; i < ss.size(); i++) {

			if (ss.get(i).doubleValue() > max) {

				max = ss.get(i).doubleValue();
			}
		}
		if (max > D) {

			// 查询最大距离的坐标点

			Point max_dianxy = null;
			for (int i = indexa + 1; i < indexb; i++) {

				double s = Math.abs(A * points.get(i).getX() + B
						* points.get(i).getY() + C)
						/ Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2));
				if (Double.isNaN(s)) s = Math.hypot(points.get(i).getX() - start.getX(), points.get(i).getY() - start.getY());
				// On a tie the last point with the maximum distance is chosen.
				if (s == max) {

					max_dianxy = points.get(i);
				}
			}

			compress(start, max_dianxy);
			compress(max_dianxy, end);

		} else {

			for (int i = indexa + 1; i < indexb; i++) {

				points.get(i).setIndex(-1);
			}
		}

	}

}
