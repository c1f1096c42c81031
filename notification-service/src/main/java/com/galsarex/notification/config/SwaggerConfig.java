/*
 * Outside the prod profile, publishes Swagger 2 docs for the REST controllers in the controller
 * package. Every operation gets two header parameters: an optional x-userinfo and a required
 * X-Forwarded-Host with a preset default, so requests tried from the UI carry both headers.
 */
package com.galsarex.notification.config;

import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Parameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger.web.UiConfiguration;
import springfox.documentation.swagger.web.UiConfigurationBuilder;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@EnableSwagger2
@Configuration
@Profile("!prod")
public class SwaggerConfig {

    @Bean
    public Docket createRestApi() {
        // 用于 设置 Swagger请求参数时的参数模型
        ParameterBuilder tokenPar = new ParameterBuilder();
        // Holds the global parameters attached to every documented operation.
        List<Parameter> paramList = Lists.newArrayList();
        //设置其他参数，如果要设置多个参数，就set多次
        tokenPar.name("x-userinfo").description("用户信息")
                .modelRef(new ModelRef("string")).parameterType("header")
                .required(false).build();
        // build() is called again here; the result of the earlier build is dropped, and this call
        // supplies the parameter that gets added.
        paramList.add(tokenPar.build());
        paramList.addAll(Lists.newArrayList(new ParameterBuilder()
                //设置其他参数，如果要设置多个参数，就set多次
                .name("X-Forwarded-Host").description("gateway header")
                .modelRef(new ModelRef("string")).parameterType("header")
                .required(true).defaultValue("tenant-gateway.example").build()));

        // Both apis selectors apply, combined with AND, so a handler is listed only if it lies in
        // the controller package and its class carries @RestController.
        return new Docket(DocumentationType.SWAGGER_2).apiInfo(apiInfo()).select()
                // 为当前主机的指定包下
                .apis(RequestHandlerSelectors.basePackage("com.galsarex.notification.controller"))
                .apis(RequestHandlerSelectors.withClassAnnotation(RestController.class))
                .build().globalOperationParameters(paramList);
    }

    @Bean
    UiConfiguration uiConfig() {
        // Shows how long each request sent from the UI took.
        return UiConfigurationBuilder
                .builder().displayRequestDuration(true)
                .validatorUrl("") //去掉swagger的验证
                .build();
    }

    /**
     * Title and version shown at the top of the UI page.
     */
    private ApiInfo apiInfo() {
        return new ApiInfoBuilder()
                .title("通知中心接口列表")
                .version("1.0.0")
                .build();
    }
}
