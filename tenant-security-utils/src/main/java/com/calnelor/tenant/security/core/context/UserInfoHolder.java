package com.calnelor.tenant.security.core.context;

import com.calnelor.tenant.security.core.domain.AuthorizedUser;

/**
 * Holds the user of the request that the current thread serves.
 */
public class UserInfoHolder {

    /**
     * A plain ThreadLocal, so a user put on one thread is not seen by other threads, including
     * tasks handed to an executor.
     */
    private static final ThreadLocal<AuthorizedUser> CONTEXT = new ThreadLocal<>();

    public static void put(AuthorizedUser user) {
        CONTEXT.set(user);
    }

    public static AuthorizedUser get() {
        return CONTEXT.get();
    }

    public static void clearContext() {
        CONTEXT.remove();
    }
}
