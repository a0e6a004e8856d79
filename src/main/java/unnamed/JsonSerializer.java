/*
 * Turns a T value into a JsonElement, given its Type and a context.
 */
package unnamed;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {

    JsonElement serialize(T paramT, Type paramType, JsonSerializationContext paramJsonSerializationContext);
}
