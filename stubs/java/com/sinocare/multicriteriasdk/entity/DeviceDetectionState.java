// Stand-in for the Sinocare SDK's detection state (the stand-in glucometer reports none; the app ignores them).
package com.sinocare.multicriteriasdk.entity;

public class DeviceDetectionState {
}
