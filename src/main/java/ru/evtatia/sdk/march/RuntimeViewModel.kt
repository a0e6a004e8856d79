package ru.evtatia.sdk.march

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs a feature's business logic: from the initial transition on, it runs the commands of the
 * transition in force, hands the first action one of them gives to the logic with the state, and
 * goes on with the transition the logic returns (the other commands are cancelled). The logic's
 * functions: `b()` shows a state and waits for the user's next action, `a()` shows an effect and
 * `c()` waits for the user's next action.
 */
class RuntimeViewModel<S : Any, A : Any, E : Any>(
    val featureName: String,
    initial: RuntimeViewModel<S, A, E>.() -> i.a<S, A>,
    businessLogic: RuntimeViewModel<S, A, E>.() -> (S, A) -> i.a<S, A>,
) : ViewModel(), i<S, A, E> {

    private val states = MutableStateFlow<S?>(null)
    private val effects = Channel<E>(Channel.UNLIMITED)
    private val failures = MutableSharedFlow<Throwable>(extraBufferCapacity = 16)
    private val actions = Channel<A>(Channel.UNLIMITED)

    fun a(): suspend (E) -> Unit = { effects.send(it) }

    fun b(): suspend (S) -> A = { states.value = it; actions.receive() }

    fun c(): suspend () -> A = { actions.receive() }

    override fun z1(): Flow<S> = states.filterNotNull()

    override fun x1(): Flow<E> = effects.receiveAsFlow()

    override fun y1(): Flow<Throwable> = failures

    override fun A1(action: A) {
        actions.trySend(action)
    }

    init {
        val logic = businessLogic()
        val first = initial()
        viewModelScope.launch {
            var transition = first
            while (true) {
                val action = firstAction(transition)
                transition = logic(transition.c(), action)
            }
        }
    }

    /** Runs the transition's commands until one gives an action; a command that fails is reported, not fatal. */
    private suspend fun firstAction(transition: i.a<S, A>): A = coroutineScope {
        val produced = Channel<A>(Channel.UNLIMITED)
        val total = transition.commands.count()
        val failed = AtomicInteger()
        val jobs = transition.commands.map { command ->
            launch {
                try {
                    produced.send(command())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    failures.emit(e)
                    if (failed.incrementAndGet() == total) produced.send(actions.receive())
                }
            }
        }
        val action = produced.receive()
        jobs.forEach { it.cancel() }
        action
    }
}
