/*
 * Stand-in for AdWhirl's targeting settings: the ad service is not rebuilt here; there is no
 * test mode to set.
 */
package com.adwhirl;

public class AdWhirlTargeting {
	public static void setTestMode(boolean testMode) {
	}
}
