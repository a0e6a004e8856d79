package ru.evtatia.sdk.marchcompose.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.Flow

/** Compose helpers for flows: `a` hands each value of a flow to the block while the caller is composed. */
object a {

    @Composable
    fun <T> a(flow: Flow<T>, block: suspend (T) -> Unit) {
        LaunchedEffect(flow) {
            flow.collect { block(it) }
        }
    }
}
