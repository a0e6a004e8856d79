/*
 * Combines four interfaces into one view type and adds no members.
 */
package unnamed

interface TrackingView : BaseView, ChannelFactory, onUserActivity, CoroutineScope2
