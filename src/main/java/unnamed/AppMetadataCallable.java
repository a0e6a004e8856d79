/*
 * A Callable whose call returns a new NamedFunction named internal.appMetadata, wrapping an l5
 * built from the service and appId given to the constructor. Each call creates fresh objects.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
    public AppMetadataCallable(final com.google.android.gms.measurement.internal.j5 service, final String appId) {
        this.service = service;
        this.appId = appId;
    }

    @Override
    public final Object call() {
        String appId = this.appId;
        return new NamedFunction(
                "internal.appMetadata",
                new com.google.android.gms.measurement.internal.l5(this.service, appId));
    }

    private com.google.android.gms.measurement.internal.j5 service;

    private String appId;
}
