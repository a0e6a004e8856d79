/*
 * Lifecycle hooks from onCreate through onDestroy for implementers to react to.
 */
package unnamed

interface PhoneStateCallbacks {

    fun onCreate()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

}
