/*
 * Bus message that carries a public list of Geofence objects given at construction.
 */
package uk.co.solnoro.bus.event;

import com.google.android.gms.location.Geofence;

import java.util.List;

public class AddGeofenceMessage {
    public List<Geofence> geofencesToAdd;

    public AddGeofenceMessage(List<Geofence> geofencesToAdd) {
        this.geofencesToAdd = geofencesToAdd;
    }
}
