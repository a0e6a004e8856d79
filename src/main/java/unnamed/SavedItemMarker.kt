/*
 * Marker interface adding no members to MvpView, only a distinct type.
 */
package unnamed

interface SavedItemMarker: org.nordatra.base.mvp.MvpView
