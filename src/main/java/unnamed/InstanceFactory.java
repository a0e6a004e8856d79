/*
 * Factory that always returns one fixed value. create rejects null through NullChecks, while
 * createNullable maps null to the single shared EMPTY factory instead of building a new one.
 */
package unnamed;

/**
 * A {@link Factory} which returns the same instance on every call to {@link #get}.
 */
public final class InstanceFactory<T> implements Factory<T> {
  private static final InstanceFactory<Object> EMPTY = new InstanceFactory<>(null);

  private final T instance;

  private InstanceFactory(T instance) {
    this.instance = instance;
  }

  public static <T> Factory<T> create(T instance) {
    return new InstanceFactory<T>(NullChecks.checkNotNull(instance, "instance cannot be null"));
  }

  public static <T> Factory<T> createNullable(T instance) {
    return instance == null ? nullInstanceFactory() : new InstanceFactory<T>(instance);
  }

  /**
   * The unchecked cast holds because EMPTY stores null, which is a valid value of every T.
   */
  @SuppressWarnings("unchecked")
  private static <T> InstanceFactory<T> nullInstanceFactory() {
    return (InstanceFactory<T>) EMPTY;
  }

  @Override
  public T get() {
    return instance;
  }

}
