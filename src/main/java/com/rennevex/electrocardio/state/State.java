/*
 * Engine state codes, each a distinct bit from 1 to 32, so several can be OR-ed into one mask.
 */
package com.rennevex.electrocardio.state;

public @interface State {

    int IDLE = 1;

    int HOLTERING = 1 << 1;

    int HOLTER_ENQUIRY = 1 << 2;

    int STREAMING = 1 << 3;

    int HOLTER_PLAYBACK = 1 << 4;

    int DESTROY = 1 << 5;
}
