/*
 * An annotation loader that also yields a C result for a property, given its container, proto and
 * type.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface MemberLoader<A, C>
        extends AnnotationLoader<A> {
    public abstract C loadMemberAnnotations(@NotNull ProtoContainer container, @NotNull PropertyProto proto, @NotNull AbstractType type);

    public abstract C loadPropertyAnnotations(@NotNull ProtoContainer container, @NotNull PropertyProto proto, @NotNull AbstractType type);
}
