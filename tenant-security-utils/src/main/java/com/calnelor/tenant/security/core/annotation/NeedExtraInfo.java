package com.calnelor.tenant.security.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a handler whose user needs the extra info dimensions set to true here; the interceptor
 * asks the extra-info client for them and copies the answer into the current user.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedExtraInfo {
    /**
     * Each true flag sets one bit of the request: orgs 1, companies 2, resources 4, currentOrgs 8,
     * parentCompanies 16.
     */
    boolean orgs() default false;

    boolean companies() default false;

    boolean resources() default false;

    boolean currentOrgs() default false;

    boolean parentCompanies() default false;
}
