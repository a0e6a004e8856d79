package ru.evtatia.sdk.march

import kotlinx.coroutines.flow.Flow

/**
 * A feature's view model as its screen sees it: the states to show (`z1`), the one-off effects
 * (`x1`), the failures of its commands (`y1`) and the input of the user's actions (`A1`).
 */
interface i<S, A, E> {

    fun z1(): Flow<S>

    fun x1(): Flow<E>

    fun y1(): Flow<Throwable>

    fun A1(action: A)

    /**
     * A transition of the business logic: the state it goes to (`c()`) and the commands run there,
     * made from the transition itself; the first action a command gives is the next input.
     */
    class a<out S, A>(override val state: S, vararg commands: a<S, A>.() -> (suspend () -> A)) :
        h.a<S, A>, Transition.Builder<S, A> {

        val commands: List<suspend () -> A> = commands.map { it(this) }

        override fun c(): S = state
    }

    class c {
        companion object {
            /** A transition to [state] that runs [command]. */
            fun <S, A> a(state: S, command: suspend () -> A): i.a<S, A> = i.a(state, { command })
        }
    }
}
