package uk.co.solnoro.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus of the app: ApiManager and MainActivity talk over it.
 */
public class BusProvider {

    private static final EventBus BUS = new EventBus();

    public static EventBus getInstance() {
        return BUS;
    }
}
