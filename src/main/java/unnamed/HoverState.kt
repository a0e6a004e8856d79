/*
 * Exposes whether an InteractionSource is currently hovered as Compose State. It tracks unmatched
 * hover Enter interactions, updated from a coroutine tied to the source.
 */
package unnamed

import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun InteractionSource.collectIsHoveredAsState(): State<Boolean> {
    val isHovered = remember {
        mutableStateOf(false)
    }
    LaunchedEffect(key1 = this) {
        val hoverInteractions = mutableListOf<HoverInteraction.Enter>()
        interactions.collect { interaction ->
            when (interaction) {
                is HoverInteraction.Enter -> {
                    hoverInteractions.add(interaction)
                }

                is HoverInteraction.Exit  -> {
                    // An Exit removes its own Enter, so the state stays true while any Enter is
                    // unmatched: two Enters followed by one Exit leave it true.
                    hoverInteractions.remove(interaction.enter)
                }
            }

            isHovered.value = hoverInteractions.isNotEmpty()
        }
    }
    return isHovered
}
