package ru.evtatia.sdk.march

/** Builds a feature's view model: `e(featureName, initial, businessLogic)` is a [RuntimeViewModel]. */
object b {

    fun <S : Any, A : Any, E : Any> e(
        featureName: String,
        initial: RuntimeViewModel<S, A, E>.() -> i.a<S, A>,
        businessLogic: RuntimeViewModel<S, A, E>.() -> (S, A) -> i.a<S, A>,
    ): RuntimeViewModel<S, A, E> = RuntimeViewModel(featureName, initial, businessLogic)
}
