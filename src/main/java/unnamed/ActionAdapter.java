/*
 * Forwards each dispatched event to the host's delegate as an onResume call, ignoring the delegate
 * argument, and reports type code 5.
 */
package unnamed;

final class ActionAdapter implements Dispatchable {
  final ClientHost service;

  ActionAdapter(ClientHost service) {
    this.service = service;
  }

  @Override
  public final int getType() {
    return 5;
  }

  @Override
  public final void onEvent(MapLifecycleDelegate delegate) {
    ClientHost.getDelegate(this.service).onResume();
  }
}
