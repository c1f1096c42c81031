/*
 * Stand-in for the tenant-security server's user extra-info service, a sign-in service that is not
 * rebuilt here: it knows no extra info, so every answer comes without a result.
 */
package com.calnelor.tenant.security.server.client.service;

import com.calnelor.tenant.security.server.client.model.GetUserExtraInfoResponse;

import org.springframework.stereotype.Component;

@Component
public class StubUserExtraInfoClient implements UserExtraInfoClient {

    @Override
    public GetUserExtraInfoResponse extraInfo(Integer appId, String userinfo, int extraInfoDimension) {
        return new GetUserExtraInfoResponse();
    }
}
