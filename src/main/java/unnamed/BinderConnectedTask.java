/*
 * Runs once a service binder arrives. It stores the binder as the client's service interface and
 * marks the client connected and no longer connecting. It then runs every queued task in order and
 * empties the queue.
 */
package unnamed;

import android.os.IBinder;

import java.util.List;

final class BinderConnectedTask extends ConnectionTask {
    final ServiceConnectionCallback owner;
    final IBinder binder;

    BinderConnectedTask(ServiceConnectionCallback owner, IBinder binder) {
        super();
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public final void runPendingCallbacks() {
        ServiceClient.setService(owner.client, ServiceStub.asInterface(binder));
        ServiceClient.markConnected(owner.client);
        ServiceClient.setConnecting(owner.client, false);
        for (Runnable r : (List<Runnable>) ServiceClient.getPendingTasks(owner.client)) {
            r.run();
        }

        ServiceClient.getPendingTasks(owner.client).clear();
    }
}
