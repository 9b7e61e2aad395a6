package com.callatro.ilife.logic.bean;

import cn.nineox.xframework.base.BaseBean;

/**
 * A chat line shown by item_chat_1; observable because its binding watches it.
 */
public class ChatBean extends BaseBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
