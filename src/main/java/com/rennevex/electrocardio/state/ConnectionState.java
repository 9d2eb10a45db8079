/*
 * Connection outcome codes 1 to 5: two kinds of interruption, failure, success and retrying.
 */
package com.rennevex.electrocardio.state;

public @interface ConnectionState {

    int CONNECTION_INTERRUPT_ACTIVE = 1;

    int CONNECTION_INTERRUPT_PASSIVE = 2;

    int CONNECTION_FAILURE = 3;

    int CONNECTION_SUCCESS = 4;

    int CONNECTION_RETRYING = 5;
}
