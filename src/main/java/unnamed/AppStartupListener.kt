/*
 * Declares an interface with no members of its own that extends r72.
 */
package unnamed

interface AppStartupListener : r72 {

}
