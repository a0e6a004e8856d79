/*
 * Enumerates eight kinds of control, from none to a dropdown.
 */
package unnamed

enum class ControlType {
    UNCONTROLLABLE,
    RIGHT_TEXT,
    NEXT_STEP,
    CHECKABLE,
    SWITCHABLE,
    RADIOBUTTON,
    CHECKBOX,
    DROPDOWN,
}
