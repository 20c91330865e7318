/*
 * Drives MainActivity through its buttons under Robolectric and prints the result text, the
 * endpoints the server received and the channel's last pay order id, without asserting anything.
 * click presses a button and polls that step's own answer condition for up to 3 s. collect
 * compares each endpoint's request count with the seen counters, so every new request is added to
 * received once, in the order the steps produce them.
 */
package com.ralleren.yykj.zdxx;

import android.widget.TextView;

import com.ralvalix.SdkTestBase;

import com.xipu.msdk.XiPuSDK;

import org.junit.Test;
import org.robolectric.Robolectric;

import sdkapi.SdkApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the example app in channel mode and prints what it showed and what the server got.
 * Not part of the suite: run with mvn -q test -Dtest=ExampleApp
 */
public class ExampleApp extends SdkTestBase {
    private static final String[] ENDPOINTS = {"activate", "channel_login", "report_role_info", "user_rn_record",
            "recharge_init", "order_query", "pay_notify"};
    private final int[] seen = new int[ENDPOINTS.length];
    private final List<String> received = new ArrayList<>();
    private MainActivity main;
    private TextView result;

    @Test
    public void run() {
        // Set before the activity is built, so the init that the first await waits for already
        // sees it.
        SdkApiServer.set("sdk_login", "1");
        grantPermissions();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        result = main.findViewById(id("result_text"));
        await(() -> result.getText().toString().contains("初始化"));
        click("login_btn", () -> result.getText().toString().contains("登录"));
        click("upload_btn", () -> !SdkApiServer.requests("report_role_info").isEmpty());
        click("user_btn", () -> result.getText().toString().contains("实名"));
        // Pay counts as answered either through the result text or through XiPuSDK recording an
        // order id.
        click("pay_btn", () -> result.getText().toString().contains("支付")
                || XiPuSDK.getInstance().lastPayOrderId != null);
        idleFor(500);
        collect();
        System.out.println("result_text:\n" + result.getText());
        System.out.println("server received: " + received);
        System.out.println("channel pay order: " + XiPuSDK.getInstance().lastPayOrderId);
    }

    private int id(String name) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    /** Clicks a button and waits up to 3 s for its answer. */
    private void click(String name, BooleanSupplier answered) {
        main.findViewById(id(name)).performClick();
        long end = System.currentTimeMillis() + 3000;
        // Unlike await, a timeout here is only printed, so the later steps still run.
        while (!answered.getAsBoolean() && System.currentTimeMillis() < end) {
            idleFor(10);
            collect();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idleFor(100);
        collect();
        System.out.println(name + (answered.getAsBoolean() ? ": answered" : ": no answer in 3 s"));
    }

    /** Appends newly received endpoint names (per-step order). */
    private void collect() {
        for (int i = 0; i < ENDPOINTS.length; i++) {
            // seen[i] carries over between calls, so only requests beyond the last count are
            // added; three requests with seen[i] at 1 add two names.
            for (int n = SdkApiServer.requests(ENDPOINTS[i]).size(); seen[i] < n; seen[i]++) {
                received.add(ENDPOINTS[i]);
            }
        }
    }
}
