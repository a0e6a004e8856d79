/*
 * Five fixed setup steps as singleton objects, usable in exhaustive when checks.
 */
package unnamed

sealed class SetupStep {
    object First : SetupStep()
    object Second : SetupStep()
    object Third : SetupStep()
    object Fourth : SetupStep()
    object Fifth : SetupStep()
}
