package com.rennevex.diagram;

public interface Diagrammer { 
	
	/**
	 * collect real time data 
	 * 
	 * @param leadsDataArray sensor data array
	 */
	void attachLeadsVoltages(int[][] leadsDataArray);
	
	/**
	 * configure Draw Amplitude<br>
	 * and convert it to the draw amplitude
	 *
	 * @param mV the model of the CardiographMachine, such like 8mV, 10mV
	 */
	void configDrawAmplitude(float mV);

	/**
	 * configure Use Filter or Not
	 *
	 * @param useFilter if true, filter wave
	 */
	void configUseFilter(boolean useFilter);

	/**
	 * whether the filter is used
	 *
	 * @return if true, is using filter
	 */
	boolean useFilter();

	/**
	 * Returns the amplitude factor that configDrawAmplitude derives from the machine's millivolt
	 * rating.
	 */
	float drawAmplitude();
}
