/*
 * Creates a type token from an anonymous RegistrationMarker subclass and its class.
 */
package unnamed;

public class TypeTokenHolder {

    public static TypeTokenFactory<?> createTypeToken() {
        return TypeTokenFactory.of(new RegistrationMarker() {}, RegistrationMarker.class);
    }
}
