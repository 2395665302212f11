// Stand-in for Crosswalk's org.xwalk.core.JavascriptInterface, which no registry serves: the
// annotation that marks a bridge method the Crosswalk page may call, nothing more.
package org.xwalk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
