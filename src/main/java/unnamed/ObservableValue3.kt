/*
 * Combines a nullable Compose mutable state with a coroutine scope.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

interface ObservableValue3<T : Any> : MutableState<T?>, CoroutineScope
