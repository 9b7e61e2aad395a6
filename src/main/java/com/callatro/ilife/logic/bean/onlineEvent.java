/*
 * Empty type with no fields; only its class carries meaning.
 */
package com.callatro.ilife.logic.bean;

public class onlineEvent {
    public onlineEvent( ){
    }

}
