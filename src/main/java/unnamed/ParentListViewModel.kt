/*
 * Holds the parent list screen state for the current child and a loading flag, both exposed as
 * read-only state flows. retry and refresh run the same load, which sets loading, reads the child
 * id, stores the interactor's result and clears loading. It also resets navigation and opens a
 * support chat tagged "ParentList".
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.support.api.SupportStarter

class ParentListViewModel(
    private val parentListInteractor: ParentListInteractor,
    private val navigatorHolder: NavigatorHolder,
    private val childrenUtils: ChildRepository2,
    private val supportStarter: SupportStarter
) : BaseViewModel() {

    /**
     * Until retry or refresh is called, the state stays an empty Parents list.
     */
    private val mState = MutableStateFlow<ParentsState>(ParentsState.Parents(emptyList()))
    val state: StateFlow<ParentsState> = mState.asStateFlow()

    private val mLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mLoading.asStateFlow()

    private fun load() {
        viewModelScope.launch {
            mLoading.value = true
            // A null childId becomes an empty string and is passed on as is.
            val childId = childrenUtils.getChild().childId.orEmpty()
            mState.value = parentListInteractor.getParentListResult(childId)
            mLoading.value = false
        }
    }

    fun goBack() {
        navigatorHolder.navigator?.resetNavigation()
    }

    fun retry() = load()

    fun refresh() = load()

    fun openSupport() {
        supportStarter.openChat("ParentList")
    }

    companion object
}
