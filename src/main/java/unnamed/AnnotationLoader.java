/*
 * Declares how annotations of type A are loaded for each kind of declaration: classes,
 * constructors, value parameters, functions, types, properties, backing fields, enum entries and
 * delegate fields. Every method's contract requires a non-null list. The methods differ in what
 * they take: some take a name resolver of type go, some take one of type r08, and the property,
 * field and enum-entry loaders take none.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface AnnotationLoader<A> {
    @NotNull
    List<A> loadClassAnnotations(@NotNull lw9 container,
            @NotNull kotlin.reflect.jvm.internal.impl.protobuf.l proto,
            @NotNull go nameResolver);

    @NotNull
    List<A> loadConstructorAnnotations(@NotNull cw9 constructor,
            @NotNull r08 nameResolver);

    /**
     * Unlike the other loaders, this one receives both the enclosing callable's message and a
     * separate gw9, together with an integer parameter index.
     */
    @NotNull
    List<A> loadValueParameterAnnotations(@NotNull lw9 container,
            @NotNull kotlin.reflect.jvm.internal.impl.protobuf.l callableProto,
            @NotNull go nameResolver,
            int parameterIndex,
            @NotNull gw9 proto);

    @NotNull
    List<A> loadFunctionAnnotations(@NotNull lw9 container,
            @NotNull kotlin.reflect.jvm.internal.impl.protobuf.l proto,
            @NotNull go nameResolver);

    @NotNull
    List<A> loadTypeAnnotations(@NotNull ew9 proto,
            @NotNull r08 nameResolver);

    @NotNull
    List<A> loadPropertyAnnotations(@NotNull lw9 container,
            @NotNull sv9 property);

    @NotNull
    List<A> loadBackingFieldAnnotations(@NotNull lw9 container,
            @NotNull zv9 proto);

    @NotNull
    List<A> loadEnumEntryAnnotations(@NotNull lw9.a container);

    @NotNull
    List<A> loadDelegateFieldAnnotations(@NotNull lw9 container,
            @NotNull zv9 proto);
}
