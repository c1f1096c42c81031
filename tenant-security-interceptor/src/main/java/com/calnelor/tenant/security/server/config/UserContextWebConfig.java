/*
 * Registers a single UserContextInterceptor for every request path, since no path patterns are
 * given.
 */
package com.calnelor.tenant.security.server.config;

import com.calnelor.tenant.security.server.interceptor.UserContextInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Puts the user of the x-userinfo header into UserInfoHolder for every request.
 */
@Configuration
public class UserContextWebConfig implements WebMvcConfigurer {

    @Bean
    public UserContextInterceptor userContextInterceptor() {
        return new UserContextInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Inside a Configuration class, this call goes through the Spring proxy, so the registered
        // interceptor is the container's bean, not a second plain instance.
        registry.addInterceptor(userContextInterceptor());
    }
}
