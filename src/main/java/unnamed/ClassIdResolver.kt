/*
 * Turns a class index into a name by walking a chain of qualified-name entries from that index
 * through parentIndex links until -1. Each short name goes into the package segments or the class
 * names depending on its kind. getFqName joins the packages with "/" and the class names with ".",
 * and isLocal reports whether any link was LOCAL.
 */
package unnamed

import java.util.LinkedList

internal class ClassIdResolver(
    private val strings: StringTable,
    private val qualifiedNames: QualifiedNameTable
) : ClassIdResolverContract {
    private fun splitQualifiedName(qualifiedName: Int): Triple<List<String>, List<String>, Boolean> {
        val segments = LinkedList<String>()
        val shortNames = LinkedList<String>()
        var isLocal = false
        var currentName = qualifiedName

        // The walk goes from the innermost name outward, so addFirst leaves both lists in
        // root-first order.
        while (currentName != -1) {
            val qualifiedNameProto = qualifiedNames.getQualifiedName(currentName)
            val shortName = strings.getString(qualifiedNameProto.shortNameIndex)

            // Kinds other than the three handled here add no name, but the walk still follows
            // their parent.
            when (qualifiedNameProto.kind) {
                QualifiedNameTable.QualifiedName.QualifiedNameKind.CLASS -> {
                    shortNames.addFirst(shortName)
                }
                QualifiedNameTable.QualifiedName.QualifiedNameKind.PACKAGE -> {
                    segments.addFirst(shortName)
                }
                QualifiedNameTable.QualifiedName.QualifiedNameKind.LOCAL -> {
                    shortNames.addFirst(shortName)
                    isLocal = true
                }
                else -> {}
            }

            currentName = qualifiedNameProto.parentIndex
        }

        return Triple(segments, shortNames, isLocal)
    }

    override fun isLocal(classIndex: Int): Boolean {
        return splitQualifiedName(classIndex).third
    }

    override fun getFqName(classIndex: Int): String {
        val (segments, shortNames) = splitQualifiedName(classIndex)
        val className = shortNames.joinToString(".")

        return if (segments.isNotEmpty()) {
            // For example, Inner(CLASS) → Outer(CLASS) → b(PACKAGE) → a(PACKAGE) → -1 gives
            // "a/b/Outer.Inner", and with no package links it gives just "Outer.Inner".
            segments.joinToString("/") + "/" + className
        } else {
            className
        }
    }

    override fun getString(index: Int): String {
        return strings.getString(index)
    }
}
