package heartrate.tools;

/**
 * The four-lead heart-rate calculator under the name the older collection library uses.
 */
public class HeartRateCalculator extends CalculateHeartRate4Leads {
}
