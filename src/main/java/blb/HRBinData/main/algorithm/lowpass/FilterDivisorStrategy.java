/*
 * Contract for the low-pass classes: each returns a two-row coefficient table.
 */
package blb.HRBinData.main.algorithm.lowpass;

public interface FilterDivisorStrategy {
	public double[][] filterDivisor();
}
