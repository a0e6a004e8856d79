package org.nordatra.informer.data

import kotlin.reflect.KClass
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer

/** Builds an API for a host other than the app's own, from the informer link's base address. */
class ServiceGenerator(private val adapterFactory: FmkApiAdapterFactory) {

    fun <T : Any> getService(service: KClass<T>, baseUrl: String): T =
        adapterFactory.createAdapter(service.java, { baseUrl }, Serializer.Gson, addAdditionalInfo = false)
}
