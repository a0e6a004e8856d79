package org.nordatra.mvi.action

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import unnamed.ContactsIntent

/**
 * A view model's one-off actions for its screen (a toast, a close, a result). Each [emit] hands
 * its actions on as one batch, in order; the screen collects the batches and handles each once.
 * Batches emitted while no screen collects wait until one does, so an action sent while the view
 * is being recreated is not lost.
 */
class ViewActionEmitter private constructor(
    private val batches: Channel<List<ContactsIntent>>,
) : Flow<List<ContactsIntent>> by batches.receiveAsFlow() {

    constructor() : this(Channel(Channel.UNLIMITED))

    /** Hands [actions] to the screen as one batch; an empty call sends nothing. */
    fun emit(vararg actions: ContactsIntent) {
        if (actions.isEmpty()) return
        batches.trySend(actions.toList())
    }

    /** Ends the emitter once its view model is cleared: later actions go nowhere. */
    fun close() {
        batches.close()
    }
}
