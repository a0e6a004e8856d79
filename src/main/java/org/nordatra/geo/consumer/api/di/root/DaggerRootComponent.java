/*
 * Wires the consumer's object graph. The builder gathers six modules: ContextModule and
 * NetworkModule are required, and the other four are created with no-argument constructors when
 * they are absent. The root component makes one caching provider per binding, so each repository,
 * interactor and shared network helper is created on first request and then reused. A child
 * connection component is built on demand with its own ConnectionModule. It reads the root's
 * context, URL, true-date and retry providers directly and adds its own socket, URL, network,
 * connection and queue managers, which reach callers here only by injecting the queue manager into
 * a SocketHolder.Holder.
 */
package org.nordatra.geo.consumer.api.di.root;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dagger.internal.Provider;

import org.nordatra.geo.consumer.api.di.root.module.ContextModule;
import org.nordatra.geo.consumer.api.di.root.module.ContextModule_ProvideAppVersionFactory;
import org.nordatra.geo.consumer.api.di.root.module.ContextModule_ProvideContextFactory;
import org.nordatra.geo.consumer.api.di.root.module.DataModule;
import org.nordatra.geo.consumer.api.di.root.module.DataModule_ProvideLocationsRepositoryFactory;
import org.nordatra.geo.consumer.api.di.root.module.DataModule_ProvideParamsRepositoryFactory;
import org.nordatra.geo.consumer.api.di.root.module.DataModule_ProvidePlaceRepositoryFactory;
import org.nordatra.geo.consumer.api.di.root.module.DataModule_ProvideRealtimeRepositoryFactory;
import org.nordatra.geo.consumer.api.di.root.module.DomainModule;
import org.nordatra.geo.consumer.api.di.root.module.DomainModule_ProvideLocationsInteractorFactory;
import org.nordatra.geo.consumer.api.di.root.module.DomainModule_ProvidePlaceInteractorFactory;
import org.nordatra.geo.consumer.api.di.root.module.DomainModule_ProvideRealtimeInteractorFactory;
import org.nordatra.geo.consumer.api.di.root.module.RootModule;
import org.nordatra.geo.consumer.api.di.root.module.RootModule_ProvideParamsProviderFactory;
import org.nordatra.geo.consumer.api.di.root.module.RootModule_ProvideRetryManagerFactory;
import org.nordatra.geo.consumer.api.di.root.module.RootModule_ProvideSocketHolderFactory;
import org.nordatra.geo.consumer.api.di.root.module.StorageModule;
import org.nordatra.geo.consumer.api.di.root.module.StorageModule_ProvideConsumerDatabaseFactory;
import org.nordatra.geo.consumer.api.di.root.module.StorageModule_ProvideDBLockFactory;
import org.nordatra.geo.consumer.api.di.root.module.StorageModule_ProvideSharedPreferencesFactory;
import org.nordatra.geo.consumer.data.repository.LocationsRepository;
import org.nordatra.geo.consumer.data.repository.ParamsRepository;
import org.nordatra.geo.consumer.data.repository.RealtimeRepository;
import org.nordatra.geo.consumer.data.repository.UserStateRepository;
import org.nordatra.geo.consumer.data.source.local.Database;
import org.nordatra.geo.consumer.domain.LocationsInteractor;
import org.nordatra.geo.consumer.domain.RealtimeInteractor;
import org.nordatra.geo.consumer.domain.UserStateInteractor;
import org.nordatra.geo.network.api.di.connection.ConnectionComponent;
import org.nordatra.geo.network.api.di.connection.module.ConnectionModule;
import org.nordatra.geo.network.api.di.connection.module.ConnectionModule_ProvideConnectionManagerFactory;
import org.nordatra.geo.network.api.di.connection.module.ConnectionModule_ProvideNetworkManagerFactory;
import org.nordatra.geo.network.api.di.connection.module.ConnectionModule_ProvideQueueManagerFactory;
import org.nordatra.geo.network.api.di.connection.module.ConnectionModule_ProvideSocketManagerFactory;
import org.nordatra.geo.network.api.di.connection.module.ConnectionModule_ProvideUrlManagerFactory;
import org.nordatra.geo.network.api.di.root.module.NetworkModule;
import org.nordatra.geo.network.api.di.root.module.NetworkModule_ProvideTrueDateRepositoryFactory;
import org.nordatra.geo.network.api.di.root.module.NetworkModule_ProvideUrlProviderFactory;
import org.nordatra.geo.network.data.repository.TrueDateRepository;
import org.nordatra.geo.network.data.source.remote.ParamsProvider;
import org.nordatra.geo.network.data.source.remote.SocketHolder;
import org.nordatra.geo.network.data.source.remote.SocketHolder_Holder_MembersInjector;
import org.nordatra.geo.network.data.source.remote.UrlProvider;
import org.nordatra.geo.network.data.source.remote.manager.ConnectionManager;
import org.nordatra.geo.network.data.source.remote.manager.NetworkManager;
import org.nordatra.geo.network.data.source.remote.manager.QueueManager;
import org.nordatra.geo.network.data.source.remote.manager.RetryManager;
import org.nordatra.geo.network.data.source.remote.manager.SocketManager;
import org.nordatra.geo.network.data.source.remote.manager.UrlManager;

