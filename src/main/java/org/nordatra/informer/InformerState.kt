package org.nordatra.informer

/** Whether the map shows an informer, and which. */
sealed class InformerState {
    object Hide : InformerState()
    data class Show(val model: InformerModel) : InformerState()
}
