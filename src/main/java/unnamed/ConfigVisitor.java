/*
 * Visitor callbacks for typed values with their type reference, and for config nodes.
 */
package unnamed;

import java.util.List;

public interface ConfigVisitor {

    <T> void visitValue(T t10, TypeReference<T> typeReference);

    void visitNode(ConfigNode configNode, int i10, List<ConfigNode> list, ConfigNode configNode2);
}
