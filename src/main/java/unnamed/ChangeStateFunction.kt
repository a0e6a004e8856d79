/*
 * Wraps a HistoryAnimator as a one-argument function that forwards each StateMachine.State to
 * changeState.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference

internal class ChangeStateFunction(receiver: HistoryAnimator) : FunctionReference(
    1,
    receiver,
    HistoryAnimator::class.java,
    "changeState",
    "changeState(Lorg/nordatra/app/newarch/screen/historyscreen/presenter/uihistorydataupdater/HistoryAnimatorSM\$State;)V",
    0
),
    (StateMachine.State) -> Unit {
    public override fun invoke(state: StateMachine.State): Unit {
        // The receiver is held untyped, so it is cast back on every call.
        return (receiver as HistoryAnimator).changeState(state)
    }
}
