package unnamed

/**
 * Contract for views that can display a title string.
 */
interface TitleView : BaseView {
    fun showTitle(title: String)
}
