/*
 * Tracks outstanding focus interactions in a list and publishes true while any remain. Focus adds
 * an entry and Unfocus removes the Focus it refers to. Other interactions leave the list unchanged
 * but still republish the state.
 */
package unnamed

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class FocusedStateCollector(
    private val focusList: MutableList<FocusInteraction.Focus>,
    private val isFocused: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is FocusInteraction.Focus -> focusList.add(value)
            is FocusInteraction.Unfocus -> focusList.remove(value.focus)
        }
        // Two Focus events followed by one Unfocus leave one entry, so the state stays true.
        this.isFocused.value = focusList.isNotEmpty()
    }
}
