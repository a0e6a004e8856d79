/*
 * Extends the raw List type with raw element access, the backing element list, an unmodifiable
 * view and readFrom, which takes an f input.
 */
package unnamed;

import java.util.List;

public interface RawProtoList extends List {

  Object getRaw(int index);

  List<?> getUnderlyingElements();

  RawProtoList getUnmodifiableView();

  void readFrom(androidx.datastore.preferences.protobuf.f input);
}
