/*
 * Checks two helper classes through their static calls. CompressionUtils must round-trip text and
 * return null for input that is not its own encoding. CookieUtils must find a cookie by name and
 * scope new cookies to the parent domain, except on localhost.
 */
package com.calnelor.tenant.security.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.util.Base64Utils;

class CoreUtilsTest {

    @Test
    void compressionRoundTripsUtf8AndGivesNullForNonDeflateText() {
        // The non-ASCII characters check that encode and decode agree on UTF-8 bytes.
        String json = "{\"id\":1,\"name\":\"通知中心\"}";
        assertEquals(json, CompressionUtils.decode(CompressionUtils.encode(json)));
        // This is valid Base64 of bytes that are not deflate data, and decode must answer null
        // rather than throw.
        assertNull(CompressionUtils.decode(Base64Utils.encodeToString("plain".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    void cookieIsReadAndScopedToTheRegistrableDomainExceptOnLocalhost() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setCookies(new Cookie("token", "abc"));
        assertEquals("abc", CookieUtils.getCookieValue("token", request).getValue());
        assertNull(CookieUtils.getCookieValue("other", request));

        // From a.b.example.com the expected cookie domain is example.com, with the a.b. prefix
        // dropped.
        request.setServerName("a.b.example.com");
        MockHttpServletResponse response = new MockHttpServletResponse();
        CookieUtils.addCookie("token", "abc", 60, request, response);
        assertEquals("example.com", response.getCookie("token").getDomain());
        assertEquals("/", response.getCookie("token").getPath());

        request.setServerName("localhost");
        response = new MockHttpServletResponse();
        CookieUtils.addCookie("token", "abc", 60, request, response);
        // On localhost no Domain attribute is set, so the browser binds the cookie to that exact
        // host.
        assertNull(response.getCookie("token").getDomain());
    }
}
