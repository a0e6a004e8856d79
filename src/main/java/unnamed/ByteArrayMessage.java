/*
 * Message holding a byte array, a list of byte arrays and a string. a() writes it to an output and
 * d() reckons its size. Both walk the fields in the same order and skip the same defaults and null
 * elements, so both see exactly the same set of values. equals and hashCode cover these three
 * fields plus unknownFields, treating a null unknownFields and an empty one as the same. clone,
 * cloneMessage and e all go through cloneDeep.
 */
package unnamed;

import com.google.android.gms.internal.clearcut.m2;
import com.google.android.gms.internal.clearcut.n2;
import com.google.android.gms.internal.clearcut.zzbn;
import com.google.android.gms.internal.clearcut.zzft;

import java.util.Arrays;

public final class ByteArrayMessage extends ProtoMessage
    implements Cloneable {
  private byte[] bytesValue = EmptyArrays.emptyBytes;
  private String stringValue = "";
  private byte[][] repeatedBytes = EmptyArrays.emptyByteArrays;
  private boolean boolValue = false;

  public ByteArrayMessage() {
      this.unknownFields = null;
      this.a = -1;
  }

  /**
   * Starts from the superclass copy and gives the clone its own outer repeatedBytes array. Array
   * clone is one level deep, so the element byte arrays stay shared with this message. The
   * CloneNotSupportedException branch is treated as unreachable because the class implements
   * Cloneable.
   */
  private final ByteArrayMessage cloneDeep() {
      try {
          ByteArrayMessage n2Clone = (ByteArrayMessage) super.cloneMessage();
          byte[][] repeatedBytes = this.repeatedBytes;
          if (repeatedBytes != null && repeatedBytes.length > 0) {
              n2Clone.repeatedBytes = (byte[][]) repeatedBytes.clone();
          }

          return n2Clone;
      } catch (CloneNotSupportedException e) {
          throw new AssertionError(e);
      }
  }

  @Override
  public final void a(m2 output) throws zzbn.zzc, zzft {
      // bytesValue is written under field number 1 only when its content differs from
      // EmptyArrays.emptyBytes, the value a new message starts with.
      if (!Arrays.equals(this.bytesValue, EmptyArrays.emptyBytes)) {
          output.d(1, this.bytesValue);
      }

      // Each non-null element is written separately under field number 2. Null entries are
      // skipped, and d() skips them the same way.
      byte[][] repeatedBytes = this.repeatedBytes;
      if (repeatedBytes != null && repeatedBytes.length > 0) {
          int i = 0;
          while (true) {
              byte[][] repeatedBytesCopy = this.repeatedBytes;
              if (i >= repeatedBytesCopy.length) {
                  break;
              }

              byte[] element = repeatedBytesCopy[i];
              if (element != null) {
                  output.d(2, element);
              }
              i ++;
          }
      }

      String stringValue = this.stringValue;
      if (stringValue != null && !stringValue.equals("")) {
          output.c(4, this.stringValue);
      }

      // The superclass write runs last, after fields 1, 2 and 4.
      super.a(output);
  }

  @Override
  public final Object clone() {
      return this.cloneDeep();
  }

  @Override
  protected final int d() {
      int sz = super.d();
      if (!Arrays.equals(this.bytesValue, EmptyArrays.emptyBytes)) {
          sz = m2.i(1, this.bytesValue) + sz;
      }

      byte[][] repeatedBytes = this.repeatedBytes;
      if (repeatedBytes != null && repeatedBytes.length > 0) {
          int dataSizeWithoutTags = 0;
          int retrivedValuesCount = 0;
          int i = 0;
          while (true) {
              byte[][] repeatedBytesCopy = this.repeatedBytes;
              if (i >= repeatedBytesCopy.length) {
                  break;
              }

              byte[] element = repeatedBytesCopy[i];
              if (element != null) {
                  dataSizeWithoutTags += m2.s(element);
                  retrivedValuesCount++;
              }
              i++;
          }
          // Adds the summed m2.s values plus one unit for each non-null element. Example: two
          // elements for which m2.s returns 3 and 5 add 3 + 5 + 2 = 10.
          sz = sz + dataSizeWithoutTags + retrivedValuesCount * 1;
      }

      String stringValue = this.stringValue;
      if (stringValue != null && !stringValue.equals("")) {
          sz = sz + m2.h(4, this.stringValue);
      }

      return sz;
  }

  @Override
  public final ProtoMessage cloneMessage() throws CloneNotSupportedException {
      return this.cloneDeep();
  }

  @Override
  public final n2 e() throws CloneNotSupportedException {
      return (ByteArrayMessage) this.clone();
  }

  @Override
  public final boolean equals(Object object) {
      if (object != this) {
          if (!(object instanceof ByteArrayMessage)) {
              return false;
          } else {
              ByteArrayMessage n2Obj = (ByteArrayMessage) object;
              if (!Arrays.equals(this.bytesValue, n2Obj.bytesValue)) {
                  return false;
              } else {
                  String stringValue = this.stringValue;
                  if (stringValue == null) {
                      if (n2Obj.stringValue != null) {
                          return false;
                      }
                  } else if (!stringValue.equals(n2Obj.stringValue)) {
                      return false;
                  }

                  if (!ProtoUtil.arrayEquals(this.repeatedBytes, n2Obj.repeatedBytes)) {
                      return false;
                  } else if (this.unknownFields != null && !this.unknownFields.isEmpty()) {
                      return this.unknownFields.equals(n2Obj.unknownFields);
                  } else if (n2Obj.unknownFields != null && !n2Obj.unknownFields.isEmpty()) {
                      return false;
                  } else {
                      return true;
                  }
              }
          }
      } else {
          return true;
      }
  }

  @Override
  public final int hashCode() {
      // Mixes in the class name, then folds in bytesValue, stringValue and repeatedBytes with
      // factor 31, the same fields that equals compares.
      int result = ByteArrayMessage.class.getName().hashCode();
      result = (result + 527) * 31 + Arrays.hashCode(this.bytesValue);

      String stringValue = this.stringValue;
      result = (result * 31 + (stringValue == null ? 0 : stringValue.hashCode())) * 31
              + ProtoUtil.arrayHashCode(this.repeatedBytes);

      int hashCode = result * 31 + 1237;

      UnknownFields unknownFields = this.unknownFields;
      result = hashCode * 31;
      // unknownFields adds nothing when it is null or empty, in line with equals treating those
      // two as the same.
      if (unknownFields != null && !this.unknownFields.isEmpty()) {
          result += this.unknownFields.hashCode();
      }

      return result;
  }

}
