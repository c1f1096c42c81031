package com.calnelor.tenant.security.core.utils;

import com.google.common.net.InternetDomainName;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.util.WebUtils;

public class CookieUtils {


    /**
     * Returns the whole Cookie, or null when the request has none by that name.
     */
    public static Cookie getCookieValue(String cookieName, HttpServletRequest request) {
        return WebUtils.getCookie(request, cookieName);
    }

    /*
     * Adds a cookie with the given name and value to the response. The cookie will expire in the given amount of time
     * starting from now
     */
    public static void addCookie(String key, String value, int maxAge, HttpServletRequest request,
            HttpServletResponse response) {
        final Cookie cookie = new Cookie(key, value);
        cookie.setMaxAge(maxAge);

        String domain = request.getServerName();
        // On a host under a public suffix the cookie is scoped to the registrable domain, e.g.
        // a.b.example.com becomes example.com, so sibling subdomains share it; localhost, a bare
        // IP or a host with no registrable domain gets a cookie for that host alone.
        if (!"localhost".equals(domain) && InternetDomainName.isValid(domain)
                && InternetDomainName.from(domain).isUnderPublicSuffix()) {//开发环境
            domain = InternetDomainName.from(domain).topPrivateDomain().toString();
            cookie.setDomain(domain);
        }
        // Root path makes the cookie visible to every path on the domain.
        cookie.setPath("/");
        response.addCookie(cookie);
    }
}
