/*
 * Returns the table used by ZHPFilter.filterLowPass80Hz: numerator b in row 0, denominator a in
 * row 1.
 */
package blb.HRBinData.main.algorithm.lowpass;

public class LowPass80Hz implements FilterDivisorStrategy {

	@Override
	public double[][] filterDivisor() {

		// Row 0 is 8.378E-5 times 1, 10, 45, 120, 210, 252, ...; 252 times 8.378E-5 gives the
		// centre value 0.021113, and both rows sum to about 0.0858.
		double[][] returnValue =
			{{8.378097717815552E-5,     0.0008378097717815552, 0.0037701439730169982, 0.010053717261378662,
			  0.01759400520741266,      0.021112806248895194, 0.01759400520741266,    0.010053717261378662,
			  0.0037701439730169982,    0.0008378097717815552, 8.378097717815552E-5},
			{1.0,                      -3.5882658981015094,     6.803511306519179,    -8.313819179232206,
			 7.129212261784323,        -4.41418131912096,       1.9827088938975792,   -0.6335809382115279,
			 0.13721876179973352,      -0.018116032121612374,   0.001103863417431445}}; 
	
				
			
		
		return returnValue;
	}

}
