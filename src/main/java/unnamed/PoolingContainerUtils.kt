package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.customview.poolingcontainer.R

/**
 * Allows [Listener] to be registered as a "pooling container listener" on this
 * [View]. These listeners will be notified when pooling container releases
 * this view.
 *
 * @param listener [Listener] to register
 *
 * @see removeListener
 * @see View.isPoolingContainer
 */
@SuppressLint("ExecutorRegistration")
fun View.addListener(listener: Listener) {
    getHolder().addListener(listener)
}

/**
 * Notifies all pooling container listeners registered on this View as well as on
 * all descendant [View]s.
 */
fun View.releaseDescendants() {
    ViewBitmaps.getAllViews(this).forEach {
        it.getHolder().notifyListeners()
    }
}

/**
 * Notifies all pooling container listeners registered on direct children of this
 * `ViewGroup`.
 */
fun ViewGroup.releaseChildren() {
    ViewChildren.getChildren(this).forEach {
        it.getHolder().notifyListeners()
    }
}

/** Returns [ListenerRegistry] associated with the [View] */
private fun View.getHolder(): ListenerRegistry {
    // The registry is created on first access and kept as a view tag, so each view reuses one
    // registry across calls.
    val tag = poolingContainerListenerHolderTag
    return getTag(tag) as ListenerRegistry?
        ?: ListenerRegistry().also { setTag(tag, it) }
}

/**
 * Returns true if this view has been marked as a view that pools its
 * descendants.
 *
 * @see addListener
 */
fun View.isPoolingContainer(): Boolean {
    // The safe cast makes a missing tag, or one that is not a Boolean, read as false.
    val isPoolingContainer = getTag(isPoolingContainerTag) as? Boolean
    return isPoolingContainer ?: false
}

/**
 * Returns true if this view is within a pooling container view subtree.
 *
 * @see isPoolingContainer
 */
fun View.isWithinPoolingContainer(): Boolean = ViewBitmaps.getAncestors(this).any {
    // Ancestors may be non-View parents, so the type check comes before the tag lookup.
    it is View && it.isPoolingContainer()
}

/**
 * Removes the specified [Listener].
 *
 * @param listener [Listener] to remove
 * @see addListener
 * @see View.isPoolingContainer
 */
@SuppressLint("ExecutorRegistration")
fun View.removeListener(listener: Listener) {
    // Removing from a view with no listeners still attaches an empty registry through getHolder.
    getHolder().removeListener(listener)
}

/**
 * Marks this [View] as a pooling container.
 *
 * @param value whether this view should be marked as pooling container.
 * @see View.isPoolingContainer
 */
fun View.setPoolingContainer(value: Boolean) {
    // Stored as a tag, so the mark belongs to this view object; storing false reads back the same
    // as never setting it.
    setTag(isPoolingContainerTag, value)
}

/**
 * Pooling container specific tag used for managing [Listener]s
 */
private val poolingContainerListenerHolderTag =
    R.id.pooling_container_listener_holder_tag

/**
 * Pooling container specific tag used indicating if the view is a pooling
 * container
 */
private val isPoolingContainerTag = R.id.is_pooling_container_tag
