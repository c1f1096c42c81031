/*
 * Tests the interceptor directly, without a Spring context. The extra-info client and the appid
 * field are set by reflection, the request carries a compressed x-userinfo header, and the handler
 * is this class's own annotated method. The test checks three stages in order. Without appid,
 * preHandle refuses and stores no user. With appid, it asks for the annotated dimensions and fills
 * the holder. Then afterCompletion empties the holder. The AfterEach clear stops a user left by a
 * failed assertion from leaking to later tests on the same thread.
 */
package com.calnelor.tenant.security.server.interceptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnelor.tenant.security.core.annotation.NeedExtraInfo;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.AuthorizedUser;
import com.calnelor.tenant.security.core.utils.CompressionUtils;
import com.calnelor.tenant.security.server.client.model.ExtraInfoModel;
import com.calnelor.tenant.security.server.client.model.GetUserExtraInfoResponse;
import com.calnelor.tenant.security.server.client.service.UserExtraInfoClient;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.method.HandlerMethod;

class UserContextInterceptorTest {

    private final UserContextInterceptor interceptor = new UserContextInterceptor();

    private final MockHttpServletResponse response = new MockHttpServletResponse();

    /**
     * Orgs is bit 1, resources is bit 4 and parentCompanies is bit 16, so the expected mask is
     * 1+4+16 = 21, or 0b10101.
     */
    @NeedExtraInfo(orgs = true, resources = true, parentCompanies = true)
    public void extraInfoHandler() {
    }

    @AfterEach
    void clearUser() {
        UserInfoHolder.clearContext();
    }

    @Test
    void needExtraInfoRequiresAppidAndCopiesTheClientsAnswerIntoTheUserUntilTheRequestEnds() throws Exception {
        ExtraInfoModel model = new ExtraInfoModel();
        model.setOrgs(Arrays.asList(11L, 12L));
        model.setResourceCodes(Collections.singleton("message:read"));
        model.setParentCompanies(Collections.singletonList(21L));
        // A one-element array lets the lambda, which can capture only effectively final locals,
        // record the mask it was asked for.
        int[] askedDimension = new int[1];
        UserExtraInfoClient client = (appId, userinfo, dimension) -> {
            askedDimension[0] = dimension;
            GetUserExtraInfoResponse answer = new GetUserExtraInfoResponse();
            answer.setResult(model);
            return answer;
        };
        // The name must match the interceptor's private field; a rename fails here at run time,
        // not at compile time.
        ReflectionTestUtils.setField(interceptor, "userExtraInfoClient", client);
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/messages");
        request.addHeader("x-userinfo", CompressionUtils.encode("{\"id\":7}"));
        // Wraps the annotated method so that preHandle can read NeedExtraInfo from the handler.
        HandlerMethod handler = new HandlerMethod(this, getClass().getMethod("extraInfoHandler"));

        assertFalse(interceptor.preHandle(request, response, handler));
        assertNull(UserInfoHolder.get());

        ReflectionTestUtils.setField(interceptor, "appid", "3");
        assertTrue(interceptor.preHandle(request, response, handler));
        assertEquals(0b10101, askedDimension[0]);
        AuthorizedUser user = UserInfoHolder.get();
        assertEquals(7L, user.getId());
        assertEquals(model.getOrgs(), user.getOrgs());
        assertEquals(model.getResourceCodes(), user.getResourceCodes());
        assertEquals(model.getParentCompanies(), user.getParentCompanies());

        // A null exception stands for a request that ended normally.
        interceptor.afterCompletion(request, response, handler, null);
        assertNull(UserInfoHolder.get());
    }
}
