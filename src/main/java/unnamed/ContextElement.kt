/*
 * Typed keyed lookup, with one shared platform instance built on companion initialization.
 */
package unnamed

public interface ContextElement {
  public operator fun <T> get(key: ContextKey<T>): T

  public companion object {
    public val platformContext: ContextElement = PlatformContextFactory.create()
  }
}
