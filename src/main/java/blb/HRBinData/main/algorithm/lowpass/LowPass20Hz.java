/*
 * Returns the table used by ZHPFilter.filterLowPass20Hz: numerator b in row 0, denominator a in
 * row 1.
 */
package blb.HRBinData.main.algorithm.lowpass;

public class LowPass20Hz implements FilterDivisorStrategy {

	@Override
	public double[][] filterDivisor() {

		// Row 0 is 4.6234E-10 times the series 1, 10, 45, 120, 210, 252, ...; 252 times it gives
		// the centre value 1.1651E-7.
		double[][] returnValue =
			{
				{ 4.6234485697764693E-10,4.623448569776469E-09,2.0805518563994115E-08,
				  5.5481382837317627E-08,9.709241996530586E-8,      1.1651090395836703E-7,
				  9.709241996530587E-8,  5.548138283731764E-8,      2.0805518563994115E-08,
				  4.623448569776469E-09, 4.6234485697764693E-10 },
				{ 1.0,-8.393682550788386,31.815864658191934,-71.702656982143,
				  106.38161769463835,   -108.55382565027935,77.14446062402438,-37.696054671942775,
				  12.119760139288458,   -2.3149377631022805,0.19945497555381164 } };
	
				
		
		return returnValue;
	}

}
