package ru.evtatia.sdk.march

/** A transition as some features' steps take it, by its [Builder.state]. [i.a] is one. */
object Transition {

    interface Builder<out S, A> {
        val state: S
    }
}
