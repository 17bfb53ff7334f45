// Stand-in for ARouter's @Route (com.alibaba:arouter-annotation): the same annotation, kept at run
// time so that the ARouter stand-in can read each activity's path by reflection (the real one has
// CLASS retention and is read by arouter-compiler, whose generated tables need dex scanning).
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /** The path of the route, "/group/Name". */
    String path();

    /** The group, by default the first segment of the path. */
    String group() default "";

    /** A readable name of the route. */
    String name() default "";
}
