package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.family.parent.Child

/**
 * The connection instruction's presenter: while resumed, it waits for the child that pairs and
 * hands it to the view.
 */
class ConnectionInstructionPresenter(private val view: View) : KoinComponent {

    interface View {
        fun onChildSelected(child: Child)
    }

    private val pairing: ChildPairingPresenter by inject()
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private var waiting: Job? = null

    fun resume() {
        waiting = scope.launch { view.onChildSelected(pairing.children.first()) }
    }

    fun pause() {
        waiting?.cancel()
        waiting = null
    }
}
