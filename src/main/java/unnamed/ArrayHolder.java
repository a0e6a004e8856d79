/*
 * Pairs a Header with a list of Element arrays in final fields; the list is stored and returned as
 * given, without copying.
 */
package unnamed;

import java.util.List;

public final class ArrayHolder {
    private final List<Element[]> arrays;
    private final Header header;

    public ArrayHolder(Header header, List<Element[]> arrays) {
        this.header = header;
        this.arrays = arrays;
    }

    public Header getHeader() {
        return this.header;
    }

    public List<Element[]> getArrays() {
        return this.arrays;
    }
}
