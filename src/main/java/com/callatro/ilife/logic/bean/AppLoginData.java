/*
 * Keeps the current NewLoginInfoBean in memory and mirrors it as a fastjson string in shared
 * preferences. Reads load it lazily from storage, setLoginInfoBean writes it through at once, and
 * logout clears both copies.
 */
package com.callatro.ilife.logic.bean;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.netty.SharedPreferencesUtils;

public  class AppLoginData {
    /**
     * Preference key for the serialized bean; logout stores an empty string here.
     */
    private final String KEY = "NEWUSER_LOGIN";

    public static AppLoginData instance = new AppLoginData();

    public static AppLoginData getinstance() {
        return instance;
    }

    private NewLoginInfoBean mLoginInfoBean;

    public void setLoginInfoBean(NewLoginInfoBean bean) {
        mLoginInfoBean = bean;
        String value = JSON.toJSONString(mLoginInfoBean);
        SharedPreferencesUtils.setParam(PluginAPP.getInstance(), KEY, value);
    }

    public NewLoginInfoBean getmLoginInfoBean() {
        // If parsing fails or yields null, a fresh empty bean is used, so this never returns null.
        // That empty bean is not written back to storage.
        if (mLoginInfoBean == null) {
            String value = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), KEY, "");
            try {
                mLoginInfoBean = JSON.parseObject(value, NewLoginInfoBean.class);
            } catch (Exception e) {
            }
            if (mLoginInfoBean == null) {
                mLoginInfoBean = new NewLoginInfoBean();
            }
        }
        return mLoginInfoBean;
    }

    /**
     * Re-persists after callers change the bean in place; does nothing when the in-memory field is
     * null.
     */
    public void saveLoginUserBean() {
        if (mLoginInfoBean != null) {
            setLoginInfoBean(mLoginInfoBean);
        }
    }

    public void logout() {
        mLoginInfoBean = null;
        SharedPreferencesUtils.setParam(PluginAPP.getInstance(), KEY, "");
    }
}
