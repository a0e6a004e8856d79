/*
 * Lists four states and converts each to and from its exact lower-case name, with any string that
 * matches no constant, including null, read as undefined.
 */
package org.nordatra.family.parent;

public enum Status {

    undefined,
    query,
    approved,
    deleted_by_parent;

    public static Status parse(String st) {
        try {
            // valueOf throws for an unknown name and for null, and both cases land in the catch.
            return valueOf(st);
        } catch (Exception e) {
            return undefined;
        }
    }

    @Override
    public String toString() {
        switch (this) {
            case undefined:
                return "undefined";
            case query:
                return "query";
            case approved:
                return "approved";
            case deleted_by_parent:
                return "deleted_by_parent";
        }

        throw new UnsupportedOperationException();
    }
}
