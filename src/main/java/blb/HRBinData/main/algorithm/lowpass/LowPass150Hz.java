/*
 * Returns the table used by ZHPFilter.filterLowPass150Hz: numerator b in row 0, denominator a in
 * row 1.
 */
package blb.HRBinData.main.algorithm.lowpass;

public class LowPass150Hz implements FilterDivisorStrategy {

	@Override
	public double[][] filterDivisor() {

		// Row 1 is LowPass100Hz's denominator with odd-indexed signs flipped; row 0 is 0.012187
		// times 1, 10, 45, ..., and both rows sum to about 12.48.
		double[][] returnValue =
			{{0.012186672958666708, 0.12186672958666708, 0.5484002831400018, 1.4624007550400047,
			  2.559201321320008,    3.0710415855840094,  2.5592013213200078, 1.4624007550400047,
			 0.5484002831400018,    0.12186672958666708, 0.012186672958666708},
			{1.0,                    1.9924014816014113,  3.019482863355383,  2.8185224264945123,
			 2.0387206370625246,    1.054544621095679,   0.4144462687503987, 0.11571862523682816,
			 0.022498509272218276,  0.0026689123535761005, 1.487644521777622E-4}};
		
		return returnValue;
	}

}
