package ru.evtatia.sdk.marchcompose.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The flow's states as the screen shows them: [initial] until the first one, each mapped by [map]. */
@Composable
fun <S, U> b(flow: Flow<S>, initial: U, map: (S) -> U): State<U> =
    remember(flow) { flow.map(map) }.collectAsState(initial)
