/*
 * Mutable holder of three public settings values; version starts at 1 and the others at null.
 */
package unnamed;

public final class SettingsHolder {

    public Integer count = null;
    public String name = null;
    public int version = 1;
}
