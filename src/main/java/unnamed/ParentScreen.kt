/*
 * Declares a screen arguments type that adds nothing to BaseArgs.
 */
package unnamed

class ParentScreen : BaseArgs()
