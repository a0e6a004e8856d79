/*
 * Builds a new FeatureService on each get call by taking one value from each of five dependency
 * holders and passing them to the constructor in a fixed order. create and the constructor only
 * store the holders, so no dependency is resolved until get runs. newInstance lets callers that
 * already hold the five values build the service directly.
 */
package unnamed;

public final class FeatureServiceFactory implements InstanceFactory<FeatureService> {
    /**
     * Both execution-context holders share one type, so their order in the constructor decides
     * which one becomes the service's first argument and which its second.
     */
    private final DependencyHolder2<ExecutionContext> firstProvider;
    private final DependencyHolder2<ExecutionContext> secondProvider;
    private final DependencyHolder2<FeatureRepository> repositoryProvider;
    private final DependencyHolder2<FeatureSettings> settingsProvider;
    private final DependencyHolder2<FeatureTracker> trackerProvider;

    public FeatureServiceFactory(
            DependencyHolder2<ExecutionContext> firstProvider,
            DependencyHolder2<ExecutionContext> secondProvider,
            DependencyHolder2<FeatureRepository> repositoryProvider,
            DependencyHolder2<FeatureSettings> settingsProvider,
            DependencyHolder2<FeatureTracker> trackerProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.trackerProvider = trackerProvider;
    }

    public static FeatureServiceFactory create(
            DependencyHolder2<ExecutionContext> firstProvider,
            DependencyHolder2<ExecutionContext> secondProvider,
            DependencyHolder2<FeatureRepository> repositoryProvider,
            DependencyHolder2<FeatureSettings> settingsProvider,
            DependencyHolder2<FeatureTracker> trackerProvider) {
        return new FeatureServiceFactory(firstProvider, secondProvider, repositoryProvider, settingsProvider,
                trackerProvider);
    }

    public static FeatureService newInstance(
            ExecutionContext first,
            ExecutionContext second,
            FeatureRepository third,
            FeatureSettings fourth,
            FeatureTracker fifth) {
        return new FeatureService(first, second, third, fourth, fifth);
    }

    @Override
    public FeatureService get() {
        // Each call asks every holder again, so the result is a fresh FeatureService built from
        // whatever the holders return at that moment.
        return newInstance(
                firstProvider.get(),
                secondProvider.get(),
                repositoryProvider.get(),
                settingsProvider.get(),
                trackerProvider.get());
    }
}
