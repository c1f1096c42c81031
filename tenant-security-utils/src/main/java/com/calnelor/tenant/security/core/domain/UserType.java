package com.calnelor.tenant.security.core.domain;

public enum UserType {
    /**
     * Servlet getHeader matches header names without regard to case.
     */
    USER("x-userinfo");

    private final String userinfoKey;

    UserType(String userinfoKey) {
        this.userinfoKey = userinfoKey;
    }

    /**
     * The request header that carries this type's compressed user info.
     */
    public String userinfoKey() {
        return userinfoKey;
    }
}
