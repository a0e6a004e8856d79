/*
 * Empty sealed base; its private constructor limits subclasses to ones declared inside it.
 */
package unnamed

public sealed class Utility private constructor() {
}
