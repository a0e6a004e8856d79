package unnamed

class ParentsListPresenter(
    dependency: PresenterDependency
) : BasePresenter<WidgetCloseListener>(dependency) {

    override fun onResume() {
        // Dismissed first, then marked open; pause only marks it closed.
        view?.dismiss()
        view?.close(isOpen = true)
    }

    override fun onPause() {
        view?.close(isOpen = false)
    }
}
