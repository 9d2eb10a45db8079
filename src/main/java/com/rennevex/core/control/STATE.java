/*
 * Groups three consecutive integer state codes, 1, 2 and 3, as annotation constants.
 */
package com.rennevex.core.control;

public @interface STATE {
    int STATE_INSTRUCT = 1;
    int STATE_TRANSPORT = STATE_INSTRUCT + 1;
    int STATE_MEASURING = STATE_TRANSPORT + 1;
}
