/*
 * Implements RemoteContentBuilder by forwarding both content calls to one of two builders, chosen
 * from FeatureFlags.isLimitedContentEnabled().
 */
package unnamed

import android.widget.RemoteViews

class ContentBuilderSelector(
    fullContentBuilder: FullContentBuilder,
    limitedContentBuilder: PushRemoteViewsBuilder
) : RemoteContentBuilder {

    /**
     * Evaluated once per instance, so a later flag change does not switch the builder of an
     * existing object.
     */
    private val delegate: RemoteContentBuilder = if (FeatureFlags.isLimitedContentEnabled()) {
        limitedContentBuilder
    } else {
        fullContentBuilder
    }

    override fun buildContent(
        pushInfo: PushInfo,
        buttonLeft: PushButton?,
        buttonRight: PushButton?
    ): RemoteViews {
        return delegate.buildContent(pushInfo, buttonLeft, buttonRight)
    }

    override fun buildBigContent(
        pushInfo: PushInfo,
        buttonLeft: PushButton?,
        buttonRight: PushButton?
    ): RemoteViews {
        return delegate.buildBigContent(pushInfo, buttonLeft, buttonRight)
    }
}
