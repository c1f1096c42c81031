package com.calnelor.tenant.security.server.client.service;

import com.calnelor.tenant.security.server.client.model.GetUserExtraInfoResponse;

/**
 * Client of the tenant-security server's user extra-info service.
 */
public interface UserExtraInfoClient {

    /**
     * @param appId              the calling application's id, or null
     * @param userinfo           the user's compressed x-userinfo value
     * @param extraInfoDimension bit mask of the dimensions asked for: orgs 1, companies 2,
     *                           resources 4, current orgs 8, parent companies 16
     */
    GetUserExtraInfoResponse extraInfo(Integer appId, String userinfo, int extraInfoDimension);
}
