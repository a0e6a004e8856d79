/*
 * Contract for event listeners: handles filters events, and every lifecycle callback defaults to
 * doing nothing.
 */
package unnamed

interface EventHandler {
    fun handles(event: Event): Boolean
    fun onStart(event: Event) {

    }
    fun onStop(event: Event) {

    }
    fun onPause(event: Event) {

    }
    fun onResume(event: Event) {

    }
    fun onDestroy(event: Event) {

    }
}
