/*
 * Annotation type that declares no constants, unlike the other state holders here.
 */
package com.rennevex.electrocardio.state;

public @interface FirmwareInspectState {
}
