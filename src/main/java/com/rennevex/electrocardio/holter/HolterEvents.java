/*
 * Holds a count and an int array of event positions measured in sample units, and converts unit
 * counts into elapsed hours, minutes and seconds at 250 units per second.
 */
package com.rennevex.electrocardio.holter;

import java.util.Arrays;

public class HolterEvents {

  private final int times;
  private final int[] eventSource;

  public HolterEvents(int times, int[] eventSource) {
    this.times = times;
    this.eventSource = eventSource;
  }

  public int getTimes() {
    return times;
  }

  public int[] getEventSource() {
    return eventSource;
  }

  /**
   * Returns -1 when the array is null or the position is past its end; a negative position is not
   * checked and would throw.
   */
  public int getEventUnit(int position) {
    return eventSource != null && position < eventSource.length ? eventSource[position] : -1;
  }

  public static int parseEventUnit2Hours (int units) {
    return calcEventUnitSeconds(units) / 3600;
  }

  public static int parseEventUnit2Minutes(int units) {
    return calcEventUnitSeconds(units) % 3600 / 60;
  }

  public static int parseEventUnit2Seconds(int units) {
    return calcEventUnitSeconds(units) % 60;
  }

  /**
   * Integer division drops partial seconds: 1,000,000 units gives 4000 s, which the three helpers
   * split into 1 h, 6 min and 40 s.
   */
  public static int calcEventUnitSeconds(int units) {
    return units / 250;
  }

  @Override
  public String toString() {
    return "HolterEvents{" +
        "times=" + times +
        ", eventSource=" + Arrays.toString(eventSource) +
        '}';
  }
}
