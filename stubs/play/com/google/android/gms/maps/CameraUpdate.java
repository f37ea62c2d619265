/*
 * Stand-in for Google Play services, which no registry here serves: it draws nothing and only
 * keeps what the app puts on the map, so that the start and the tests can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
