/*
 * Assembles the application's object graph. A builder collects the context, connection and
 * repository modules, supplies default view and interactor modules, and hands all five to a
 * private implementation that exposes four interactors. The implementation wires one ValueProvider
 * per type in its constructor, each wrapped by CachingProviders.cache and built by a factory from
 * a module plus the providers it depends on. Providers flow from context and local storage through
 * connection, socket and time sources to mappers and repositories, and finally to interactors, so
 * creation order follows those dependencies.
 */
package unnamed;

import android.content.Context;

public final class AppComponent {
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable builder: each of the three setters replaces its module on every call and returns the
     * same builder for chaining. Each argument first passes through ModuleChecks.checkNotNull.
     */
    public static final class Builder {
        private InteractorModule interactorModule;
        private RepositoryModule repositoryModule;
        private ContextModule contextModule;
        private ViewFactory viewFactory;
        private ConnectionModule connectionModule;

        public Builder setConnectionModule(ConnectionModule module) {
            this.connectionModule = ModuleChecks.checkNotNull(module);
            return this;
        }

        public Builder setContextModule(ContextModule module) {
            this.contextModule = ModuleChecks.checkNotNull(module);
            return this;
        }

        public Builder setRepositoryModule(RepositoryModule module) {
            this.repositoryModule = ModuleChecks.checkNotNull(module);
            return this;
        }

        private Builder() {
        }

        /**
         * The context, connection and repository modules must have been set; each is passed to
         * ModuleChecks.requireSet before use. viewFactory and interactorModule have no setter, so
         * build creates them on the first call and reuses them if build is called again on the
         * same builder.
         */
        public InteractorComponent build() {
            ModuleChecks.requireSet(this.contextModule, ContextModule.class);
            if (this.viewFactory == null) {
                this.viewFactory = new ViewFactory();
            }
            ModuleChecks.requireSet(this.connectionModule, ConnectionModule.class);
            ModuleChecks.requireSet(this.repositoryModule, RepositoryModule.class);
            if (this.interactorModule == null) {
                this.interactorModule = new InteractorModule();
            }
            // Each build call returns a new implementation, so two calls yield separate provider
            // graphs that share only the module objects.
            AppComponentImpl appComponentImpl = new AppComponentImpl(this.contextModule, this.viewFactory, this.connectionModule, this.repositoryModule, this.interactorModule);
            return appComponentImpl;
        }
    }

    /**
     * Holds one provider field per type in the graph. All of them are assigned in initialize,
     * which the constructor runs, so none is null once build returns.
     */
    private static final class AppComponentImpl implements InteractorComponent {
        private ValueProvider<ActivationInteractor> activationInteractorProvider;
        private ValueProvider<ApiClientFactory2> apiClientFactory2Provider;
        private final AppComponentImpl appComponent;
        private ValueProvider<ConfigurationHolder> configurationHolderProvider;
        private ValueProvider<ConnectionOptionsRepository> connectionOptionsRepositoryProvider;
        private ValueProvider<Context> contextProvider;
        private ValueProvider<TimeInteractor> timeInteractorProvider;
        private ValueProvider<ExternalIdSource> externalIdSourceProvider;
        private ValueProvider<GeoConnectionHolder> geoConnectionHolderProvider;
        private ValueProvider<LocationDataMapper> locationDataMapperProvider;
        private ValueProvider<LocationInteractor> locationInteractorProvider;
        private ValueProvider<LocationRepository> locationRepositoryProvider;
        private ValueProvider<RemoteCommandRepository> remoteCommandRepositoryProvider;
        private ValueProvider<RoomInteractor> roomInteractorProvider;
        private ValueProvider<RoomRepository> roomRepositoryProvider;
        private ValueProvider<RouteRepository> routeRepositoryProvider;
        private ValueProvider<SocketDataMapper> socketDataMapperProvider;
        private ValueProvider<SocketHolder> socketHolderProvider;
        private ValueProvider<SocketInteractor> socketInteractorProvider;
        private ValueProvider<StateInteractor> stateInteractorProvider;
        private ValueProvider<StateParser> stateParserProvider;
        private ValueProvider<StateRepository> stateRepositoryProvider;
        private ValueProvider<TimeSource2> timeSource2Provider;
        private ValueProvider<LocalStore> localStoreProvider;
        private ValueProvider<SocketSessionInteractor> socketSessionInteractorProvider;

