/*
 * Enumerates the parent actions, from inviting family to emergency contacts.
 */
package unnamed

enum class ParentActionType {
    INVITE_FAMILY,
    SHARING,
    RATE,
    UPGRADE_TO_PREMIUM,
    EMERGENCY_CONTACTS
}
