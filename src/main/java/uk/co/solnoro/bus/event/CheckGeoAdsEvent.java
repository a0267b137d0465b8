/*
 * Empty event class whose type alone is the bus message.
 */
package uk.co.solnoro.bus.event;

public class CheckGeoAdsEvent {
}
