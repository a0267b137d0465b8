// Stand-in for Google Play services' Geofence (host service of the device, not served here): the
// app only carries lists of them.
package com.google.android.gms.location;

public interface Geofence {
}