public final class DaggerRootComponent {
  private DaggerRootComponent() {
  }

  /**
   * The only way to get a root component, since the outer class cannot be instantiated.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each setter rejects null through checkNotNull, which throws NullPointerException. Setting the
   * same module twice keeps the last one.
   */
  public static final class Builder {
    private RootModule rootModule;

    private StorageModule storageModule;

    private NetworkModule networkModule;

    private DataModule dataModule;

    private DomainModule domainModule;

    private ContextModule contextModule;

    private Builder() {
    }

    public Builder rootModule(RootModule rootModule) {
      this.rootModule = Preconditions.checkNotNull(rootModule);
      return this;
    }

    public Builder storageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder domainModule(DomainModule domainModule) {
      this.domainModule = Preconditions.checkNotNull(domainModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when a required module was never set.
     * Context is checked before network, so when both are missing the error names ContextModule.
     */
    public RootComponent build() {
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      // Root, storage, data and domain modules have no-argument defaults, so callers need to
      // supply them only to replace their behaviour.
      if (rootModule == null) {
        this.rootModule = new RootModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (domainModule == null) {
        this.domainModule = new DomainModule();
      }
      // Every call makes a new graph with its own caches. Building twice from one builder gives
      // two separate sets of singletons that share the same module instances.
      return new RootComponentImpl(rootModule, storageModule, networkModule, dataModule, domainModule, contextModule);
    }
  }

  /**
   * Keeps the root component so the child it builds can read the root's providers rather than
   * creating its own copies.
   */
  private static final class ConnectionComponentBuilder implements ConnectionComponent.Builder {
    private final RootComponentImpl rootComponentImpl;

    private ConnectionModule connectionModule;

    private ConnectionComponentBuilder(RootComponentImpl rootComponentImpl) {
      this.rootComponentImpl = rootComponentImpl;
    }

    @Override
    public ConnectionComponentBuilder connectionModule(ConnectionModule connectionModule) {
      this.connectionModule = Preconditions.checkNotNull(connectionModule);
      return this;
    }

    @Override
    public ConnectionComponent build() {
      // ConnectionModule has no default. Building without it throws IllegalStateException.
      Preconditions.checkBuilderRequirement(connectionModule, ConnectionModule.class);
      // Each build gives a fresh child with its own managers, so two connection components never
      // share socket, URL, network, connection or queue managers.
      return new ConnectionComponentImpl(rootComponentImpl, connectionModule);
    }
  }

  private static final class RootComponentImpl implements RootComponent {
    /**
     * Lets the anonymous provider in initialize hand this same component to each new
     * ConnectionComponentBuilder.
     */
    private final RootComponentImpl rootComponentImpl = this;

    /**
     * Every provider field is assigned once in initialize. All of them except
     * connectionComponentBuilderProvider are wrapped in DoubleCheck, which computes the value on
     * the first get and returns that same instance afterwards, even across threads.
     */
    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    private Provider<ParamsRepository> provideParamsRepositoryProvider;

    private Provider<Database> provideConsumerDatabaseProvider;

    private Provider<Context> provideContextProvider;

    /**
     * Not cached: each get returns a new builder, so whoever holds this provider can create
     * several independent connection components.
     */
    private Provider<ConnectionComponent.Builder> connectionComponentBuilderProvider;

    private Provider<ParamsProvider> provideParamsProvider;

    private Provider<Integer> provideAppVersionProvider;

    private Provider<UrlProvider> provideUrlProvider;

    private Provider<TrueDateRepository> provideTrueDateRepositoryProvider;

    private Provider<RealtimeRepository> provideRealtimeRepositoryProvider;

    private Provider<SocketHolder> provideSocketHolderProvider;

    /**
     * The lock is a single shared Object, handed to both the locations repository and the place
     * repository, so the two can synchronize on the same monitor around database work.
     */
    private Provider<Object> provideDBLockProvider;

    private Provider<LocationsRepository> provideLocationsRepositoryProvider;

    private Provider<LocationsInteractor> provideLocationsInteractorProvider;

    /**
     * The place providers are typed as UserStateRepository and UserStateInteractor and back
     * userStateInteractor().
     */
    private Provider<UserStateRepository> providePlaceRepositoryProvider;

    private Provider<UserStateInteractor> providePlaceInteractorProvider;

    private Provider<RealtimeInteractor> provideRealtimeInteractorProvider;

    private Provider<RetryManager> provideRetryManagerProvider;

    private RootComponentImpl(RootModule rootModuleParam, StorageModule storageModuleParam,
        NetworkModule networkModuleParam, DataModule dataModuleParam,
        DomainModule domainModuleParam, ContextModule contextModuleParam) {

      initialize(rootModuleParam, storageModuleParam, networkModuleParam, dataModuleParam, domainModuleParam, contextModuleParam);

    }

    /**
     * Factories capture Provider references when they are created, not values, so each provider
     * must be assigned before any later line that passes it on. Moving a line below its user would
     * hand that factory a null provider. For example, the context provider set first is passed to
     * shared preferences, the database and the true-date repository. Nothing is instantiated here,
     * because every provider is lazy.
     */
    private void initialize(final RootModule rootModuleParam, final StorageModule storageModuleParam,
        final NetworkModule networkModuleParam, final DataModule dataModuleParam,
        final DomainModule domainModuleParam, final ContextModule contextModuleParam) {

      this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));

      this.provideSharedPreferencesProvider = DoubleCheck.provider(StorageModule_ProvideSharedPreferencesFactory.create(storageModuleParam, provideContextProvider));

      this.provideParamsRepositoryProvider = DoubleCheck.provider(DataModule_ProvideParamsRepositoryFactory.create(dataModuleParam, provideSharedPreferencesProvider));

      this.provideConsumerDatabaseProvider = DoubleCheck.provider(StorageModule_ProvideConsumerDatabaseFactory.create(storageModuleParam, provideContextProvider));

      // Wrapped in a plain Provider rather than DoubleCheck, so each request produces a new child
      // builder bound to this root.
      this.connectionComponentBuilderProvider = new Provider<ConnectionComponent.Builder>() {
        @Override
        public ConnectionComponent.Builder get() {
          return new ConnectionComponentBuilder(rootComponentImpl);
        }
      };

      this.provideParamsProvider = DoubleCheck.provider(RootModule_ProvideParamsProviderFactory.create(rootModuleParam, provideParamsRepositoryProvider));

      this.provideAppVersionProvider = DoubleCheck.provider(ContextModule_ProvideAppVersionFactory.create(contextModuleParam));

      // The socket holder needs the connection builder provider, the params provider and the app
      // version, and all three are assigned just above.
      this.provideSocketHolderProvider = DoubleCheck.provider(RootModule_ProvideSocketHolderFactory.create(rootModuleParam, connectionComponentBuilderProvider, provideParamsProvider, provideAppVersionProvider));

      this.provideRealtimeRepositoryProvider = DoubleCheck.provider(DataModule_ProvideRealtimeRepositoryFactory.create(dataModuleParam, provideSocketHolderProvider));

      this.provideDBLockProvider = DoubleCheck.provider(StorageModule_ProvideDBLockFactory.create(storageModuleParam));

      // The locations and place repositories receive the same database, socket holder, realtime
      // repository and lock instances, because each of these providers caches its value.
      this.provideLocationsRepositoryProvider = DoubleCheck.provider(DataModule_ProvideLocationsRepositoryFactory.create(dataModuleParam, provideConsumerDatabaseProvider, provideSocketHolderProvider, provideRealtimeRepositoryProvider, provideDBLockProvider));

      this.provideLocationsInteractorProvider = DoubleCheck.provider(DomainModule_ProvideLocationsInteractorFactory.create(domainModuleParam, provideLocationsRepositoryProvider));

      this.providePlaceRepositoryProvider = DoubleCheck.provider(DataModule_ProvidePlaceRepositoryFactory.create(dataModuleParam, provideConsumerDatabaseProvider, provideSocketHolderProvider, provideRealtimeRepositoryProvider, provideDBLockProvider));

      this.providePlaceInteractorProvider = DoubleCheck.provider(DomainModule_ProvidePlaceInteractorFactory.create(domainModuleParam, providePlaceRepositoryProvider));

      this.provideRealtimeInteractorProvider = DoubleCheck.provider(DomainModule_ProvideRealtimeInteractorFactory.create(domainModuleParam, provideRealtimeRepositoryProvider));

      // The URL, true-date and retry providers are used by no root binding.
      // ConnectionComponentImpl reads them, and they are set before any child can exist because
      // the constructor runs initialize before returning.
      this.provideUrlProvider = DoubleCheck.provider(NetworkModule_ProvideUrlProviderFactory.create(networkModuleParam));

      this.provideTrueDateRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideTrueDateRepositoryFactory.create(networkModuleParam, provideContextProvider));

      this.provideRetryManagerProvider = DoubleCheck.provider(RootModule_ProvideRetryManagerFactory.create(rootModuleParam));

    }

