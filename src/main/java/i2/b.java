/*
 * Runtime-retained annotation carrying a required string and optional alternate strings.
 */
package i2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface b {
    String value();
    String[] alternate() default {};
}
