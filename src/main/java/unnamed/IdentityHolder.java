/*
 * Holds a SecureRandom and two Settings2 instances, primary and fallback, that are created
 * together with the holder. Settings2 is an inner class, so each instance is bound to the holder
 * that created it.
 */
package unnamed;

import java.security.SecureRandom;

public class IdentityHolder {

    private SecureRandom secureRandom;
    private Settings2 primarySettings = new Settings2();
    private Settings2 fallbackSettings = new Settings2();

    public Settings2 getFallbackSettings() {
        return fallbackSettings;
    }

    public SecureRandom getSecureRandom() {
        return secureRandom;
    }

    public Settings2 getPrimarySettings() {
        return primarySettings;
    }

    public static class Metadata2 { }

    public class Settings2 {

        private String primary;
        private String secondary;
        private String tertiary;
        private String defaultValue;

        /**
         * Each string getter passes its field through here, so a null primary, secondary or
         * tertiary value reads back as defaultValue.
         */
        private String orDefault(String value) {
            return value == null ? defaultValue : value;
        }

        public String getPrimary() { return orDefault(primary); }

        public String getSecondary() {
            return orDefault(secondary);
        }

        public Metadata2 getMetadata() {
            return null;
        }

        public String getTertiary() {
            return orDefault(tertiary);
        }
    }
}
