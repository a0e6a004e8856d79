/*
 * View model for a whitelist instruction screen that exposes a title built from a string resource
 * and the app name, a close-event stream and analytics parameters. Primary and retry actions send
 * analytics events that carry the origin only when it is known. The secondary action closes the
 * router only after the explanation screen, and onCloseClicked emits a close event from the view
 * model scope.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.nordatra.strings.R

internal class WhitelistInstructionViewModel constructor(
    private val context: ProtectionExplanationArgs,
    config: AppConfig,
    resourcesProvider: ResourcesProvider,
    private val tracker: AnalyticsTracker,
    private val router: ProtectionRouter,
    private val childrenUtils: ChildRepository,
    private val protectionLevelInteractor: ChildActions
) : BaseViewModel(), ScreenContract {

	private val instructionText: MutableStateFlow<String>
	/**
	 * Created with no replay or buffer, so an event emitted with no collector is dropped, and emit
	 * suspends until every collector takes it.
	 */
	private val closeEvents: MutableSharedFlow<CloseEvent>

	override val actionFlow: MutableSharedFlow<CloseEvent>
		get() = closeEvents

	override val titleFlow: MutableStateFlow<String>
		get() = instructionText

	public override fun onPrimaryAction() {
		val properties = buildMap<String, Any?> {
			if (context.from != null) {
				put("from", context.from)
			}
		}
		tracker.trackEvent("whitelist_instructions", properties, true, true)
	}

	public override fun onSecondaryAction() {
		if (context.isAfterExplanation) {
			router.close()
		}
	}

	/**
	 * Recomputed on each read; the current protection level value must be a FunctionsSnapshot or
	 * the cast throws.
	 */
	override val analyticsParams: Map<String, Any?>
		get() = mapOf(
				"function" to "whitelist",
				"value" to ProtectionFunction.WHITELIST.value,
				"protection_level" to
						(protectionLevelInteractor.protectionLevelFlow(childrenUtils.name).value as FunctionsSnapshot).percent,
				"selected_child_device" to childrenUtils.child.deviceType,
				"child_id" to childrenUtils.child.childId
		)

	public fun onCloseClicked() {
		viewModelScope.launch { actionFlow.emit(CloseEvent) }
	}

	public override fun onRetry() {
		val properties = buildMap<String, Any?> {
			if (context.from != null) {
				put("from", context.from)
			}
		}
		tracker.trackEvent("whitelist_instructions_close", properties, true, true)
	}

	init {
		instructionText = MutableStateFlow(resourcesProvider.getString(R.string.whitelist_instruction_step_1, config.appName))
		closeEvents = MutableSharedFlow()
	}
}
