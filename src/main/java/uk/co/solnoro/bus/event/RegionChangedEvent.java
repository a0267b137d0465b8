package uk.co.solnoro.bus.event;

/**
 * Has no state, so any instance is as good as another.
 */
public class RegionChangedEvent {
    /**
     * No domain payload. Just let client know that region is changed.
     */
}
