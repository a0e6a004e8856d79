package ru.evtatia.sdk.march

/** A transition as some features' steps take it: the state it goes to is `c()`. [i.a] is one. */
object h {

    interface a<out S, A> {
        fun c(): S
    }
}
