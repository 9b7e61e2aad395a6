package com.callatro.ilife.logic.persistent;

import com.callatro.ilife.logic.bean.AppLoginData;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;

/**
 * The stored login. The bean is kept by AppLoginData as JSON under NEWUSER_LOGIN in the
 * "netty_share_date" preferences.
 */
public class APPDataPersistent {

    private static final APPDataPersistent instance = new APPDataPersistent();

    public static APPDataPersistent getInstance() {
        return instance;
    }

    /** Never null: with no stored login an empty bean is returned. */
    public NewLoginInfoBean getLoginInfoBean() {
        return AppLoginData.getinstance().getmLoginInfoBean();
    }

    public void setLoginInfoBean(NewLoginInfoBean bean) {
        AppLoginData.getinstance().setLoginInfoBean(bean);
    }

    /** Writes the held bean back after in-place edits. */
    public void saveLoginInfoBean() {
        AppLoginData.getinstance().saveLoginUserBean();
    }

    public void saveLoginUserBean() {
        AppLoginData.getinstance().saveLoginUserBean();
    }

    public void logout() {
        AppLoginData.getinstance().logout();
    }
}
