// Stand-in for Google Play services' MarkerOptions (host service of the device, not served here).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
