/*
 * Holds the identity of a callable reference (receiver, owner class, name, signature, arity and
 * flags) and defines equality and hashing over all of them. The owner is resolved on each access
 * to a Kotlin package or class, depending on a top-level bit packed into flags. toString delegates
 * to Reflection's lambda rendering.
 */
package unnamed

import java.io.Serializable
import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

public open class FunctionReferenceBase(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int
) : FunctionBase<Any?>, Serializable {

  /**
   * Builds an unbound reference by passing the NO_RECEIVER sentinel as the receiver.
   */
  public constructor(
    arity: Int,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int
  ) : this(arity, CallableReference.NO_RECEIVER, owner, name, signature, flags)

  protected val receiver: Any? = receiver

  open val owner: KDeclarationContainer?
    get() {
      // A null owner class gives a null owner.
      val localOwner = ownerClass ?: return null
      return if (isTopLevel) Reflection.getOrCreateKotlinPackage(localOwner) else Reflection.getOrCreateKotlinClass(localOwner)
    }

  override val arity: Int = arity

  private val ownerClass: Class<*>? = owner

  private val name: String = name

  private val signature: String = signature

  // The lowest bit of the flags marks a top-level owner.
  private val isTopLevel: Boolean = (flags and 1) == 1

  /**
   * The stored flags drop the top-level bit; for example, flags 3 gives isTopLevel true and stored
   * flags 1.
   */
  private val flags: Int = flags shr 1

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is FunctionReferenceBase) return false
    // Two references are equal only if they match on the top-level bit, arity, flags, receiver,
    // owner class, name and signature.
    return isTopLevel == other.isTopLevel && (arity == other.arity && (flags == other.flags &&
        (receiver == other.receiver && (ownerClass == other.ownerClass &&
            (name == other.name && signature == other.signature)))))
  }

  override fun hashCode(): Int {
    var result = receiver?.hashCode() ?: 0
    result = result * 31 + (ownerClass?.hashCode() ?: 0)
    result = result * 31 + name.hashCode()
    result = result * 31 + signature.hashCode()
    // 1231 and 1237 are the values of Java's Boolean.hashCode for true and false.
    result = result * 31 + (if (isTopLevel) 1231 else 1237)
    result = result * 31 + arity
    result = result * 31 + flags
    return result
  }

  override fun toString(): String = Reflection.renderLambdaToString(this)
}
