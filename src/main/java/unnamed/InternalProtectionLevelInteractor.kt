package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.Child

class InternalProtectionLevelInteractor(
    private val childrenUtils: ChildRepository2,
    private val protectionLevelInteractor: ChildActions,
    private val childrenInteractor: ChildrenInteractor,
    private val analytics: ProtectionLevelAnalytics
) {

  /**
   * SupervisorJob keeps one failing collector from cancelling the scope and the other collectors.
   */
  private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

  private var childJob: Job? = null // child tracking job

  private val lastChildId = AtomicReference<String>(null) // child that is being tracked
  private val lastState = AtomicReference<ProtectionLevel>(null) // previous protection level
  private val isRunning =
      AtomicBoolean(false) // sent with every analytics event

  // Child ids already answered by shouldNotifyAdded
  private val addedChildIds = mutableMapOf<String, Boolean>()

  // Child ids already answered by shouldNotifyRemoved
  private val removedChildIds = mutableMapOf<String, Boolean>()

  /**
   * Each call launches another collector, so this should run once (the protection level's experiment,
   * `ChildProtectionOffers`, calls it for a new offer).
   */
  fun start() {
    // Tracking of all children
    scope.launch { childrenInteractor.observe().asFlow().collect { onChildrenChanged(it) } }
  }

  /**
   * Clears the running flag that is sent with analytics events.
   */
  fun markStopped() {
    isRunning.set(false)
  }

  /**
   * Sets the running flag that is sent with analytics events.
   */
  fun markStarted() {
    isRunning.set(true)
  }

  /**
   * Returns true only the first time it is called for [childId] while the active child's
   * protection level is MIN or LOW.
   */
  fun shouldNotifyAdded(childId: String): Boolean {
    // Reads the active child's level, not the level for childId.
    val value = protectionLevelInteractor.getChildLocation(childrenUtils.getName()).value
    if (value?.type != Priority.MIN &&
          value?.type != Priority.LOW) {
      return false
    }

    // The level check runs first, so calls outside MIN or LOW don't use up the one true answer.
    // Entries are never cleared, so each id answers true at most once per instance.
    val exists = addedChildIds[childId] ?: false
    addedChildIds[childId] = true
    return exists.not()
  }

  /**
   * Returns true only the first time it is called for [childId] while the active child's
   * protection level is MIN or LOW.
   */
  fun shouldNotifyRemoved(childId: String): Boolean {
    val value = protectionLevelInteractor.getChildLocation(childrenUtils.getName()).value
    if (value?.type != Priority.MIN &&
          value?.type != Priority.LOW) {
      return false
    }

    val exists = removedChildIds[childId] ?: false
    removedChildIds[childId] = true
    return exists.not()
  }

  // Child list has been updated
  private fun onChildrenChanged(children: List<Child>) {
    val activeChildId = childrenUtils.getName()
    val activeChild = childrenUtils.getChild()

    // An empty id means no active child. Clearing lastState makes the next child's first level a
    // new baseline.
    if (activeChildId.isEmpty()) {
      childJob?.cancel()
      lastChildId.set(null)
      lastState.set(null) // reset the last state
      isRunning.set(false)
    } else {
      // Records the new id before launching, so a repeated emission for the same child returns
      // without restarting.
      val lastTrackedId = lastChildId.getAndSet(activeChildId)
      if (lastTrackedId == activeChildId) return // already tracked

      childJob?.cancel() // break the old subscription
      lastState.set(null)
      childJob =
          scope.launch {
            protectionLevelInteractor.getChildLocation(activeChildId).collect {
              // activeChild is captured now, so events report its deviceType even if the
              // repository later changes.
              if (it != null) onStateChanged(it, activeChildId, activeChild)
            }
          } // creating a new one
    }
  }

  // Child protection level has changed
  private fun onStateChanged(value: ProtectionLevel, childId: String, child: Child) {
    // Only a later value is compared, so a fresh subscription emits no events for its first level.
    val prevLevel = lastState.getAndSet(value) ?: return // skipping the first Level

    // Only a change in item count is reported; same-size lists with swapped items produce no
    // event.
    if (prevLevel.enabledFunctions.size > value.enabledFunctions.size) {
      // Number of items has decreased, analytics for removal
      val difference = prevLevel.enabledFunctions.filter { value.enabledFunctions.contains(it).not() }

      difference.forEach {
        analytics.trackProtectionLevelDecrease(
            it, value.percent, isRunning.get(), childId, child.deviceType.orEmpty())
      }
    } else if (prevLevel.enabledFunctions.size < value.enabledFunctions.size) {
      // Number of items has increased, analytics for addition
      val difference = value.enabledFunctions.filter { prevLevel.enabledFunctions.contains(it).not() }

      difference.forEach {
        analytics.trackProtectionLevelIncrease(
            it, value.percent, isRunning.get(), childId, child.deviceType.orEmpty())
      }
    }
  }
}
