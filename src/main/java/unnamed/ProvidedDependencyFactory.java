/*
 * Provider whose single instance lives in a nested holder class, which the JVM initializes on the
 * first create() call. Each get() calls DependencyModule.provideDependency again and passes the
 * result to Preconditions.requireNonNullMessage.
 */
package unnamed;

public final class ProvidedDependencyFactory implements Provider<ProvidedDependency> {
  private static final class InstanceHolder {
    private static final ProvidedDependencyFactory INSTANCE = new ProvidedDependencyFactory();
  }

  @Override 
  public ProvidedDependency get() {
    return provideDependency();
  }

  public static ProvidedDependencyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProvidedDependency provideDependency() {
    return Preconditions.requireNonNullMessage(DependencyModule.provideDependency(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
