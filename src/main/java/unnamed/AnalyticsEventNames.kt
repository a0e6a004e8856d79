/*
 * Maps each SetupStep value to the lowercase snake_case string used as its analytics event name.
 */
package unnamed

fun SetupStep.toEventName(): String = when (this) {
    SetupStep.Bought -> "bought"
    SetupStep.Sent -> "sent"
    SetupStep.ContractTracked -> "contract_tracked"
    SetupStep.Consumed -> "consumed"
    SetupStep.Ignored -> "ignored"
}
