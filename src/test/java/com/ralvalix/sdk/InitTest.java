package com.ralvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvalix.SdkTestBase;

import org.junit.Test;

import sdkapi.SdkApiServer;

public class InitTest extends SdkTestBase {

    @Test
    public void initWithPermissionsGrantedActivatesAndReportsOaid() {
        initSdk("0");
        assertTrue(game.events.toString(), game.events.get(0).startsWith("onGetOaid:true,"));
        assertEquals("1001", SdkApiServer.requests("activate").get(0).get("game_code"));
    }
}
