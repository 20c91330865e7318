/*
 * Covers real-name queries in both modes. In official mode, getRealNameInfo needs a logged-in uid
 * and answers from GameConfig.realNameBind. In channel mode it asks the channel, whose callback
 * posts the data to the server's "user_rn_record" and passes the result on to the game. Once a
 * result is recorded, a later query is answered without the channel.
 */
package com.ralvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvalix.SdkTestBase;
import com.ralvalix.constant.GameConfig;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import sdkapi.SdkApiServer;

public class RealNameTest extends SdkTestBase {

    @Test
    public void officialModeAnswersFromStoredRealName() {
        initSdk("0");
        SDKEntry.getSdkInstance().getRealNameInfo(activity, game);
        // Without a uid, the query only shows the login hint and sends no answer.
        assertEquals(string("yyrh_login2pay"), lastToast());
        assertFalse(game.has("onLoadRealNameMsg"));

        // logged in, as LoginHandler leaves it after a server login
        GameConfig.uid = "10000";
        // With a uid but no bound value, the answer is "false," with an empty id; once
        // realNameBind is set to "rn7", the answer becomes "true,rn7".
        SDKEntry.getSdkInstance().getRealNameInfo(activity, game);
        GameConfig.realNameBind = "rn7";
        SDKEntry.getSdkInstance().getRealNameInfo(activity, game);
        // Events 0 and 1 come from init, OAID and then success, so the two answers sit at indices
        // 2 and 3.
        assertEquals(Arrays.asList("onLoadRealNameMsg:false,", "onLoadRealNameMsg:true,rn7"),
                game.events.subList(2, 4));
    }

    @Test
    public void channelRealNameIsRecordedWithServer() {
        initSdk("1");
        SDKEntry.getSdkInstance().login(activity, game);
        await(() -> game.has("onLoginSuccess"));
        game.events.clear();
        SDKEntry.getSdkInstance().getRealNameInfo(activity, game);
        // a reply that is not JSON records nothing and answers not real-named
        SdkApiServer.set("answer.user_rn_record", "<html>502 Bad Gateway</html>");
        SDKEntry.getSdkInstance().tCallBack.onUploadUserRealNameInfo("张三", "110101199001011234");
        // While the server answers with HTML, the real-name result cannot be recorded, so the game
        // is told "false,".
        SDKEntry.getSdkInstance().tCallBack.onGetChannelRealNameCallback(true, "张三", "110101199001011234");
        await(() -> game.has("onLoadRealNameMsg"));
        assertEquals("false,", game.value("onLoadRealNameMsg"));
        SdkApiServer.set("answer.user_rn_record", null);
        game.events.clear();
        // the channel answers with the player's real-name data
        SDKEntry.getSdkInstance().tCallBack.onGetChannelRealNameCallback(true, "张三", "110101199001011234");
        await(() -> game.has("onLoadRealNameMsg"));
        Map<String, String> sent = SdkApiServer.requests("user_rn_record").get(2);
        // The name is sent as report_type and the ID number as sdk_params, together with the
        // logged-in uid; the game then gets "true,rn1".
        assertEquals("张三", sent.get("report_type"));
        assertEquals("110101199001011234", sent.get("sdk_params"));
        assertEquals("10000", sent.get("uid"));
        assertEquals("true,rn1", game.value("onLoadRealNameMsg"));

        // once recorded, the SDK answers without asking the channel
        SDKEntry.getSdkInstance().getRealNameInfo(activity, game);
        // the channel reports no real name
        SDKEntry.getSdkInstance().tCallBack.onGetChannelRealNameCallback(false, "", "");
        // The second "true,rn1" comes from getRealNameInfo alone, and the false callback
        // afterwards is still passed on as "false,".
        assertEquals(Arrays.asList("onLoadRealNameMsg:true,rn1", "onLoadRealNameMsg:true,rn1",
                "onLoadRealNameMsg:false,"), game.events);
    }
}
