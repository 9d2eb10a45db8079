/*
 * Filters interleaved multichannel 16-bit samples in place with order-10 IIR difference equations.
 * Each channel is run forward and then backward, so the two phase shifts cancel. filter uses
 * built-in coefficients and a channel count chosen by the caller. The low-pass methods take a
 * two-row table from one of the LowPass classes and pass it to a private routine fixed at 12
 * channels. Each channel is copied to a double buffer, filtered, put back in time order and cast
 * to short into the same array, which is then returned.
 */
package blb.HRBinData.main.algorithm;

import android.util.Log;

import blb.HRBinData.main.algorithm.lowpass.LowPass100Hz;
import blb.HRBinData.main.algorithm.lowpass.LowPass150Hz;
import blb.HRBinData.main.algorithm.lowpass.LowPass20Hz;
import blb.HRBinData.main.algorithm.lowpass.LowPass40Hz;
import blb.HRBinData.main.algorithm.lowpass.LowPass80Hz;

public class ZHPFilter {
	/**
	 * length is the channel count, so sample i of channel c sits at i*length+c. Up to 200 values
	 * of each channel are logged before and after filtering.
	 */
	public short[] filter( short[] inputValues,int length) {
		Log.i("blb","zhp filter in");
		int filterOrder = 10;
		// Only whole frames are filtered: with length 12 and 100 values, n is 8 and the last 4
		// entries stay untouched; a length of 0 throws ArithmeticException.
		int n = inputValues.length/length;

		double[] samples = new double[n];
		double[] out = new double[n];
		// Eleven numerator (b) and eleven denominator (a) taps give order 10; a[0] is 1, so the
		// division at the end of each step leaves the sum unchanged.
		double[] b = new double[] {0.000255117218,0,-0.001275586092,0,0.002551172184,0, -0.002551172184,0,
				0.001275586092 ,0,-0.000255117218};
		double[] a = new double[] { 1,-8.587996466814,
			33.248111341613,-76.436727269376,115.590125194878,-120.16617550298,
			 86.984401581015,-43.295430838324 ,14.181788043946,-2.760595197254 ,0.242499113296}  ;
		
		for(int channel=0; channel<length; channel++) {		

			// Filter, forward pass.
			for(int i = 0; i < n; i++) {
				samples[i] = inputValues[i*length+channel];
			}
			Log.i("blb","filter from string:"+filterString(samples,0,200));
			
			// xn[p] and yn[p] hold the input and output from p+1 steps back, and start at zero for
			// each channel.
			double[] xn = new double[filterOrder];
			double[] yn = new double[filterOrder];
			
			// Filter, direction=forward
			for(int i = 0; i < n; i++) {
				out[i] = samples[i]*b[0];
				for(int p = 0; p < filterOrder; p++)
					out[i] += xn[p]*b[p+1];
				for(int p = 0; p < filterOrder; p++)
					out[i] -= yn[p]*a[p+1];
				out[i] /= a[0];
				

				// Shifting from the top index down moves each value before it is overwritten;
				// going upward would copy xn[0] into every slot.
				for(int p = filterOrder-1; p > 0; p--) {
					yn[p] = yn[p-1];
					xn[p] = xn[p-1];
				}
				yn[0] = out[i];
				xn[0] = samples[i];
			}
			
			// Filter, backward pass.
			for(int i = 0; i < n; i++) {
				samples[i] = out[n-1-i];
			}
			// Clearing the history starts the backward pass from rest instead of carrying the
			// forward pass's last values across the reversal.
			for(int i = 0; i < filterOrder; i++) {
				xn[i] = 0;
				yn[i] = 0;
			}
		
			// Filter, direction=backward
			for(int i = 0; i < n; i++) {
				out[i] = samples[i]*b[0];
				for(int p = 0; p < filterOrder; p++)
					out[i] += xn[p]*b[p+1];
				for(int p = 0; p < filterOrder; p++)
					out[i] -= yn[p]*a[p+1];
				out[i] /= a[0];

				for(int p = filterOrder-1; p > 0; p--) {
					yn[p] = yn[p-1];
					xn[p] = xn[p-1];
				}
				yn[0] = out[i];
				xn[0] = samples[i];
				
				// Backward results are stored in reversed time order, which the next block flips
				// back.
				samples[i] = out[i];
			}

			// Reverse again to restore the original sample order.
			double[] inverseSamples = new double[samples.length];
			System.arraycopy(samples, 0, inverseSamples, 0, samples.length);
			for (int i = 0; i < n; i++) {
				samples[i] = inverseSamples[n-1-i];
			}
			
			for (int i = 0; i < n; i++) {
				// The cast truncates toward zero, and values beyond the short range keep only
				// their low 16 bits, so they wrap.
				inputValues[i*length+channel] = (short) samples[i];
			}
			
			// Reading the stored shorts back makes the logged result show the truncated values
			// actually written.
			for(int i = 0; i < n; i++) {
				samples[i] = inputValues[i*length+channel];
			}

			Log.i("blb","filter result string:"+filterString(samples,0,200));
		}
		return inputValues;
	}
	
