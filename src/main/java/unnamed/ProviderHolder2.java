package unnamed;

/**
 * A static holder for the {@link Provider2}.
 */
public final class ProviderHolder2 {

    private static final Provider2 defaultProvider = new NoOpProvider(null);

    /**
     * Volatile, so every thread reads the latest assigned provider.
     */
    private static volatile Provider2 provider = defaultProvider;

    /**
     * Returns the currently installed {@link Provider2}.
     */
    public static Provider2 getProvider() {
        return provider;
    }
}
