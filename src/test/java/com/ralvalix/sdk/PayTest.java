/*
 * Checks payment in channel mode against the API server double. pay() first checks for a logged-in
 * user and checks every order field locally. It then sends a "recharge_init" request, and the
 * server's order id and the amount are passed on to the channel SDK object. Closing the web pay
 * page queries the order after a delay, and only a paid order is reported to the ads double. A pay
 * notify from the channel is posted to the server and resent after a failed answer. The helpers
 * wait on request counts, so each test reads the server's request log in order.
 */
package com.ralvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvalix.SdkTestBase;
import com.ralvalix.pay.PayWebDialog;
import com.xipu.msdk.XiPuSDK;

import org.junit.Test;

import sdkapi.SdkApiServer;

import java.util.HashMap;
import java.util.Map;

public class PayTest extends SdkTestBase {

    /**
     * Initialises in channel mode and logs in, which every pay path requires.
     */
    private void login() {
        initSdk("1");
        channelLogin();
    }

    private void channelLogin() {
        SDKEntry.getSdkInstance().login(activity, game);
        await(() -> game.has("onLoginSuccess"));
    }

    /**
     * Returns a new map on each call, so a test can edit one order without changing the next.
     */
    private static HashMap<String, String> payMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("game_no", "cp42");
        map.put("pay_money", "6");
        map.put("server_id", "s3");
        map.put("server_name", "Server 3");
        map.put("role_id", "r7");
        map.put("role_level", "12");
        map.put("role_name", "Hero");
        map.put("", "500"); // role gold, read under the code's hidden key
        map.put("order_desc", "60 gems");
        map.put("productId", "gem60");
        return map;
    }

    /** Pays as a game does and waits for the order the server made. */
    private String pay(HashMap<String, String> map) {
        // Records the earlier recharge_init count, so the wait ends only on the request this call
        // adds.
        int before = SdkApiServer.requests("recharge_init").size();
        SDKEntry.getSdkInstance().pay(map, game, activity);
        await(() -> SdkApiServer.requests("recharge_init").size() > before);
        // The server double's last order id is the one created for this call.
        return SdkApiServer.lastOrderId();
    }

    @Test
    public void channelPayGetsAmountAndServerOrderId() {
        login();
        String orderId = pay(payMap());
        Map<String, String> sent = SdkApiServer.requests("recharge_init").get(0);
        // Some of the game's keys are renamed on the way to the server: game_no becomes
        // cp_order_id, pay_money becomes money and productId becomes product_id; the others keep
        // their names.
        assertEquals("cp42", sent.get("cp_order_id"));
        assertEquals("6", sent.get("money"));
        assertEquals("s3", sent.get("server_id"));
        assertEquals("Server 3", sent.get("server_name"));
        assertEquals("r7", sent.get("role_id"));
        assertEquals("Hero", sent.get("role_name"));
        assertEquals("12", sent.get("role_level"));
        assertEquals("gem60", sent.get("product_id"));
        await(() -> XiPuSDK.getInstance().lastPayOrderId != null);
        // The channel gets the string "6" as the int 6, together with the server's order id rather
        // than the game's "cp42".
        assertEquals(6, XiPuSDK.getInstance().lastPayMoney);
        assertEquals(orderId, XiPuSDK.getInstance().lastPayOrderId);
        // Channel pay reports nothing back through onPay; if it does, the event list is printed in
        // the failure message.
        assertFalse(game.events.toString(), game.has("onPay"));
    }

    @Test
    public void payNeedsLoginAndEveryField() {
        initSdk("1");
        SDKEntry.getSdkInstance().pay(payMap(), game, activity);
        // Paying before login only shows the login hint toast.
        assertEquals(string("yyrh_login2pay"), lastToast());

        channelLogin();
        HashMap<String, String> map = payMap();
        // This order fails the local checks, with a bad game number and no productId, so it sends
        // no request; the count of one below proves it.
        map.put("game_no", "bad");
        map.remove("productId");
        SDKEntry.getSdkInstance().pay(map, game, activity);
        // a full order afterwards is the only one the server gets
        pay(payMap());
        await(() -> XiPuSDK.getInstance().lastPayOrderId != null);
        assertEquals(1, SdkApiServer.requests("recharge_init").size());
        assertEquals("cp42", SdkApiServer.requests("recharge_init").get(0).get("cp_order_id"));
    }

    @Test
    public void webPayPageClosedQueriesOrderAndReportsOnlyPaid() {
        useRecordingAds();
        login();
        // The first order stays unpaid, so closing its page triggers an order query but no
        // paymentFinish.
        String unpaid = pay(payMap());
        dismissPayPage(unpaid);
        assertEquals(unpaid, SdkApiServer.requests("order_query").get(0).get("order_id"));

        String paid = pay(payMap());
        // Marked paid on the server, so the query after this close leads to the only
        // paymentFinish.
        SdkApiServer.markPaid(paid);
        dismissPayPage(paid);
        await(() -> Ads.calls.contains("paymentFinish"));
        // Exactly one paymentFinish across both orders shows that the unpaid order reported
        // nothing.
        assertEquals(1, Ads.calls.stream().filter("paymentFinish"::equals).count());
    }

    @Test
    public void repliesThatAreNotJsonFailThePayAndReportNoPayment() {
        useRecordingAds();
        login();
        // An HTML reply to recharge_init fails the pay with the network error text through
        // onPayFailed.
        SdkApiServer.set("answer.recharge_init", "<html>502 Bad Gateway</html>");
        pay(payMap());
        await(() -> game.has("onPayFailed"));
        assertEquals(string("yyrh_network_error_tip"), game.value("onPayFailed"));

        // Setting null restores the server's normal answer.
        SdkApiServer.set("answer.recharge_init", null);
        String paid = pay(payMap());
        SdkApiServer.markPaid(paid);
        // For a paid order, a non-JSON query answer reports nothing, and the second close with the
        // normal answer reports once, so the total stays at one.
        SdkApiServer.set("answer.order_query", "<html>502 Bad Gateway</html>");
        dismissPayPage(paid);
        SdkApiServer.set("answer.order_query", null);
        dismissPayPage(paid);
        await(() -> Ads.calls.contains("paymentFinish"));
        assertEquals(1, Ads.calls.stream().filter("paymentFinish"::equals).count());
    }

    /**
     * Builds and dismisses a pay page, then steps the clock: no query has gone out after 4900 ms,
     * and one is awaited after a further 100 ms, which pins the delay between those two points.
     */
    private void dismissPayPage(String orderId) {
        int before = SdkApiServer.requests("order_query").size();
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        new PayWebDialog(activity, 0, "https://sdkapi.example/pay.html?order_id=" + orderId, params).dismiss();
        idleFor(4900);
        assertEquals(before, SdkApiServer.requests("order_query").size());
        idleFor(100);
        await(() -> SdkApiServer.requests("order_query").size() > before);
    }

    @Test
    public void payNotifyReportsKnownOrderAndResendsFailure() {
        login();
        String orderId = pay(payMap());
        // Pay notify reports success to this field's callback, so it is set to the recording game
        // callback.
        SDKEntry.getSdkInstance().payCall = game;
        // An unknown order id gets a failed answer, which schedules the resend.
        payNotify("ord404");
        await(() -> SdkApiServer.requests("pay_notify").size() == 1);
        // the failed answer schedules a resend 10 s later: run the clock until it goes
        await(() -> {
            // Each round advances the clock by one second, so the loop reaches the 10 s resend
            // without a fixed total.
            idleFor(1000);
            return SdkApiServer.requests("pay_notify").size() >= 2;
        });
        assertEquals("ord404", SdkApiServer.requests("pay_notify").get(1).get("order_id"));
        assertFalse(game.has("onPaySuccess"));

        // Notify for the order the server created succeeds, and "pay success" reaches the game.
        payNotify(orderId);
        await(() -> game.has("onPaySuccess"));
        assertEquals("pay success", game.value("onPaySuccess"));
    }

    /**
     * Sends a pay notify through the channel callback, carrying only an order id plus a notify URL
     * on the server host.
     */
    private static void payNotify(String orderId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        SDKEntry.getSdkInstance().tCallBack.onPayExtParamCallback(map, "https://sdkapi.example/pay_notify");
    }
}
