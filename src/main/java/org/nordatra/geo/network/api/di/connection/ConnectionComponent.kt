package org.nordatra.geo.network.api.di.connection

import dagger.Subcomponent

import org.nordatra.geo.network.api.di.connection.module.ConnectionModule
import org.nordatra.geo.network.data.source.remote.SocketHolder

/** One socket connection's graph: its managers, handed to a SocketHolder.Holder. */
@Subcomponent(modules = [ConnectionModule::class])
interface ConnectionComponent {

    fun inject(holder: SocketHolder.Holder)

    @Subcomponent.Builder
    interface Builder {
        fun connectionModule(connectionModule: ConnectionModule): Builder
        fun build(): ConnectionComponent
    }
}
