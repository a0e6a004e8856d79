/*
 * Checked exception that holds a long route id.
 */
package app.location;

import org.jetbrains.annotations.NotNull;

public final class EmptyRouteIdException extends Exception {
    private final long routeId;

    public EmptyRouteIdException(long routeId) {
        this.routeId = routeId;
    }

    /**
     * No message reaches the superclass, so getMessage() is null and only toString() reports the
     * id.
     */
    @Override
    @NotNull
    public String toString() {
        return "Empty route by id " + routeId;
    }
}
