/*
 * Adds no members; it only narrows ChildDataProvider to a named subtype.
 */
package unnamed;

public interface ItemSource extends ChildDataProvider { }
