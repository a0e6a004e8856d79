/*
 * Implements EventSource.Listener while declaring no members of its own.
 */
package unnamed;

final class DefaultListener implements EventSource.Listener {

}
