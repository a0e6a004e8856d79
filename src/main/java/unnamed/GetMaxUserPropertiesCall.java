/*
 * An operation bound to one client that passes a name and a result receiver to the service's
 * getMaxUserProperties. When delivered as null, it hands null straight to that receiver.
 */
package unnamed;

/**
 * Calls getMaxUserProperties on the client's service.
 */
final class GetMaxUserPropertiesCall extends MeasurementClient.Operation {
    private final String name;
    private final ResultSink receiver;
    private final MeasurementClient client;

    GetMaxUserPropertiesCall(MeasurementClient client, String name, ResultSink receiver) {
        // Operation is an inner class of MeasurementClient, so client.super() is needed to tie
        // each operation to that client instance.
        client.super();
        this.name = name;
        this.receiver = receiver;
        this.client = client;
    }

    @Override
    final void run() {
        Preconditions2.checkNotNull(MeasurementClient.getService(this.client)).getMaxUserProperties(this.name, this.receiver);
    }

    @Override
    protected final void deliverNull() {
        this.receiver.deliver(null);
    }
}
