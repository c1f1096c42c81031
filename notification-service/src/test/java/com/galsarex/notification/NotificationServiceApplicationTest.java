/*
 * Drives the notification service end to end over HTTP and checks the effects in its tables and
 * Redis keys. Sends are saved on another thread and then move per-user or per-app marks; has-new
 * compares with those marks; list, detail, mark-read and delete work on the caller's receiver
 * rows; tenant limits are seeded at start and reset by a scheduled job. Each test starts from
 * truncated tables, deleted keys and one fixed sender grant, and waits with await polling wherever
 * work is asynchronous.
 */
package com.galsarex.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.test.annotation.DirtiesContext;

/**
 * The message endpoints over HTTP against the local MariaDB, Redis and RabbitMQ: tenant 9, app 7,
 * users 1001 and 1002, and sender 5, who may send both kinds of global message.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@DirtiesContext
class NotificationServiceApplicationTest {

    /**
     * Same text as BaseResponse.SUCCESS_CODE; every successful reply carries it in code.
     */
    static final String OK = "NTCTZZ0001";

    @Autowired
    TestRestTemplate rest;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    StringRedisTemplate redis;

    @Autowired
    NotificationServiceApplication application;

    /**
     * Lets a test find the daily job and run it at once instead of waiting for its trigger.
     */
    @Autowired
    ScheduledTaskHolder scheduler;

    /**
     * Empties every table and key pattern so ids, counts and marks from an earlier test cannot
     * leak in; last_system* matches both the global mark and each app's mark.
     */
    @BeforeEach
    void clean() {
        for (String table : Arrays.asList("message_info", "message_tag", "receiver_relation", "global_msg_config", "tenant_config")) {
            jdbc.execute("truncate table " + table);
        }
        for (String pattern : Arrays.asList("lastId_*", "last_system*", "limit_*")) {
            redis.delete(redis.keys(pattern));
        }
        jdbc.update("insert into global_msg_config (user_id, type) values (5, 'GLOBAL'), (5, 'APP_GLOBAL')");
    }

    @Test
    void sendSingleSavesTheMessageForEachReceiverAndSpendsTheTenantLimit() {
        assertEquals(OK, send("{\"scope\":\"SINGLE\",\"receiverIds\":[1001,1002],\"tags\":[\"a\",\"b\"],\"title\":\"t\"}").get("code"));
        // No tenant_config row exists, so the limit starts at the 100000 default and two receivers
        // spend two: 100000 - 2 = 99998.
        awaitValue("limit_9", "99998");
        long id = jdbc.queryForObject("select id from message_info where scope = 'SINGLE' and title = 't'", Long.class);
        assertEquals(2, count("message_tag where msg_id = " + id));
        assertEquals(2, count("receiver_relation where msg_id = " + id + " and app_id = 7 and tenant_id = 9 and receiver_id in (1001, 1002)"));
        // Each receiver's mark, keyed lastId_<user>_<tenant>_<app>, is set to the new message's
        // id.
        awaitValue("lastId_1001_9_7", id + "");
        awaitValue("lastId_1002_9_7", id + "");
    }

    @Test
    void sendSystemMessagesSavesRowsForTheAppsAndEveryoneWithoutSpendingTheLimit() {
        send("{\"scope\":\"APP_GLOBAL\",\"senderId\":5,\"receiverAppIds\":[7,8],\"title\":\"apps\"}");
        // A null value waits only for the key to exist; last_system_8 appearing shows the
        // APP_GLOBAL send has been handled.
        awaitValue("last_system_8", null);
        send("{\"scope\":\"GLOBAL\",\"senderId\":5,\"title\":\"all\"}");
        awaitValue("last_system", null);
        long appsId = jdbc.queryForObject("select id from message_info where scope = 'APP_GLOBAL'", Long.class);
        assertEquals(appsId + "", redis.opsForValue().get("last_system_7"));
        // APP_GLOBAL rows keep app and tenant at zero and put the receiving app in receiver_id.
        assertEquals(2, count("receiver_relation where msg_id = " + appsId + " and app_id = 0 and tenant_id = 0 and receiver_id in (7, 8)"));
        assertEquals(1, count("receiver_relation r join message_info m on m.id = r.msg_id where m.scope = 'GLOBAL' and r.receiver_id = 0"));
        // System sends create no limit key, so they spend nothing.
        assertNull(redis.opsForValue().get("limit_9"));
    }

    @Test
    void sendIsRefusedWithTheReason() {
        assertEquals("发送个人消息接收人不能为空!", send("{\"scope\":\"SINGLE\"}").get("message"));
        assertEquals("发送全局消息发送人不能为空!", send("{\"scope\":\"GLOBAL\"}").get("message"));
        // Sender 6 has no global_msg_config row, so it is refused even with receiving apps given.
        assertEquals("发送人id = [6] 没有权限发送全局消息", send("{\"scope\":\"APP_GLOBAL\",\"senderId\":6,\"receiverAppIds\":[7]}").get("message"));
        // Sender 5 passes the permission check but names no receiving app.
        assertEquals("发送产线全局消息时接收产线id不能为空", send("{\"scope\":\"APP_GLOBAL\",\"senderId\":5}").get("message"));
        // A limit of 1 against two receivers refuses the whole send, so no message_info row exists
        // after all five refusals.
        redis.opsForValue().set("limit_9", "1");
        assertEquals("本次发送消息数量超过当日可用数量!", send("{\"scope\":\"SINGLE\",\"receiverIds\":[1001,1002]}").get("message"));
        assertEquals(0, count("message_info"));
    }

    @Test
    void hasNewComparesWithTheUsersMarkOrTheAppsThenTheGlobalMark() {
        // The reply is true when the mark exceeds lastMsgId: mark 5 gives true for 4 and false for
        // 5; user 1002 has no mark, so even 0 gives false.
        redis.opsForValue().set("lastId_1001_9_7", "5");
        assertEquals(true, hasNew("SINGLE", 4, 1001));
        assertEquals(false, hasNew("SINGLE", 5, 1001));
        assertEquals(false, hasNew("SINGLE", 0, 1002));
        // SYSTEM compares with the app's mark, here 5 for app 7.
        redis.opsForValue().set("last_system_7", "5");
        assertEquals(true, hasNew("SYSTEM", 4, 1002));
        assertEquals(false, hasNew("SYSTEM", 5, 1002));
        // A global mark of 6 then makes 5 new even though app 7's mark equals it.
        redis.opsForValue().set("last_system", "6");
        assertEquals(true, hasNew("SYSTEM", 5, 1002));
    }

    @Test
    void listPagesTheUsersOwnMessagesOrTheAppsSystemMessages() {
        // Setup: first to 1001, second to 1001 and 1002, one APP_GLOBAL message to app 7 and one
        // GLOBAL; 1001 then reads second, leaving only first unread.
        sendAndWait("{\"scope\":\"SINGLE\",\"receiverIds\":[1001],\"tags\":[\"a\"],\"title\":\"first\"}");
        long second = sendAndWait("{\"scope\":\"SINGLE\",\"receiverIds\":[1001,1002],\"tags\":[\"b\"],\"title\":\"second\"}");
        sendAndWait("{\"scope\":\"APP_GLOBAL\",\"senderId\":5,\"receiverAppIds\":[7],\"title\":\"app 7\"}");
        sendAndWait("{\"scope\":\"GLOBAL\",\"senderId\":5,\"title\":\"all\"}");
        call(HttpMethod.PUT, "/messages/" + second + "/status?tenantId=9", 1001L);

        Map<String, Object> page = result(call(HttpMethod.GET, "/messages?appId=7&tenantId=9&queryType=SINGLE", 1001L));
        // Small JSON numbers parse into the map as Integer, hence int literals; total counts only
        // 1001's two SINGLE messages.
        assertEquals(2, page.get("total"));
        assertEquals(1, page.get("unreadCount"));
        assertEquals(Arrays.asList("second", "first"), titles(page));
        // Page 2 of size 1 skips one row, giving the older message.
        assertEquals(Collections.singletonList("first"), titles(result(call(HttpMethod.GET, "/messages?appId=7&tenantId=9&queryType=SINGLE&pageNo=2&pageSize=1", 1001L))));
        assertEquals(Collections.singletonList("second"), titles(result(call(HttpMethod.GET, "/messages?appId=7&tenantId=9&queryType=SINGLE&tag=b", 1001L))));
        // sortBy=status puts unread first ahead of read second.
        assertEquals(Arrays.asList("first", "second"), titles(result(call(HttpMethod.GET, "/messages?appId=7&tenantId=9&queryType=SINGLE&sortBy=status", 1001L))));
        assertEquals(Collections.singletonList("second"), titles(result(call(HttpMethod.GET, "/messages?appId=7&tenantId=9&queryType=SINGLE", 1002L))));
        // App 7's system list holds its APP_GLOBAL message and the GLOBAL one, newest first; app 8
        // sees only GLOBAL.
        assertEquals(Arrays.asList("all", "app 7"), titles(result(call(HttpMethod.GET, "/messages?appId=7&tenantId=9&queryType=SYSTEM", 1002L))));
        assertEquals(Collections.singletonList("all"), titles(result(call(HttpMethod.GET, "/messages?appId=8&tenantId=9&queryType=SYSTEM", 1002L))));
        // Without x-userinfo the user cannot be resolved and the list is refused.
        assertEquals("获取当前用户失败!", call(HttpMethod.GET, "/messages?appId=7&tenantId=9&queryType=SINGLE", null).get("message"));
    }

    @Test
    void detailGivesTagsAndTheReadersStatusToReceiversOnly() {
        long id = sendAndWait("{\"scope\":\"SINGLE\",\"receiverIds\":[1001],\"tags\":[\"a\",\"b\"],\"title\":\"t\"}");
        Map<String, Object> detail = result(call(HttpMethod.GET, "/messages/" + id + "?tenantId=9", 1001L));
        assertEquals(Arrays.asList("a", "b"), detail.get("tags"));
        assertEquals(0, detail.get("status"));
        String notFound = "messageId = [" + id + "] not found!";
        // A user holding no row for the message gets the same not-found reply as a missing id.
        assertEquals(notFound, call(HttpMethod.GET, "/messages/" + id + "?tenantId=9", 1002L).get("message"));
        assertEquals("messageId = [0] not found!", call(HttpMethod.GET, "/messages/0?tenantId=9", 1001L).get("message"));
    }

    @Test
    void markReadSetsTheReadersStatusAndReadTime() {
        long id = sendAndWait("{\"scope\":\"SINGLE\",\"receiverIds\":[1001],\"title\":\"t\"}");
        assertEquals(OK, call(HttpMethod.PUT, "/messages/" + id + "/status?tenantId=9", 1001L).get("code"));
        Map<String, Object> detail = result(call(HttpMethod.GET, "/messages/" + id + "?tenantId=9", 1001L));
        assertEquals(1, detail.get("status"));
        assertTrue(detail.get("readTime") != null);
        // Marking read also needs the caller's own row, which 1002 lacks.
        assertEquals("messageId = [" + id + "] not found!", call(HttpMethod.PUT, "/messages/" + id + "/status?tenantId=9", 1002L).get("message"));
    }

    @Test
    void deleteRemovesTheUsersRowsAndMovesTheMarkToTheNewestLeft() {
        long older = sendAndWait("{\"scope\":\"SINGLE\",\"receiverIds\":[1001],\"title\":\"older\"}");
        long newer = sendAndWait("{\"scope\":\"SINGLE\",\"receiverIds\":[1001,1002],\"title\":\"newer\"}");
        // sendAndWait only waits for 1001's mark to exist, which the older send already set, so
        // wait for the newer id itself.
        awaitValue("lastId_1001_9_7", newer + "");
        // The list newer,0 deletes one row, since 0 matches none; the mark falls back to older,
        // and 1002's row stays.
        assertEquals("成功删除 [1] 条消息", call(HttpMethod.DELETE, "/messages?appId=7&tenantId=9&msgIds=" + newer + ",0", 1001L).get("message"));
        assertEquals(older + "", redis.opsForValue().get("lastId_1001_9_7"));
        assertEquals(1, count("receiver_relation where msg_id = " + newer));
        call(HttpMethod.DELETE, "/messages?appId=7&tenantId=9&msgIds=" + older, 1001L);
        // With no message left the mark key is removed altogether.
        assertFalse(redis.hasKey("lastId_1001_9_7"));
    }

    @Test
    void limitsAreSeededAtStartWhereAbsent() throws Exception {
        jdbc.update("insert into tenant_config (tenant_id, message_count) values (9, 50), (10, 60)");
        redis.opsForValue().set("limit_10", "3");
        // Re-running start-up seeds limit_9 from its row and leaves limit_10 at 3, since seeding
        // only fills absent keys.
        application.run();
        assertEquals("50", redis.opsForValue().get("limit_9"));
        assertEquals("3", redis.opsForValue().get("limit_10"));
    }

    @Test
    void dailyJobResetsExistingLimitsOnly() {
        jdbc.update("insert into tenant_config (tenant_id, message_count) values (9, 50), (10, 60)");
        redis.opsForValue().set("limit_9", "1");
        redis.opsForValue().set("limit_11", "2");
        // Finds the task whose method is updateTenantConfig and runs it on this thread; get fails
        // the test if no such task exists.
        scheduler.getScheduledTasks().stream()
                .map(task -> task.getTask().getRunnable())
                .filter(runnable -> ((ScheduledMethodRunnable) runnable).getMethod().getName().equals("updateTenantConfig"))
                .findFirst().get().run();
        // The job resets only keys already present: limit_9 takes its configured 50, limit_11 has
        // no row and takes the 100000 default, and limit_10 stays absent despite its row.
        assertEquals("50", redis.opsForValue().get("limit_9"));
        assertEquals("100000", redis.opsForValue().get("limit_11"));
        assertFalse(redis.hasKey("limit_10"));
    }

    @Test
    void apiDocsListTheMessageEndpointsWithTheGatewayHeaders() {
        Map<String, Map<String, Map<String, Object>>> paths =
                (Map<String, Map<String, Map<String, Object>>>) rest.getForObject("/v2/api-docs", Map.class).get("paths");
        // Sums operations over every path; six matches the six MessageApi methods, with the token
        // helper left out.
        assertEquals(6, paths.values().stream().mapToInt(Map::size).sum());
        assertFalse(paths.containsKey("/messages/user-toke"));
        String parameters = paths.get("/messages").get("post").get("parameters").toString();
        assertTrue(parameters.contains("name=x-userinfo") && parameters.contains("name=X-Forwarded-Host"));
        assertEquals(200, rest.getForEntity("/swagger-ui.html", String.class).getStatusCodeValue());
    }

    /**
     * Posts as app 7 in tenant 9 with no x-userinfo header, returning the raw JSON reply as a map.
     */
    private Map<String, Object> send(String messageInfo) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForObject("/messages?appId=7&tenantId=9", new HttpEntity<>(messageInfo, headers), Map.class);
    }

    /**
     * Sends and waits for the listener to save it; returns the new message's id.
     */
    private long sendAndWait(String messageInfo) {
        long before = count("message_info");
        assertEquals(OK, send(messageInfo).get("code"));
        // A new message_info row alone is not enough: the receiver rows of the newest id must
        // exist before tests read them.
        await(() -> count("message_info") > before && count("receiver_relation r where r.msg_id = (select max(id) from message_info)") > 0);
        long id = jdbc.queryForObject("select max(id) from message_info", Long.class);
        // the SINGLE marks are written after the rows, on another thread
        await(() -> !messageInfo.contains("SINGLE") || redis.opsForValue().get("lastId_1001_9_7") != null);
        return id;
    }

    private Object hasNew(String queryType, long lastMsgId, long userId) {
        return call(HttpMethod.GET, "/messages/has-new?appId=7&tenantId=9&queryType=" + queryType + "&lastMsgId=" + lastMsgId, userId).get("result");
    }

    private Map<String, Object> call(HttpMethod method, String path, Long userId) {
        HttpHeaders headers = new HttpHeaders();
        // A null user sends no x-userinfo header, letting a test call as nobody.
        if (userId != null) {
            headers.set("x-userinfo", token(userId));
        }
        return rest.exchange(path, method, new HttpEntity<>(headers), Map.class).getBody();
    }

    private String token(long userId) {
        // Asks the service's user-toke endpoint for the x-userinfo value of the given user id,
        // read from result.
        return (String) rest.postForObject("/messages/user-toke", Collections.singletonMap("id", userId), Map.class).get("result");
    }

    private static Map<String, Object> result(Map<String, Object> response) {
        return (Map<String, Object>) response.get("result");
    }

    private static Object titles(Map<String, Object> page) {
        return ((List<Map<String, Object>>) page.get("messages")).stream().map(message -> message.get("title")).collect(java.util.stream.Collectors.toList());
    }

    private long count(String from) {
        // Takes a table with any join or where clause after from, e.g. message_tag where msg_id =
        // 3.
        return jdbc.queryForObject("select count(*) from " + from, Long.class);
    }

    private void awaitValue(String key, String value) {
        // A null value waits for the key to exist with any value.
        await(() -> value == null ? redis.hasKey(key) : value.equals(redis.opsForValue().get(key)));
    }

    static void await(BooleanSupplier condition) {
        // Polls every 50 ms for up to 10 seconds, checking the condition before the deadline so a
        // last-moment success still passes; an interrupt ends the wait with IllegalStateException.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
