/*
 * Pairs a url with a jump link, both plain strings with a getter and setter, unvalidated and null
 * until set.
 */
package com.callatro.ilife.logic.bean;

public class BannerurlBean {
    private String jumpLink;
    private String url;

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
