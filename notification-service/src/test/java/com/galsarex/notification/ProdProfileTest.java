/*
 * Boots the whole service under the prod profile on a random port and checks that a message posted
 * over HTTP is stored and can be listed back. The nested test configuration runs rabbitmqctl to
 * replace the broker user with the name and password held by the connection factory, and it waits
 * for the prod listener container factory bean before doing so. The test method first asserts that
 * prod registers no token controller and no Swagger Docket. It then posts a message, polls the
 * database until the receiver row appears, and reads the SINGLE page. DirtiesContext discards this
 * prod context after the class.
 */
package com.galsarex.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galsarex.notification.controller.TokenController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.DependsOn;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.annotation.DirtiesContext;

import springfox.documentation.spring.web.plugins.Docket;

/**
 * The prod profile against the local RabbitMQ. The broker password that UserUtils derives is signed
 * with the secret and the time it is made, so the broker user is added once the service has made it,
 * before the listener connects. No x-userinfo header is sent: the default user info stands in.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.profiles.active=prod", "rabbit.access-key=LTAItest", "rabbit.access-secret=secret", "rabbit.owner-id=42",
        "xforce.tenant_security.starter.interceptors.default_user_info={\"id\":2001}"})
@DirtiesContext
class ProdProfileTest {

    @Autowired
    TestRestTemplate rest;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    ApplicationContext context;

    @Test
    void prodSendsThroughTheDerivedBrokerUserWithoutSwaggerOrTokens() {
        // A count of zero is asserted, rather than a lookup by type, which would throw when the
        // bean is absent.
        assertEquals(0, context.getBeanNamesForType(TokenController.class).length);
        assertEquals(0, context.getBeanNamesForType(Docket.class).length);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The receiver id equals the id in the default user info, which every request here runs
        // as, so the later listing as that user can include the message.
        String messageInfo = "{\"scope\":\"SINGLE\",\"receiverIds\":[2001],\"title\":\"prod\"}";
        rest.postForObject("/messages?appId=7&tenantId=9", new HttpEntity<>(messageInfo, headers), Map.class);
        // The post's answer is ignored, and the message row is written after it returns, so the
        // test polls until the join of message_info and receiver_relation finds it.
        NotificationServiceApplicationTest.await(() -> jdbc.queryForObject(
                "select count(*) from message_info m join receiver_relation r on r.msg_id = m.id where m.title = 'prod' and r.receiver_id = 2001", Long.class) > 0);
        // The page sits under "result"; the first entry of its messages must be the one just
        // posted.
        Map<String, Object> page = (Map<String, Object>) rest.getForObject("/messages?appId=7&tenantId=9&queryType=SINGLE", Map.class).get("result");
        assertEquals("prod", ((List<Map<String, Object>>) page.get("messages")).get(0).get("title"));
    }

    @TestConfiguration
    static class BrokerUser {
        /**
         * DependsOn makes this bean wait until rabbitListenerContainerFactoryProd has been built,
         * so the user is recreated only after that point.
         */
        @Bean
        @DependsOn("rabbitListenerContainerFactoryProd")
        String brokerUser(CachingConnectionFactory connectionFactory) throws Exception {
            String user = connectionFactory.getUsername();
            // Deleting first lets add_user succeed when a user of that name is left from an
            // earlier run; exit codes are not checked, so a failed delete is passed over.
            rabbitmqctl("delete_user", user);
            // The password is read back from the underlying client factory, so the broker gets the
            // exact value the service will log in with.
            rabbitmqctl("add_user", user, connectionFactory.getRabbitConnectionFactory().getPassword());
            // The three patterns grant configure, write and read on every resource name.
            rabbitmqctl("set_permissions", user, ".*", ".*", ".*");
            return user;
        }

        private static void rabbitmqctl(String... args) throws Exception {
            // -q drops informational output; inheritIO sends the tool's output to the test
            // console, and waitFor blocks until it exits, so the three steps run in order.
            List<String> command = new java.util.ArrayList<>(Arrays.asList("rabbitmqctl", "-q"));
            command.addAll(Arrays.asList(args));
            new ProcessBuilder(command).inheritIO().start().waitFor();
        }
    }
}
