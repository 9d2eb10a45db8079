/*
 * Returns the table used by ZHPFilter.filterLowPass100Hz: numerator b in row 0, denominator a in
 * row 1.
 */
package blb.HRBinData.main.algorithm.lowpass;

public class LowPass100Hz implements FilterDivisorStrategy {

	@Override
	public double[][] filterDivisor() {

		// Row 0 is 4.9945E-4 times 1, 10, 45, 120, 210, 252, ...; both rows sum to about 0.511,
		// giving near-unit gain for constant input.
		double[][] returnValue =
			{{4.994540782331004E-4,      0.004994540782331004, 0.022475433520489523, 0.059934489387972065,
			   0.10488535642895111,     0.12586242771474132,  0.10488535642895111,  0.059934489387972065,
			   0.022475433520489523,    0.004994540782331004,  4.994540782331004E-4				},
			  {1.0,                    -1.9924014816014133,    3.0194828633553867,   -2.818522426494517,
			   2.038720637062528,      -1.0545446210956813,    0.4144462687503996,   -0.11571862523682841,
			   0.02249850927221833,    -0.002668912353576109,  1.487644521777628E-4}};
		
		return returnValue;
	}

}
