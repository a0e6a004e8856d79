/*
 * Drives the Kids360 popup. It reports the experiment when created, sends analytics when the popup
 * is attached, on share and next taps and on page changes, and asks the view to share the
 * experiment URL. Every event reuses one extras map, and that map keeps earlier values, so later
 * events also carry the option, url and position recorded before them.
 */
package org.nordatra.app.newarch.screen.kids360

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.utils.experiments.Kids360Experiment
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class Kids360Presenter(
    private val referrer: String,
    private val kids360Experiment: Kids360Experiment,
    dependency: BasePresenterDependency,
) : BasePresenter<Kids360Contract.View>(dependency), Kids360Contract.Presenter {
    /**
     * Starts with only the referrer under "ar" and is never cleared, so keys added by the handlers
     * stay for the presenter's lifetime.
     */
    private val extras = hashMapOf<String, String>("ar" to referrer)

    init {
        kids360Experiment.track()
    }

    override fun attach(view: Kids360Contract.View) {
        super.attach(view)
        // The option is stored only on attach, so any event tracked before the first attach has no
        // "option" key.
        extras["option"] = kids360Experiment.getOption()
        analytics.track(AnalyticsEvent.Map(ANALYTICS_KEY_START, extras, true))
    }

    override fun getExperimentOption(): Int {
        return kids360Experiment.getExperimentOption()
    }

    override fun onClickShare() {
        val url = kids360Experiment.getUrl()
        extras["url"] = url
        analytics.track(AnalyticsEvent.Map(ANALYTICS_KEY_SHARE, extras, true))
        // If no view is attached, nothing is shared, but the share event has already been tracked.
        view?.share(url)
    }

    override fun onClickNext(position: Int) {
        // This handler and onPageSelected write the same "position" key, so each event reports the
        // latest position from either one.
        extras["position"] = position.toString()
        analytics.track(AnalyticsEvent.Map(ANALYTICS_KEY_NEXT, extras, true))
    }

    override fun onPageSelected(position: Int) {
        extras["position"] = position.toString()
        analytics.track(AnalyticsEvent.Map(ANALYTICS_KEY_PREFIX_PAGE_SELECTED, extras, true))
    }

    companion object {
        private const val ANALYTICS_KEY_START = "popup_kids_360"
        private const val ANALYTICS_KEY_NEXT = "popup_kids_360_button_next"
        private const val ANALYTICS_KEY_PREFIX_PAGE_SELECTED = "popup_kids_360_slide_changed"
        private const val ANALYTICS_KEY_SHARE = "popup_kids_360_button_share"
    }
}
