/*
 * Covers two pieces of the app's core. A login saved through APPDataPersistent must still be read
 * after AppLoginData.instance is replaced, and must be gone after logout.
 * RequestData.OKHttpgetjson must pass a response with code zero to onSuccess, and pass both a
 * refusal and a failed connection to onFailure with a non-empty "msg".
 */
package com.callatro.ilife.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.callatro.ilife.StandIns;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.AppLoginData;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.HttpRequest.RequestData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void loginIsKeptAcrossARestartAndClearedByLogout() {
        NewLoginInfoBean bean = new NewLoginInfoBean();
        bean.setToken("t-1");
        bean.setEmail("ann@example.com");
        APPDataPersistent.getInstance().setLoginInfoBean(bean);
        AppLoginData.instance = new AppLoginData(); // a new process reads the prefs file
        assertEquals("t-1", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        APPDataPersistent.getInstance().logout();
        // After logout, a fresh instance reads a null token from the prefs file.
        AppLoginData.instance = new AppLoginData();
        assertNull(APPDataPersistent.getInstance().getLoginInfoBean().getToken());
    }

    @Test
    public void requestDataTakesCodeZeroAsSuccessAndAnythingElseAsFailure() {
        StandIns.start();
        List<String> seen = new ArrayList<>();
        RequestData.CallBackResult record = new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject json) {
                // The entry records whether the success JSON carried a "data" array.
                seen.add("ok " + (json.optJSONArray("data") != null));
            }

            @Override
            public void onFailure(JSONObject json) {
                seen.add("fail " + json.optString("msg"));
            }
        };
        RequestData.OKHttpgetjson(new Request.Builder().url(Const.GET_HOME_PAGE_DATA).build(), record);
        // Each request waits for its result before the next one starts, so the entries in seen
        // follow the request order.
        StandIns.waitFor("home page answer", () -> seen.size() == 1);
        // An unknown token, "nobody", must be refused with a failure and a message.
        RequestData.OKHttpgetjson(new Request.Builder().url(Const.URL_EQUIPMENT_LIST).addHeader("token", "nobody").build(), record);
        StandIns.waitFor("refusal", () -> seen.size() == 2);
        // Port 1 on the loopback address gets no answer, so this is a network error that must
        // still reach onFailure.
        RequestData.OKHttpgetjson(new Request.Builder().url("http://127.0.0.1:1/").build(), record);
        StandIns.waitFor("network error", () -> seen.size() == 3);
        assertEquals("ok true", seen.get(0));
        // A length over 5 means that "msg" was not empty.
        assertTrue(seen.get(1), seen.get(1).startsWith("fail ") && seen.get(1).length() > 5);
        assertTrue(seen.get(2), seen.get(2).startsWith("fail "));
        assertFalse(seen.get(2).equals("fail "));
    }
}
