/*
 * Named entry over a Java class; b() returns the type ReflectJavaTypeFactory creates for that
 * class.
 */
package unnamed

class ReflectKotlinClass(
    name: q08?,
    private val klass: Class<*>,
) : PenguinEntry(name), z06 {
    override fun b(): q26 = ReflectJavaType.ReflectJavaTypeFactory.create(klass)
}
