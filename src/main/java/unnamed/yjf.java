/*
 * Hands out a lazily published shared yjf via double-checked locking on the volatile instance;
 * getInstance() only ever stores EMPTY, backed by an immutable empty map, whereas the
 * package-private constructor creates a mutable HashMap.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class yjf {
   private static final yjf EMPTY = new yjf(true);
   private final Map<Object, Object> allExtensions;
   private static volatile yjf instance;

   yjf() {
      this.allExtensions = new HashMap<>();
   }

   private yjf(boolean empty) {
      this.allExtensions = Collections.emptyMap();
   }

   public static yjf getInstance() {
      yjf result = instance;
      if (result == null) {
         synchronized (yjf.class) {
            result = instance;
            if (result == null) {
               result = EMPTY;
               instance = result;
            }
         }
      }

      return result;
   }
}
