/*
 * Runs a prepare, countdown and play cycle as a set of states. State changes only through the
 * command methods. Each method checks the current state and either switches to a new one or does
 * nothing. The outside code must call tick repeatedly to move Preparing into a countdown and to
 * count it down. Every actual change is reported to one optional listener through the private
 * state setter.
 */
package unnamed

class StateMachine {
    /**
     * Holds a single listener. Setting a new one replaces the old one.
     */
    private var onStateChanged : ((State) -> Unit)? = null

    sealed class State {
        object Idle : State()
        object Started : State()
        object Preparing : State()
        /**
         * Countdown is a plain class, so two instances with the same counter are not equal, and
         * every tick notifies the listener.
         */
        class Countdown(val counter: Int) : State()
        object Resumed : State()
        object Paused : State()
        object Finished : State()
        object Stopped : State()
        object Restarted : State()
        object Skipped : State()
        object Confirmed : State()
        object Dismiss : State()
        object Ready : State()
    }

    var state: State = State.Idle
        /**
         * The object states are singletons. Assigning the state that is already current does not
         * notify the listener.
         */
        private set(value) {
            if (value != field) {
                field = value
                onStateChanged?.invoke(value)
            }
        }

    /**
     * Calling prepare during a countdown dismisses it instead of preparing again.
     */
    fun prepare() {
        when(state) {
            is State.Started, is State.Idle, is State.Stopped, is State.Paused -> {
                state = State.Preparing
            }
            is State.Countdown -> {
                state = State.Dismiss
            }
            else -> {}
        }
    }

    /**
     * Counts down by one per call. Countdown(2) becomes Countdown(1), which then becomes Finished,
     * because 0 is not above 0. Starting from Countdown(120), it takes 120 ticks to reach
     * Finished. A tick in Finished starts a new Countdown(40).
     */
    fun tick() {
        when(val currentState = state) {
            is State.Preparing -> {
                state = State.Countdown(120)
            }
            is State.Countdown -> {
                val seconds = currentState.counter - 1
                state = if (seconds > 0) {
                    State.Countdown(seconds)
                } else {
                    State.Finished
                }
            }
            is State.Finished -> {
                state = State.Countdown(40)
            }
            else -> {}
        }
    }

    /**
     * Pausing is accepted from any state, including Idle, Finished and Countdown.
     */
    fun pause() {
        if (state is State.Paused) return
        state = State.Paused
    }

    /**
     * A dismissed state becomes Skipped. A second call then moves Skipped to Finished.
     */
    fun finishOrSkip() {
        when(state) {
            is State.Paused, is State.Preparing, is State.Restarted,
            is State.Confirmed, is State.Skipped -> {
                state = State.Finished
            }
            is State.Dismiss -> {
                state = State.Skipped
            }
            else -> {}
        }
    }

    fun confirm() {
        if (state is State.Ready)
            state = State.Confirmed
    }

    fun restart() {
        if (state is State.Stopped)
            state = State.Restarted
    }

    fun dismiss() {
        when(state) {
            is State.Finished, is State.Resumed, is State.Ready,
            is State.Countdown-> {
                state = State.Dismiss
            }
            else -> {}
        }
    }

    /**
     * Resumed and Confirmed go to Ready here, not to Paused.
     */
    fun togglePause() {
        when(state) {
            is State.Started, is State.Restarted -> {
                state = State.Paused
            }
            is State.Paused, is State.Preparing -> {
                state = State.Resumed
            }
            is State.Resumed, is State.Confirmed -> {
                state = State.Ready
            }
            else -> {}
        }
    }

    /**
     * Stopping from Started or Restarted leads to Stopped, which is the only state restart() acts
     * on.
     */
    fun togglePlay() {
        when(state) {
            is State.Resumed, is State.Confirmed -> {
                state = State.Paused
            }
            is State.Paused, is State.Dismiss -> {
                state = State.Started
            }
            is State.Started, is State.Restarted -> {
                state = State.Stopped
            }
            else -> {}
        }
    }

    /**
     * Passing null removes the listener. The new listener is not called with the current state.
     */
    fun setOnStateChangedListener(listener: ((State) -> Unit)?) {
        this.onStateChanged = listener
    }
}
