/*
 * Callback interface that receives a StateMachine.State through onStateChanged.
 */
package unnamed

interface StateListener {
  fun onStateChanged(state: StateMachine.State)
}
