/*
 * Pairs a name and an optional limit with the tag kept by TypedValueBase; the two-argument
 * constructor sets limit 0 and isLimited() false, so check isLimited() before using getLimit().
 */
package unnamed;

final class TaggedStringValue extends TypedValueBase {
   private final String name;
   private final boolean hasLimit;
   private final int limit;

   TaggedStringValue(int tag, String name) {
      super(tag);
      this.name = name;
      this.hasLimit = false;
      this.limit = 0;
   }

   TaggedStringValue(int tag, String name, int limit) {
      super(tag);
      this.hasLimit = true;
      this.limit = limit;
      this.name = name;
   }

   String getName() {
      return this.name;
   }

   int getLimit() {
      return this.limit;
   }

   boolean isLimited() {
      return this.hasLimit;
   }
}
