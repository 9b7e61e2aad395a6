package com.callatro.ilife.logic.bean;

/**
 * Posted when the user's device or profile changed. eventList carries the extra of a
 * user-change broadcast; name stays null unless a sender sets it.
 */
public class UserChangeEvent {
    private String name;
    private String eventList;

    public String getName() {
        return name;
    }

    public void setEventList(String eventList) {
        this.eventList = eventList;
    }
}