    /**
     * Each accessor returns the cached instance. The first call builds whatever that binding
     * depends on, and later calls return the same object.
     */
    @Override
    public ParamsRepository paramsRepository() {
      return provideParamsRepositoryProvider.get();
    }

    /**
     * The first call builds the database, socket holder, realtime repository and lock needed by
     * the locations repository before the interactor is created.
     */
    @Override
    public LocationsInteractor locationsInteractor() {
      return provideLocationsInteractorProvider.get();
    }

    @Override
    public UserStateInteractor userStateInteractor() {
      return providePlaceInteractorProvider.get();
    }

    @Override
    public RealtimeInteractor realtimeInteractor() {
      return provideRealtimeInteractorProvider.get();
    }

    /**
     * Returns a new builder on every call, matching the uncached builder provider, so each caller
     * gets its own connection component.
     */
    @Override
    public ConnectionComponent.Builder connectionComponentBuilder() {
      return new ConnectionComponentBuilder(rootComponentImpl);
    }
  }

  /**
   * Holds a link to its root because its manager factories take the root's context, URL, true-date
   * and retry providers as inputs.
   */
  private static final class ConnectionComponentImpl implements ConnectionComponent {
    private final RootComponentImpl rootComponentImpl;

    private final ConnectionComponentImpl connectionComponentImpl = this;

