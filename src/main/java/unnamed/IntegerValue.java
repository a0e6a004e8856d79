/*
 * Wraps one Integer. AutoValue generates the AutoValue_IntegerValue subclass with value-based
 * equals, hashCode and toString.
 */
package unnamed;

import com.google.auto.value.AutoValue;

/**
 * Holds an Integer value.
 */
@AutoValue
public abstract class IntegerValue {

    public abstract Integer value();

    public static IntegerValue of(Integer value) {
        return new AutoValue_IntegerValue(value);
    }
}