        /**
         * Each provide method calls get on its provider; whether repeated calls yield one instance
         * is decided by CachingProviders.cache.
         */
        @Override // unnamed.InteractorComponent
        public StateInteractor provideStateInteractor() {
            return this.stateInteractorProvider.get();
        }

        @Override // unnamed.InteractorComponent
        public LocationInteractor provideLocationInteractor() {
            return this.locationInteractorProvider.get();
        }

        @Override // unnamed.InteractorComponent
        public RoomInteractor provideRoomInteractor() {
            return this.roomInteractorProvider.get();
        }

        @Override // unnamed.InteractorComponent
        public ActivationInteractor provideActivationInteractor() {
            return this.activationInteractorProvider.get();
        }

        /**
         * Statement order here is a dependency order. Every provider read here, as a field or a
         * local, was assigned on an earlier line, and reordering would pass a still-null field
         * into a factory. Example: connectionOptionsRepositoryProvider is set before the
         * geographic connection holder and the activation interactor, which both receive it.
         */
        private void initialize(ContextModule contextModule, ViewFactory viewFactory, ConnectionModule connectionModule, RepositoryModule repositoryModule, InteractorModule interactorModule) {
            this.contextProvider = CachingProviders.cache(ContextFactory.create(contextModule));
            // Local storage, built from the view factory and context, is the shared input of the
            // connection options, the configuration holder, and the room, location, state and
            // route repositories.
            ValueProvider<LocalStore> localStore = CachingProviders.cache(LocalStoreFactory.create(viewFactory, this.contextProvider));
            this.localStoreProvider = localStore;
            ValueProvider<ConnectionOptionsRepository> connectionOptions = CachingProviders.cache(ConnectionOptionsRepositoryFactory.create(repositoryModule, localStore));
            this.connectionOptionsRepositoryProvider = connectionOptions;
            // The geographic connection holder combines context, local store and connection
            // options. The external id source, socket holder, time source and API client factory
            // are all derived from it.
            ValueProvider<GeoConnectionHolder> geoConnection = CachingProviders.cache(GeoConnectionHolderFactory.create(connectionModule, this.contextProvider, this.localStoreProvider, connectionOptions));
            this.geoConnectionHolderProvider = geoConnection;
            ValueProvider<ExternalIdSource> externalIdSource = CachingProviders.cache(ExternalIdSourceFactory.create(connectionModule, geoConnection));
            this.externalIdSourceProvider = externalIdSource;
            // The activation interactor, built from connection options and the external id source,
            // is later passed to the location, state, room and socket session interactors.
            this.activationInteractorProvider = CachingProviders.cache(ActivationInteractorFactory.create(interactorModule, this.connectionOptionsRepositoryProvider, externalIdSource));
            ValueProvider<ConfigurationHolder> configurationHolder = CachingProviders.cache(ConfigurationHolderFactory.create(repositoryModule, this.localStoreProvider));
            this.configurationHolderProvider = configurationHolder;
            this.socketHolderProvider = CachingProviders.cache(SocketHolderFactory.create(connectionModule, this.geoConnectionHolderProvider, configurationHolder));
            // The time source feeds the location mapper, state parser, location and route
            // repositories, the state interactor and the time interactor.
            ValueProvider<TimeSource2> timeSource = CachingProviders.cache(TimeSourceFactory.create(connectionModule, this.geoConnectionHolderProvider));
            this.timeSource2Provider = timeSource;
            ValueProvider<LocationDataMapper> locationDataMapper = CachingProviders.cache(LocationDataMapperFactory.create(repositoryModule, timeSource));
            this.locationDataMapperProvider = locationDataMapper;
            ValueProvider<StateParser> stateParser = CachingProviders.cache(StateParserFactory.create(repositoryModule, this.timeSource2Provider));
            this.stateParserProvider = stateParser;
            // The socket data mapper joins the location mapper and state parser. Together with the
            // socket holder, it produces the remote command repository.
            this.socketDataMapperProvider = CachingProviders.cache(SocketDataMapperFactory.create(repositoryModule, locationDataMapper, stateParser));
            this.remoteCommandRepositoryProvider = CachingProviders.cache(RemoteCommandRepositoryFactory.create(repositoryModule, this.socketHolderProvider, this.socketDataMapperProvider));
            ValueProvider<ApiClientFactory2> apiClientFactory = CachingProviders.cache(ApiClientProviderFactory.create(connectionModule, this.geoConnectionHolderProvider));
            this.apiClientFactory2Provider = apiClientFactory;
            // The room repository is created before the location and state repositories because
            // both take it as a dependency.
            ValueProvider<RoomRepository> roomRepository = CachingProviders.cache(RoomRepositoryFactory.create(repositoryModule, apiClientFactory, this.localStoreProvider));
            this.roomRepositoryProvider = roomRepository;
            this.locationRepositoryProvider = CachingProviders.cache(LocationRepositoryFactory.create(repositoryModule, this.localStoreProvider, this.apiClientFactory2Provider, this.locationDataMapperProvider, roomRepository, this.timeSource2Provider));
            ValueProvider<StateRepository> stateRepository = CachingProviders.cache(StateRepositoryFactory.create(repositoryModule, this.localStoreProvider, this.apiClientFactory2Provider, this.stateParserProvider, this.roomRepositoryProvider));
            this.stateRepositoryProvider = stateRepository;
            // The socket interactor needs the remote command, location, room and state
            // repositories plus the configuration holder. It is itself an input to the location,
            // state, room and socket session interactors below.
            ValueProvider<SocketInteractor> socketInteractor = CachingProviders.cache(SocketInteractorFactory.create(interactorModule, this.remoteCommandRepositoryProvider, this.locationRepositoryProvider, this.roomRepositoryProvider, stateRepository, this.configurationHolderProvider));
            this.socketInteractorProvider = socketInteractor;
            this.locationInteractorProvider = CachingProviders.cache(LocationInteractorFactory.create(interactorModule, this.activationInteractorProvider, socketInteractor, this.locationRepositoryProvider, this.roomRepositoryProvider, this.configurationHolderProvider));
            ValueProvider<RouteRepository> routeRepository = CachingProviders.cache(RouteRepositoryFactory.create(repositoryModule, this.apiClientFactory2Provider, this.localStoreProvider, this.timeSource2Provider, this.configurationHolderProvider));
            this.routeRepositoryProvider = routeRepository;
            // The state interactor has the widest input set: activation, socket interactor, the
            // state, room, route and location repositories, configuration and time source.
            this.stateInteractorProvider = CachingProviders.cache(StateInteractorFactory.create(interactorModule, this.activationInteractorProvider, this.socketInteractorProvider, this.stateRepositoryProvider, this.roomRepositoryProvider, this.configurationHolderProvider, routeRepository, this.locationRepositoryProvider, this.timeSource2Provider));
            this.roomInteractorProvider = CachingProviders.cache(RoomInteractorFactory.create(interactorModule, this.activationInteractorProvider, this.socketInteractorProvider, this.roomRepositoryProvider));
            this.socketSessionInteractorProvider = CachingProviders.cache(SocketSessionInteractorFactory.create(interactorModule, this.activationInteractorProvider, this.socketInteractorProvider));
            this.timeInteractorProvider = CachingProviders.cache(TimeInteractorFactory.create(interactorModule, this.timeSource2Provider));
        }

        private AppComponentImpl(ContextModule contextModule, ViewFactory viewFactory, ConnectionModule connectionModule, RepositoryModule repositoryModule, InteractorModule interactorModule) {
            this.appComponent = this;
            // initialize runs inside the constructor, so the graph is fully wired before build
            // returns the instance.
            initialize(contextModule, viewFactory, connectionModule, repositoryModule, interactorModule);
        }
    }
}
