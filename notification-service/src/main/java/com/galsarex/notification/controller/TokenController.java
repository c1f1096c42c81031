/*
 * Outside prod and hidden from Swagger, this turns a posted AuthorizedUser into a token string. It
 * serializes the user to JSON with fastjson and encodes the result with CompressionUtils.
 */
package com.galsarex.notification.controller;

import com.alibaba.fastjson.JSON;
import com.galsarex.noification.model.BaseResponse;
import com.calnelor.tenant.security.core.domain.AuthorizedUser;
import com.calnelor.tenant.security.core.utils.CompressionUtils;

import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@Profile("!prod")
@ApiIgnore
public class TokenController {


    @RequestMapping(path = "/messages/user-toke", method = RequestMethod.POST)
    public BaseResponse<String> generateToken(@RequestBody AuthorizedUser authorizedUser) {

        String token = CompressionUtils.encode(JSON.toJSONString(authorizedUser));

        // Only the result is set; the response code stays at whatever BaseResponse defaults to.
        BaseResponse<String> response = new BaseResponse<>();

        response.setResult(token);

        return response;
    }
}
