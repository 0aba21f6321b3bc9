/*
 * Location listener that AdManager registers when no cached fix exists. Each update overwrites
 * AdManager's public coordinate strings, which getLocation then joins as "longitude,latitude". It
 * keeps a reference to the manager until removed, and its provider and status callbacks only log.
 */
package com.cyrovio.ads.manage;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.cyrovio.ads.log.FileLogger;

final class LocationUpdater implements LocationListener {

	private AdManager adManager;

	LocationUpdater(AdManager adManager) {
		this.adManager = adManager;
	}

	@Override
	public final void onLocationChanged(Location location) {
		FileLogger.log("onLocationChange:" + location.getLongitude() + "," + location.getLatitude());
		adManager.mLatitude = String.valueOf(location.getLatitude());
		adManager.mLongitude = String.valueOf(location.getLongitude());
	}

	@Override
	public final void onProviderDisabled(String provider) {

	}

	@Override
	public final void onProviderEnabled(String provider) {
		FileLogger.log("onProviderEnabled:" + provider);
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		FileLogger.log("onStatusChanged,provider:"+provider+",status:"+status);
	}
}
