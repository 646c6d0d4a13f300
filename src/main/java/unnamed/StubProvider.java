package unnamed;

import org.greenrobot.eventbus.EventBus;

public class StubProvider {
    /**
     * Not implemented here; always throws.
     */
    public EventBus createSource() {
        // Throwing null raises a NullPointerException.
        throw null;
    }
}
