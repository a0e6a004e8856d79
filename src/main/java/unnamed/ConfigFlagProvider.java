/*
 * Lazily creates one shared DefaultConfigFlagProvider under the class lock and returns it;
 * subclasses supply boolean flags by tag.
 */
package unnamed;

public abstract class ConfigFlagProvider {

    private static ConfigFlagProvider instance;

    public static synchronized ConfigFlagProvider getInstance() {
        if (instance == null) {
            instance = new DefaultConfigFlagProvider();
        }
        return instance;
    }

    public abstract ConfigFlag<Boolean> getBooleanFlag(String tag, boolean initForce);
}
