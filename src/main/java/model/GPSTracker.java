/*
 * Answers the device's position from the LocationManager's cached fixes only and never requests
 * updates. It tries the GPS fix first, then the network fix, and returns 0.0 when neither exists.
 */
package model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position: the GPS provider's, else the network provider's; 0.0 when
 * there is none.
 */
public class GPSTracker {
    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only the lint check is suppressed. Without the location permission, getLastKnownLocation
     * throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    private Location getLocation() {
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /**
     * Latitude and longitude each query the providers again. A pair read through two calls can
     * therefore come from two different fixes.
     */
    public double getLatitude() {
        Location location = getLocation();
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLocation();
        return location == null ? 0.0 : location.getLongitude();
    }
}
