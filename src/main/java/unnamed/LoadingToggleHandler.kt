/*
 * Passes each boolean straight on to the presenter's rating dialog result handler.
 */
package unnamed

internal class LoadingToggleHandler(private val presenter: BaseMapMainPresenter<*, *>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        presenter.onRatingDialogResult(value)
    }
}
