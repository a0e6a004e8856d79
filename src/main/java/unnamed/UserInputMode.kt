/*
 * Three input modes, with no behaviour attached to them here.
 */
package unnamed

enum class UserInputMode {
    Default,
    UserInput,
    PreventUserInput
}
