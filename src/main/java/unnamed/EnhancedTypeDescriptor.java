/*
 * A single shared ro marker whose only job is to be present: f(), getType() and h() all throw
 * IllegalStateException through unsupported(), while g() and toString() return normally.
 */
package unnamed;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class EnhancedTypeDescriptor implements ro {
   @NotNull
   public static final EnhancedTypeDescriptor INSTANCE = new EnhancedTypeDescriptor();

   private EnhancedTypeDescriptor() {
   }

   private final Void unsupported() {
      throw new IllegalStateException("No methods should be called on this descriptor. Only its presence matters"
            .toString());
   }

   @Override
   public zj4 g() {
      return ro.a.a(this);
   }

   @Override
   @NotNull
   public cub f() {
      // throw null is never reached, since unsupported() always throws; it only gives the method a
      // terminating statement.
      this.unsupported();
      throw null;
   }

   @Override
   @NotNull
   public nd6 getType() {
      this.unsupported();
      throw null;
   }

   @Override
   @NotNull
   public Map<q08, zz1<?>> h() {
      this.unsupported();
      throw null;
   }

   @Override
   @NotNull
   public String toString() {
      return "[EnhancedType]";
   }
}