    private Provider<SocketManager> provideSocketManagerProvider;

    private Provider<UrlManager> provideUrlManagerProvider;

    private Provider<ConnectionManager> provideConnectionManagerProvider;

    private Provider<NetworkManager> provideNetworkManagerProvider;

    private Provider<QueueManager> provideQueueManagerProvider;

    private ConnectionComponentImpl(RootComponentImpl rootComponentImpl,
        ConnectionModule connectionModuleParam) {
      this.rootComponentImpl = rootComponentImpl;


      initialize(connectionModuleParam);

    }

    /**
     * Order follows dependencies: the socket manager precedes the URL manager, the URL and network
     * managers precede the connection manager, and that precedes the queue manager.
     */
    private void initialize(final ConnectionModule connectionModuleParam) {
      // Uses the root's context provider, so every child component sees the one shared context
      // instance.
      this.provideSocketManagerProvider = DoubleCheck.provider(ConnectionModule_ProvideSocketManagerFactory.create(connectionModuleParam, rootComponentImpl.provideContextProvider));

      this.provideUrlManagerProvider = DoubleCheck.provider(ConnectionModule_ProvideUrlManagerFactory.create(connectionModuleParam, provideSocketManagerProvider, rootComponentImpl.provideUrlProvider, rootComponentImpl.provideTrueDateRepositoryProvider));

      this.provideNetworkManagerProvider = DoubleCheck.provider(ConnectionModule_ProvideNetworkManagerFactory.create(connectionModuleParam, rootComponentImpl.provideContextProvider));

      // The retry manager comes from the root, so every connection component shares one instance,
      // while the URL and network managers are per component.
      this.provideConnectionManagerProvider = DoubleCheck.provider(ConnectionModule_ProvideConnectionManagerFactory.create(connectionModuleParam, provideUrlManagerProvider, provideNetworkManagerProvider, rootComponentImpl.provideRetryManagerProvider));

      this.provideQueueManagerProvider = DoubleCheck.provider(ConnectionModule_ProvideQueueManagerFactory.create(connectionModuleParam, provideConnectionManagerProvider));

    }

    /**
     * Sets the holder's queue manager. Because it is cached per component, every holder injected
     * by one component gets the same queue manager.
     */
    @Override
    public void inject(SocketHolder.Holder holder) {
      injectHolder(holder);
    }

    /**
     * The first get here builds the whole manager chain, down to the socket manager.
     */
    private SocketHolder.Holder injectHolder(SocketHolder.Holder instance) {
      SocketHolder_Holder_MembersInjector.injectQueueManager(instance, provideQueueManagerProvider.get());
      return instance;
    }
  }
}
