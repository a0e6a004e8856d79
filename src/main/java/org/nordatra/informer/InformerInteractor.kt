package org.nordatra.informer

import kotlinx.coroutines.flow.Flow

/** The informer the map shows now, updated while collected. */
interface InformerInteractor {
    val informerState: Flow<InformerState>
}
