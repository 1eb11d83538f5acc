/*
 * Contract for switching the GPS setting on or off.
 */
package com.nd.b.manager;

public interface GpsSettings {
	public void setGpsEnabled(boolean gpsEnabled);
}
