package unnamed;

import java.lang.reflect.Type;

public final class TypeUtils {
    /**
     * True only for Class objects that are primitive, including void.class. Other Type
     * implementations, such as parameterized types, give false.
     */
    public static boolean isPrimitiveType(final Type type) {
        return type instanceof Class && ((Class<?>) type).isPrimitive();
    }


    /**
     * Converts the specified primitive Class object to its boxed Class equivalent. If
     * {@code type} is a "normal" class or interface, it is returned as-is.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> toBoxedType(final Class<T> type) {
        // Primitive Class objects are singletons, so identity comparison is enough.
        if (type == int.class) {
            return (Class<T>) Integer.class;
        } else if (type == float.class) {
            return (Class<T>) Float.class;
        } else if (type == byte.class) {
            return (Class<T>) Byte.class;
        } else if (type == double.class) {
            return (Class<T>) Double.class;
        } else if (type == long.class) {
            return (Class<T>) Long.class;
        } else if (type == char.class) {
            return (Class<T>) Character.class;
        } else if (type == boolean.class) {
            return (Class<T>) Boolean.class;
        } else if (type == short.class) {
            return (Class<T>) Short.class;
        } else if (type == void.class) {
            // void.class maps to Void.class even though void has no values.
            return (Class<T>) Void.class;
        } else {
            return type;
        }
    }
}
