package org.nordatra.app.newarch.service.todo

import org.nordatra.app.App
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.todo.api.TodoApi
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import com.google.gson.Gson
import org.koin.dsl.module

object TodoDataInjectionModule {
    fun create() = module {
        single {
            TodoRepository(
                remoteGateway = get<TodoRemoteGateway>(),
                localGateway = get<TodoLocalGateway>(),
                preferences = get<Preferences>()
            )
        }
        single<TodoRemoteGateway> {
            // The API URL is handed to the adapter factory as a lambda over UrlsProvider, not as a
            // fixed string.
            TodoRestGateway(
                api = get<FmkApiAdapterFactory>().createAdapter(
                    TodoApi::class.java,
                    { get<UrlsProvider>().getApiUrl() }
                )
            )
        }
        single<TodoLocalGateway> {
            // The local gateway writes to App.SP_SETTINGS and creates its own Gson instance
            // instead of taking one from the container.
            TodoDiskCacheGateway(
                preferences = App.SP_SETTINGS,
                gson = Gson()
            )
        }
    }
}
