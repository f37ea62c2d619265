/*
 * Stand-in for Google Play services, which no registry here serves: it draws nothing and only
 * keeps what the app puts on the map, so that the start and the tests can read it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
