/*
 * Checks role reports after a channel login. upLoadRoleInfo maps an upload type to a
 * report_role_type and checks the RoleInfo fields and the creation time. It then posts a
 * "report_role_info" request to the server and passes the role to the channel SDK object under a
 * matching call name. Invalid input sends nothing to either side.
 */
package com.ralvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvalix.SdkTestBase;
import com.ralvalix.constant.RoleInfo;
import com.xipu.msdk.XiPuSDK;

import org.junit.Before;
import org.junit.Test;

import sdkapi.SdkApiServer;

import java.util.Map;

public class RoleInfoUploadTest extends SdkTestBase {

    /**
     * Runs before each test, so every report goes out under a logged-in account.
     */
    @Before
    public void login() {
        initSdk("1");
        SDKEntry.getSdkInstance().login(activity, game);
        await(() -> game.has("onLoginSuccess"));
    }

    /**
     * Fills every field of a role; the creation time is the only value the tests vary.
     */
    private static RoleInfo role(String ctime) {
        RoleInfo info = new RoleInfo();
        info.setRoleId("r7");
        info.setRoleName("Hero");
        info.setRoleLevel("12");
        info.setGender("1");
        info.setServerId("s3");
        info.setServerName("Server 3");
        info.setHasGold("500");
        info.setVipLevel("2");
        info.setRoleCreateTime(ctime);
        info.setPartyName("Guild");
        info.setRolePower("9000");
        info.setPartyId("p1");
        info.setReincarnationCount("0");
        return info;
    }

    /**
     * Waits until at least count reports exist and returns report number count, counting from 1.
     */
    private static Map<String, String> awaitReport(int count) {
        await(() -> SdkApiServer.requests("report_role_info").size() >= count);
        return SdkApiServer.requests("report_role_info").get(count - 1);
    }

    @Test
    public void enterGameAndCreateRoleReachServerAndChannel() {
        SDKEntry.getSdkInstance().upLoadRoleInfo("UPLOADTYPE_ENTERGAME", activity, role("1700000000"));
        Map<String, String> sent = awaitReport(1);
        // Pairs of request key and expected value: role_gold carries setHasGold, role_ctime
        // carries setRoleCreateTime, and UPLOADTYPE_ENTERGAME is sent as "enterGame".
        String[][] expected = {{"role_id", "r7"}, {"role_name", "Hero"}, {"role_level", "12"}, {"server_id", "s3"},
                {"server_name", "Server 3"}, {"vip_level", "2"}, {"role_power", "9000"}, {"role_gold", "500"},
                {"party_id", "p1"}, {"party_name", "Guild"}, {"role_ctime", "1700000000"},
                {"report_role_type", "enterGame"}};
        for (String[] kv : expected) {
            // The key doubles as the failure message, so a mismatch names its field.
            assertEquals(kv[0], kv[1], sent.get(kv[0]));
        }
        // the server stores a role only under a known account: the logged-in one
        await(() -> SdkApiServer.role(sent.get("uid")) != null);
        XiPuSDK xipu = XiPuSDK.getInstance();
        // Entering the game reaches the channel as loginRole, with the gold value passed as the
        // remainder.
        assertEquals("loginRole", xipu.lastRoleCall);
        assertEquals("r7", xipu.lastRole.getRoleid());
        assertEquals("Server 3", xipu.lastRole.getServername());
        assertEquals("500", xipu.lastRole.getRemainder());

        SDKEntry.getSdkInstance().upLoadRoleInfo("UPLOADTYPE_CREATEROLE", activity, role("1700000000"));
        // Creating a role is createRole on both sides, and a level-up is sent to the server as
        // roleUpgrade.
        assertEquals("createRole", awaitReport(2).get("report_role_type"));
        assertEquals("createRole", xipu.lastRoleCall);

        SDKEntry.getSdkInstance().upLoadRoleInfo("UPLOADTYPE_LEVELUP", activity, role("1700000000"));
        assertEquals("roleUpgrade", awaitReport(3).get("report_role_type"));
    }

    @Test
    public void emptyFieldOrBadCtimeSendsNothing() {
        RoleInfo info = role("1700000000");
        // An empty field stops the upload before the channel hears of it.
        info.setVipLevel("");
        SDKEntry.getSdkInstance().upLoadRoleInfo("UPLOADTYPE_ENTERGAME", activity, info);
        assertNull(XiPuSDK.getInstance().lastRoleCall);

        // A nine-digit creation time is refused with a format toast, while the ten-digit value
        // below is accepted.
        SDKEntry.getSdkInstance().upLoadRoleInfo("UPLOADTYPE_ENTERGAME", activity, role("170000000"));
        assertEquals(string("yyrh_ctime_format_error"), lastToast());

        // a valid report afterwards is the only one the server gets
        SDKEntry.getSdkInstance().upLoadRoleInfo("UPLOADTYPE_ENTERGAME", activity, role("1700000001"));
        assertEquals("1700000001", awaitReport(1).get("role_ctime"));
        // Lets pending work run, so a late request from the refused calls would show up in the
        // count.
        idleFor(100);
        assertEquals(1, SdkApiServer.requests("report_role_info").size());
    }
}
