/*
 * Empty type with no fields; only its class distinguishes it.
 */
package com.callatro.ilife.logic.bean;

public class TokenLoginEvent {
    public TokenLoginEvent(){
    }

}
