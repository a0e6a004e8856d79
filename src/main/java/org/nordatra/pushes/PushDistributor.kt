package org.nordatra.pushes

/** Hands each incoming push to the processors added to it, until one of them takes it. */
interface PushDistributor {

    fun addProcessor(processor: PushProcessor)
}
