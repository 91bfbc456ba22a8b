// Stand-in for EasyPermissions' @AfterPermissionGranted (obfuscated name p.a.a.a): marks a method to run once its request code is granted.
package p.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface a {
    int value();
}
