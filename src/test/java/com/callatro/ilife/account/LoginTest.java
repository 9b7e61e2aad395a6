package com.callatro.ilife.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.callatro.ilife.StandIns;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void rightPasswordOpensMainAndStoresTheLogin() {
        Intent main = StandIns.signIn("ann@example.com", "secret1", "CZ1001-0001");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("ann@example.com", APPDataPersistent.getInstance().getLoginInfoBean().getEmail());
    }
}
