package unnamed

import androidx.work.impl.model.WorkSpec

/**
 * Callback contract; each call pairs one WorkSpec with one WorkState.
 */
interface WorkSpecListener {

    /**
     * Receives a [WorkSpec] together with its [WorkState].
     */
    fun onWorkSpecUpdated(workSpec: WorkSpec, state: WorkState)
}
