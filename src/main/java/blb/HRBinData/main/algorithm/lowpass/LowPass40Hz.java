/*
 * Returns the table used by ZHPFilter.filterLowPass40Hz: numerator b in row 0, denominator a in
 * row 1.
 */
package blb.HRBinData.main.algorithm.lowpass;

public class LowPass40Hz implements FilterDivisorStrategy {

	@Override
	public double[][] filterDivisor() {

		// Row 0 is 2.4416E-7 times 1, 10, 45, 120, 210, 252, ..., so the centre value is 252 times
		// that, 6.1527E-5; row 1 starts at 1.0.
		double[][] returnValue =
			{{2.441565798829009E-7,       2.441565798829009E-06,    1.098704609473054E-05,
			  2.9298789585948107E-05,  5.1272881775409186E-5,  6.152745813049103E-05,
			  5.127288177540919E-5,       2.9298789585948114E-05,1.0987046094730541E-05,
			  2.441565798829009E-06,   2.441565798829009E-07},
			{1.0,                        -6.788960788010312,        21.118605732560205,
			 -39.54663891862791,          49.280728154878815,       -42.64120481193701,
			 25.915569680551517,         -10.913370101621044,            3.045053155506091,
			 -0.5079835306778268,         0.03845144371528249}};
	
		
		return returnValue;
	}

}
