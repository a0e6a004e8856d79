package org.nordatra.informer.domain

import org.nordatra.informer.InformerModel

interface InformerRepository {
    /** The informer the service has now, or null when there is none or it cannot be read. */
    suspend fun getInformer(): InformerModel?
}
