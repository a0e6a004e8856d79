/*
 * Presents a loaded Java class as a class-file source whose contents are read by reflection
 * through ReflectionClassReader. The factory reads the class once to collect its header and
 * returns null when there is none. Equality and hashing rest only on the wrapped class.
 */
package unnamed

class KotlinClassFile
private constructor(
    val javaClass: Class<*>,
    override val header: ClassHeader,
) : ClassFileSource {
    // For example, a.b.C$D becomes a/b/C$D.class, because only dots are replaced.
    override val classFilePath: String
        get() = javaClass.name.replace('.', '/') + ".class"

    override fun acceptClassVisitor(visitor: ClassFileSource.ClassVisitor, bytecode: ByteArray?) {
        ReflectionClassReader.readClass(javaClass, visitor)
    }

    override fun acceptMemberVisitor(visitor: ClassFileSource.MemberVisitor, bytecode: ByteArray?) {
        ReflectionClassReader.readMembers(javaClass, visitor)
    }

    override fun toKotlinClass(): ClassId {
        return ClassHelper.classId(javaClass)
    }

    override fun equals(other: Any?): Boolean {
        return other is KotlinClassFile && javaClass == other.javaClass
    }


    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun toString(): String {
        return KotlinClassFile::class.java.name + ": " + javaClass
    }

    companion object {
        fun fromClass(klass: Class<*>): KotlinClassFile? {
            val headerCollector = HeaderCollector()
            ReflectionClassReader.readClass(klass, headerCollector)
            // Only classes with a collected header get a KotlinClassFile.
            val header = headerCollector.header ?: return null
            return KotlinClassFile(klass, header)
        }
    }
}
