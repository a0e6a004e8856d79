/*
 * Presenter that reports its stub type as shown on creation; unbind closes any attached view and
 * always reports a click.
 */
package unnamed

public class WatchChildStubController(
    dependency: PresenterDependency,
    private val stubType: StubType,
    private val watchChildAnalyticsFacade: PopupAnalyticsReporter
) : BasePresenter<StubView>(dependency) {

    init {
        watchChildAnalyticsFacade.trackShown(stubType)
    }

    public fun unbind() = with(view) {
        this?.closeStub()
        watchChildAnalyticsFacade.trackClicked(stubType)
    }
}
