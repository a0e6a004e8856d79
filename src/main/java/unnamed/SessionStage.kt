/*
 * Names three session stages, kept in their declared ordinal order.
 */
package unnamed

enum class SessionStage {
    FIRST_SESSION, SECOND_SESSION, CONTACT_SELECTED
}
