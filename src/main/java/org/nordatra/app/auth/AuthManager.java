package org.nordatra.app.auth;

/**
 * How far the parent's email registration has got, and the email itself.
 */
public interface AuthManager {

    RegistrationStatus getRegistrationStatus();

    /** The parent's email; empty when none is known. */
    String getEmail();

    enum RegistrationStatus {
        EMAIL_NOT_SET,
        EMAIL_ON_REG,
        EMAIL_CONFIRMED
    }
}
