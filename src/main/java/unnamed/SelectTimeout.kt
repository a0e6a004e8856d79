/*
 * Provides a select clause that completes after a delay. Registration selects at once when the
 * time is zero or negative. Otherwise it schedules a runnable through the context's delay support
 * that tries to select this clause, and the timer is disposed when the select completes.
 */
package unnamed

private class SelectTimeout(private val timeMillis: Long) {

	fun asSelectClause(): SelectClause0 {
		return SelectClause0Impl(this, SelectTimeout::register as Function3<Any, SelectInstance<*>, Any?, Unit>)
	}

	private fun register(select: SelectInstance<*>, ignoredParam: Any?) {
		if (timeMillis <= 0L) {
			select.selectInRegistrationPhase(Unit)
		} else {
			val timeoutRunnable = TimeoutRunnable(select, this)
			val selectImplementation = select as SelectImplementation<*>
			val context = select.context
			select.disposeOnCompletion(DelaySupport.delayOf(context).invokeOnTimeout(timeMillis, timeoutRunnable, context))
		}
	}

	class TimeoutRunnable(private val select: SelectInstance<*>, private val timeout: SelectTimeout) : Runnable {

		override fun run() {
			select.trySelect(timeout, Unit)
		}
	}
}
