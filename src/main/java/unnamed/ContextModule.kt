package unnamed

import android.content.Context
import dagger.Module
import dagger.Provides

/** The application context that ConsumerRegistry.initialize hands to the geo consumer SDK's graph. */
@Module
class ContextModule(private val context: Context) {

    @Provides
    fun provideContext(): Context = context.applicationContext
}
