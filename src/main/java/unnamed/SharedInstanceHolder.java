/*
 * Holds one ServiceRegistry4 created at class initialization and returns that same instance every
 * time.
 */
package unnamed;

final class SharedInstanceHolder {
    private static final ServiceRegistry4 instance = new ServiceRegistry4();

    static ServiceRegistry4 getInstance() {
        return instance;
    }
}
