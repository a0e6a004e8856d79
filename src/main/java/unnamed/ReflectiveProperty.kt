/*
 * Exposes a property as a callable value: get and invoke both go through a PropertyGetter that is
 * built on first access. Both constructors set up the same two lazy delegates in PUBLICATION mode.
 * Under concurrent first access, more than one getter may be built, but every thread sees the
 * single value that was published.
 */
package unnamed

public open class ReflectiveProperty<V : Any?> : CallableBase<V>, ValueProvider2<V> {
  private val getterDelegate: Lazy<PropertyGetter<V>>

  private val fieldDelegate: Lazy<Any?>

  override val getter: PropertyGetter<V>
    get() = getterDelegate.value

  override fun get(): V = getter.call()

  public override fun invoke(): V = get()

  public constructor(
    container: DeclarationContainer,
    descriptor: ShapeFillContent
  ) : super(container, descriptor) {
    val mode = LazyThreadSafetyMode.PUBLICATION
    getterDelegate = lazy(mode) { PropertyGetter<V>(this) }
    fieldDelegate = lazy(mode) { resolveDelegate(delegateSource(), null, null) }
  }

  public constructor(
    container: DeclarationContainer,
    name: String,
    signature: String,
    boundReceiver: Any?
  ) : super(container, name, signature, boundReceiver) {
    val mode = LazyThreadSafetyMode.PUBLICATION
    getterDelegate = lazy(mode) { PropertyGetter<V>(this) }
    fieldDelegate = lazy(mode) { resolveDelegate(delegateSource(), null, null) }
  }

  /**
   * The getter also serves as the caller, so calls route back to get.
   */
  public override fun getCaller(): Caller<V> = getter

  public class PropertyGetter<R : Any?>(
    property: ReflectiveProperty<R>
  ) : CallableBase.Caller<R>, ValueProviderBuilder<R> {
    override val property: ReflectiveProperty<R> = property

    /**
     * asValue returns the owning property itself.
     */
    override fun asValue(): ObservableValue2<R> = property

    override fun invoke(): R = property.get()
  }
}
