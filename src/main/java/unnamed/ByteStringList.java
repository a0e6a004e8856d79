package unnamed;

import com.google.protobuf.ByteString;

import java.util.List;

/**
 * A list of strings whose items can also be accessed as ByteString objects or in their raw
 * stored form.
 */
public interface ByteStringList extends ProtoList {
  /**
   * Appends the specified element to this list.
   *
   * @param element element to be appended to this list
   */
  void addByteString(ByteString element);

  /**
   * Returns the element at the specified position in this list as a ByteString.
   *
   * @param index index of the element to return
   * @return the element at the specified position in this list
   */
  ByteString getByteString(int index);

  /**
   * Returns the element at the specified position in this list in whichever form it is stored.
   *
   * @param index index of the element to return
   * @return the element in its raw stored form.
   */
  Object getRaw(int index);

  /** Returns the underlying elements of this list. */
  List<?> getUnderlyingElements();

  /** Returns an unmodifiable view of this ByteStringList. */
  ByteStringList getUnmodifiableView();
}
