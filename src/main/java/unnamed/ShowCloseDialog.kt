/*
 * A single stateless contacts intent for the close dialog.
 */
package unnamed

data object ShowCloseDialog : ContactsIntent
