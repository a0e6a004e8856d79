package unnamed

import androidx.lifecycle.ViewModel

/**
 * The log tree's view model, as TreeLogModules defines it: nothing opens it and nothing calls a
 * member of it, so it only holds what the module hands it (the log tree's interactor is the
 * tree's [LogExporter]).
 */
internal class TreeLogViewModel(
    val pagerInteractorFactory: PagerInteractorFactory,
    val logInteractor: LogExporter,
    val treeImmutableApiKeysDataStore: ApiKeysDataStore,
) : ViewModel() {

    /** Makes the interactors that page through the kept logs (no file names a member). */
    interface PagerInteractorFactory

    /** The store of the log tree's fixed API keys (no file names a member). */
    interface ApiKeysDataStore
}
