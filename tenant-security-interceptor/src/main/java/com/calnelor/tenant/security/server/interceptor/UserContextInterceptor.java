/*
 * Builds the per-request user context for Spring MVC handlers: preHandle takes compressed user
 * info from a request header, or falls back to a configured default JSON, decodes it and hands it
 * to setUserInfoHolder. That method parses the JSON into an AuthorizedUser, optionally enriches it
 * through UserExtraInfoClient when the handler carries NeedExtraInfo, and stores it in
 * UserInfoHolder. afterCompletion clears the holder once the request finishes, so a put and a
 * clear bracket each handled request. Static resources, static pages, and header-less requests
 * under WithoutAuth or with no default configured pass through with no context set.
 */
package com.calnelor.tenant.security.server.interceptor;

import com.calnelor.tenant.security.core.annotation.NeedExtraInfo;
import com.calnelor.tenant.security.core.annotation.WithoutAuth;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.AuthorizedUser;
import com.calnelor.tenant.security.core.domain.UserType;
import com.calnelor.tenant.security.core.utils.CompressionUtils;
import com.calnelor.tenant.security.core.utils.RequestUtils;
import com.calnelor.tenant.security.server.client.model.ExtraInfoModel;
import com.calnelor.tenant.security.server.client.model.GetUserExtraInfoResponse;
import com.calnelor.tenant.security.server.client.service.UserExtraInfoClient;

import io.geewit.web.utils.JsonUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.resource.ResourceHttpRequestHandler;

public class UserContextInterceptor implements HandlerInterceptor {

	private static final Logger logger = LoggerFactory.getLogger(UserContextInterceptor.class);

	/**
	 * Empty by default, and when empty, requests without the user header get no context instead of
	 * a default user.
	 */
	@Value("${xforce.tenant_security.starter.interceptors.default_user_info:}")
	private String defaultUserInfoJson;

	@Value("${xforce.tenant.security.appid:}")
	private String appid;

	@Autowired
	private UserExtraInfoClient userExtraInfoClient;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {

		if (handler instanceof ResourceHttpRequestHandler) {
			logger.info("handler instanceof ResourceHttpRequestHandler");
			return true;
		}
		boolean isStaticPage = RequestUtils.isStaticPage(request.getRequestURI());
		logger.info("isStaticPage: " + isStaticPage);
		if (isStaticPage) {
			return true;
		}

		String userinfo = request.getHeader(UserType.USER.userinfoKey());
		logger.info("header.userinfo: " + userinfo);
		HandlerMethod method = (HandlerMethod) handler;
		String deCompressedUserInfo;
		if (StringUtils.isEmpty(userinfo)) {
			boolean isWithoutAuth = method.hasMethodAnnotation(WithoutAuth.class);
			// With no header, a WithoutAuth handler or an unset default lets the request through
			// with nothing stored.
			if (isWithoutAuth || StringUtils.isEmpty(defaultUserInfoJson)) {
				return true;
			}
			deCompressedUserInfo = defaultUserInfoJson;

			// Encoded so the extra-info call in setUserInfoHolder receives the same compressed
			// form a real header would carry.
			userinfo = CompressionUtils.encode(defaultUserInfoJson);
		} else {
			try {
				deCompressedUserInfo = CompressionUtils.decode(userinfo);
			} catch(Exception e) {
				logger.warn(e.getMessage());
				// A header that cannot be decoded rejects the request.
				return false;
			}
		}
		logger.info("deCompressedUserInfo:" + deCompressedUserInfo);
		try {
			if (StringUtils.isNotEmpty(deCompressedUserInfo)) {
				return setUserInfoHolder(userinfo, deCompressedUserInfo, method);
			} else {
				logger.warn("deCompressedUserInfo == null");
				return true;
			}
		} catch(Exception e) {
			logger.error("解析用户上下文发生异常", e);
			return false;
		}
	}

	private boolean setUserInfoHolder(String userinfo, String deCompressedUserInfo, HandlerMethod method) {
		logger.info("userinfo = " + userinfo);
		AuthorizedUser userInfo;
		try {
			userInfo = JsonUtils.fromJson(deCompressedUserInfo, AuthorizedUser.class);
		} catch(Exception e) {
			logger.warn(e.getMessage());
			// Malformed JSON still lets the request proceed, only without a stored user.
			return true;
		}
		NeedExtraInfo needExtraInfo = method.getMethodAnnotation(NeedExtraInfo.class);
		if (needExtraInfo != null &&
				(
					needExtraInfo.orgs() || needExtraInfo.companies() || needExtraInfo.resources() || needExtraInfo.currentOrgs() || needExtraInfo.parentCompanies()
				)
			) {
			// bit mask of the extra info dimensions requested from the client
			int extraInfoDimension = 0;
			// The appid property must parse as an integer, otherwise the request is rejected, and
			// the empty default fails this check.
			try {
				int appId = Integer.parseInt(appid);
				logger.info("appId:" + appId);
			} catch(NumberFormatException e) {
				logger.warn("未设置appid");
				return false;
			}
			// Each requested dimension sets its own bit, so orgs plus resources gives 0B1 | 0B100
			// = 5.
			if (needExtraInfo.orgs()) {
				extraInfoDimension |= 0B1;
			}
			if (needExtraInfo.companies()) {
				extraInfoDimension |= 0B10;
			}
			if (needExtraInfo.resources()) {
				extraInfoDimension |= 0B100;
			}
			if (needExtraInfo.currentOrgs()) {
				extraInfoDimension |= 0B1000;
			}
			if (needExtraInfo.parentCompanies()) {
				extraInfoDimension |= 0B10000;
			}
			GetUserExtraInfoResponse msGetUserExtraInfoResponse = userExtraInfoClient.extraInfo(null, userinfo,
				extraInfoDimension);
			ExtraInfoModel extraInfoModel = msGetUserExtraInfoResponse.getResult();
			// With no result, the user is stored without the extra fields.
			if (extraInfoModel != null) {
				userInfo.setResourceCodes(extraInfoModel.getResourceCodes());
				userInfo.setOrgs(extraInfoModel.getOrgs());
				userInfo.setParentCompanies(extraInfoModel.getParentCompanies());
				userInfo.setCurrentOrgs(extraInfoModel.getCurrentOrgs());
				userInfo.setCompanies(extraInfoModel.getCompanies());
			}
		}
		UserInfoHolder.put(userInfo);
		return true;
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
		// Spring calls this only for requests whose preHandle returned true, removing whatever
		// UserInfoHolder.put stored for them.
		UserInfoHolder.clearContext();
	}
}
