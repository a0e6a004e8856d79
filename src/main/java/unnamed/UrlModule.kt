package unnamed

import dagger.Module
import dagger.Provides

/** The geo server's URL provider that ConsumerRegistry.initialize hands to the geo consumer SDK's graph. */
@Module
class UrlModule(private val urlProvider: UrlProvider) {

    @Provides
    fun provideUrlProvider(): UrlProvider = urlProvider
}
