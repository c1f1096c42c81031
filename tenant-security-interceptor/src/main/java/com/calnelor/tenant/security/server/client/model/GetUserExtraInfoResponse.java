package com.calnelor.tenant.security.server.client.model;

/**
 * The extra-info service's answer; result is null when it has none for the user.
 */
public class GetUserExtraInfoResponse {
    /**
     * When this is null, the interceptor copies nothing and the user's extra info fields keep
     * their parsed values.
     */
    private ExtraInfoModel result;

    public ExtraInfoModel getResult() {
        return result;
    }

    public void setResult(ExtraInfoModel result) {
        this.result = result;
    }
}
