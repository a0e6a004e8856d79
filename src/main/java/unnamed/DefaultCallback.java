/*
 * Implements Callback while declaring no members of its own.
 */
package unnamed;

final class DefaultCallback implements Callback {

}
