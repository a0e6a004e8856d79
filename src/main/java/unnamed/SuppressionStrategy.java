/*
 * Abstract hook for recording one throwable as suppressed by another, with the way it is recorded
 * left to subclasses.
 */
package unnamed;

abstract class SuppressionStrategy {
  private static final Throwable[] EMPTY_THROWABLE_ARRAY = new Throwable[0];

  SuppressionStrategy() {
  }

  public abstract void addSuppressed(Throwable thrown, Throwable suppressed);
}
