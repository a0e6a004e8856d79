/*
 * The states of a cancellation: idle, or a failure that carries a message.
 */
package org.nordatra.support.cancellation.internal.view

sealed class CancellationState {

    object Idle : CancellationState()

    class Failure(val message: String) : CancellationState()
}
