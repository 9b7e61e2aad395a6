/*
 * One chat message with a sender identifier, content, direction type, time and a show-time flag.
 * The constructor sets all of them, and setters can change each one later.
 */
package com.callatro.ilife.logic.bean;

public class chatmsg {
    /**
     * NEW_SENT is a third type value, 2, alongside TYPE_SENT 1 and TYPE_RECEIVED 0. The
     * constructor and setType accept any int without checking it.
     */
    public static  final  int NEW_SENT=2;
    public static int getTypeSent() {
        // This method can return TYPE_SENT even though the constant is declared further down,
        // because static constants may be referenced from method bodies before their declaration.
        return TYPE_SENT;
    }

    /**
     * 聊天记录的消息类型：发送消息
     */
    public final static int TYPE_SENT = 1;

    public static int getTypeReceived() {
        return TYPE_RECEIVED;
    }

    /**
     * 聊天记录的消息类型：接受消息
     */
    public final static int TYPE_RECEIVED = 0;

    private String content;

    private int type;
    private String iden;

    /**
     * time is a long with no unit fixed in this class; showTime is stored independently and never
     * derived from it.
     */
    private long time;
    private boolean showTime;

    public chatmsg(String iden, String content, int type,long time,boolean showTime){
        this.content = content;
        this.type = type;
        this.iden = iden;
        this.time = time;
        this.showTime=showTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIden(String iden) {
        this.iden = iden;
    }

    public String getIden() {
        return iden;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
    public boolean getShowTime() {
        return showTime;
    }

}
