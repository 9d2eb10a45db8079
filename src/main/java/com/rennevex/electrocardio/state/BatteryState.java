/*
 * Battery level codes as int constants, from 0 for empty to 4 for full.
 */
package com.rennevex.electrocardio.state;

public @interface BatteryState {

    int BATTERY_EMPTY = 0;

    int BATTERY_LOW = 1;

    int BATTERY_MEDIUM = 2;

    int BATTERY_HIGH = 3;

    int BATTERY_FULL = 4;
}