	/**
	 * Row 0 of the table is passed as b and row 1 as a; the other low-pass wrappers follow the
	 * same pattern.
	 */
	public short[] filterLowPass20Hz( short[] inputValues) {
		LowPass20Hz lowPass20Hz = new LowPass20Hz();
		double[][] divisor = lowPass20Hz.filterDivisor();
		return filterLowPass(inputValues,divisor[0],divisor[1]);
	}
	
	public short[] filterLowPass40Hz( short[] inputValues) {
		LowPass40Hz lowPass40Hz = new LowPass40Hz();
		double[][] divisor = lowPass40Hz.filterDivisor();
		return filterLowPass(inputValues,divisor[0],divisor[1]);
	}

	public short[] filterLowPass80Hz( short[] inputValues) {
		LowPass80Hz lowPass80Hz = new LowPass80Hz();
		double[][] divisor = lowPass80Hz.filterDivisor();
		return filterLowPass(inputValues,divisor[0],divisor[1]);
	}

	public short[] filterLowPass100Hz( short[] inputValues) {
		LowPass100Hz lowPass100Hz = new LowPass100Hz();
		double[][] divisor = lowPass100Hz.filterDivisor();
		return filterLowPass(inputValues,divisor[0],divisor[1]);
	}

	public short[] filterLowPass150Hz( short[] inputValues) {
		LowPass150Hz lowPass150Hz = new LowPass150Hz();
		double[][] divisor = lowPass150Hz.filterDivisor();
		return filterLowPass(inputValues,divisor[0],divisor[1]);
	}
	
	/**
	 * Runs the same forward-backward routine as filter, but with 12 channels, no logging and
	 * coefficients from the caller; b and a need at least 11 entries each.
	 */
	private short[] filterLowPass (short[] inputValues,double[] b,double[] a) {
		int filterOrder = 10;
		int length = 12;
		int n = inputValues.length/length;

		double[] samples = new double[n];
		double[] out = new double[n];
		for(int channel=0; channel<length; channel++) {		

			// Filter, forward pass.
			for(int i = 0; i < n; i++) {
				samples[i] = inputValues[i*length+channel];
			}
			
			double[] xn = new double[filterOrder];
			double[] yn = new double[filterOrder];
			
			// Filter, direction=forward
			for(int i = 0; i < n; i++) {
				out[i] = samples[i]*b[0];
				for(int p = 0; p < filterOrder; p++)
					out[i] += xn[p]*b[p+1];
				for(int p = 0; p < filterOrder; p++)
					out[i] -= yn[p]*a[p+1];
				out[i] /= a[0];
				

				for(int p = filterOrder-1; p > 0; p--) {
					yn[p] = yn[p-1];
					xn[p] = xn[p-1];
				}
				yn[0] = out[i];
				xn[0] = samples[i];
			}
			
			// Filter, backward pass.
			for(int i = 0; i < n; i++) {
				samples[i] = out[n-1-i];
			}
			for(int i = 0; i < filterOrder; i++) {
				xn[i] = 0;
				yn[i] = 0;
			}
		
			// Filter, direction=backward
			for(int i = 0; i < n; i++) {
				out[i] = samples[i]*b[0];
				for(int p = 0; p < filterOrder; p++)
					out[i] += xn[p]*b[p+1];
				for(int p = 0; p < filterOrder; p++)
					out[i] -= yn[p]*a[p+1];
				out[i] /= a[0];

				for(int p = filterOrder-1; p > 0; p--) {
					yn[p] = yn[p-1];
					xn[p] = xn[p-1];
				}
				yn[0] = out[i];
				xn[0] = samples[i];
				
				samples[i] = out[i];
			}

			// Reverse again to restore the original sample order.
			double[] inverseSamples = new double[samples.length];
			System.arraycopy(samples, 0, inverseSamples, 0, samples.length);
			for (int i = 0; i < n; i++) {
				samples[i] = inverseSamples[n-1-i];
			}
			
			for (int i = 0; i < n; i++) {
				inputValues[i*length+channel] = (short) samples[i];
			}
			
			for(int i = 0; i < n; i++) {
				samples[i] = inputValues[i*length+channel];
			}

		}
		return inputValues;
	}

	/**
	 * Joins up to filterLength values from startIndex, each followed by a comma; a range past the
	 * array end just gives fewer values.
	 */
	private String filterString (double[] filterValues,int startIndex,int filterLength) {
		String filterString = "";
		// Stop at the end of the array when fewer values are available.
		int end = Math.min(startIndex+filterLength, filterValues.length);
		for (int i=startIndex; i< end; i++) {
			filterString = filterString + filterValues[i]+",";
		}
		return filterString;
	}
}
