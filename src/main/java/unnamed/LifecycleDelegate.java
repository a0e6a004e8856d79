/*
 * Extends StringList with ByteString add and get-by-index, the underlying element list, and a view
 * of itself.
 */
package unnamed;

import java.util.List;

public interface LifecycleDelegate extends StringList {
    void addByteString(kotlin.reflect.jvm.internal.impl.protobuf.ByteString value);

    kotlin.reflect.jvm.internal.impl.protobuf.ByteString getByteString(int index);

    List<?> getUnderlyingElements();

    LifecycleDelegate getUnmodifiableView();
}
