package org.nordatra.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the API method an APIRequest calls: "user.getUserData" goes to {api url}/user/getUserData.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface APIMethod {
    String method();

    String apiVersion() default "1";
}
