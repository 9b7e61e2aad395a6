package com.callatro.ilife.logic.bean;

import cn.nineox.xframework.base.BaseBean;

/**
 * A conversation record shown by item_conversation_record; observable because its binding
 * watches it.
 */
public class ChatRecordBean extends BaseBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
