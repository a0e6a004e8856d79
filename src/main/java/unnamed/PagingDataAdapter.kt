/*
 * Wraps a paging differ as a RecyclerView adapter, which serves item count, items and load-state
 * listeners from it and takes its change reports through a list update callback. State restoration
 * starts blocked. It switches to ALLOW once, after the first insertion or a later NotLoading
 * source refresh, unless the caller has already chosen a policy. Stable ids cannot be turned on.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.CoroutineContext

public abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>,
    mainDispatcher: CoroutineContext = Presets.linear,
    workerDispatcher: CoroutineContext = Presets.primary,
) : RecyclerView.Adapter<VH>() {

    /**
     * AdapterListUpdateCallback turns the differ's change reports into this adapter's notify
     * calls, which the observer registered in init receives.
     */
    private val differ = PagingDiffer<T>(
        diffCallback,
        AdapterListUpdateCallback(this),
        mainDispatcher,
        workerDispatcher,
    )

    private val loadStateFlow: ValueFlow<LoadStates> = differ.loadStateFlow

    private val pagesUpdatedFlow: ValueFlow<Unit> = differ.pagesUpdatedFlow

    /**
     * Only the overriding setter sets this, so the init call through super leaves it false, and a
     * policy the caller picked is never replaced.
     */
    private var restorationPolicyOverridden = false

    init {
        // Wait for developer to set strategy re-enabling default
        super.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT)

        // Re-enable default only when data is first loaded.
        registerAdapterDataObserver(
            object : RecyclerView.AdapterDataObserver() {
                // Fires on the first insertion. Whichever of this observer or the load listener
                // runs first does the switch, and the other then finds ALLOW and changes nothing.
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    resetRestorationPolicyIfNeeded(this@PagingDataAdapter)
                    // Unregister itself after the first callback
                    unregisterAdapterDataObserver(/* observer = */ this)
                    super.onItemRangeInserted(positionStart, itemCount)
                }
            },
        )
        addLoadStateListener(
            object : (LoadStates) -> Unit {
                private var isFirst = true

                // The first state delivered is ignored. After that, the listener stays registered
                // while the source refresh is loading or failed.
                override fun invoke(loadStates: LoadStates) {
                    if (isFirst) {
                        isFirst = false
                        return
                    }
                    if (loadStates.source.refresh is LoadState.NotLoading) {
                        resetRestorationPolicyIfNeeded(this@PagingDataAdapter)
                        // Once the load state completes transiting to NotLoading, unregister itself as a load state listener
                        removeLoadStateListener(listener = this)
                    }
                }
            },
        )
    }

    public fun addLoadStateListener(listener: (LoadStates) -> Unit): Unit = differ.addLoadStateListener(
        listener,
    )

    /**
     * Removal needs the same function instance that was added, which is why the init listener
     * passes itself.
     */
    public fun removeLoadStateListener(listener: (LoadStates) -> Unit): Unit = differ.removeLoadStateListener(
        listener,
    )

    public fun submitData(lifecycle: Lifecycle, pagingData: PageData<T>): Unit =
        differ.submitData(
            lifecycle,
            pagingData,
        )

    protected fun getItem(position: Int): T? = differ.getItem(
        position,
    )

    override fun getItemCount(): Int = differ.itemCount

    public final override fun getItemId(position: Int): Long = super.getItemId(position)

    /**
     * Together with the final getItemId, this keeps subclasses from enabling stable ids.
     */
    public final override fun setHasStableIds(hasStableIds: Boolean) {
        throw UnsupportedOperationException("Stable ids are unsupported on PagingDataAdapter.")
    }

    override fun setStateRestorationPolicy(strategy: RecyclerView.Adapter.StateRestorationPolicy) {
        restorationPolicyOverridden = true
        super.setStateRestorationPolicy(strategy)
    }

    /**
     * Returns a new [ConcatAdapter] with this [PagingDataAdapter] followed by the
     * provided [footer], which receives the append load state of every [LoadStates]
     * update.
     */
    public fun withLoadStateFooter(
        footer: LoadStateFooterAdapter<*>,
    ): ConcatAdapter {
        // Each call adds another listener that is never removed, so wrapping twice feeds the
        // footer twice per update.
        addLoadStateListener { loadStates ->
            footer.updateLoadState(
                loadStates.append,
            )
        }
        return ConcatAdapter(
            this,
            footer,
        )
    }

    public companion object {
        private fun <T : Any, VH : RecyclerView.ViewHolder> maybeResetRestorationPolicy(
            adapter: PagingDataAdapter<T, VH>,
        ) {
            // Example: after construction the policy is PREVENT and the flag is false, so the
            // first load sets ALLOW. If the caller set PREVENT_WHEN_EMPTY earlier, the flag is
            // true and nothing changes.
            if (adapter.stateRestorationPolicy == RecyclerView.Adapter.StateRestorationPolicy.PREVENT &&
                !adapter.restorationPolicyOverridden
            ) {
                // This assignment goes through the overridden setter, which also sets
                // restorationPolicyOverridden, so later calls leave the policy alone.
                adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
            }
        }

        private fun <T : Any, VH : RecyclerView.ViewHolder> resetRestorationPolicyIfNeeded(
            adapter: PagingDataAdapter<T, VH>,
        ) {
            maybeResetRestorationPolicy(adapter)
        }
    }
}
