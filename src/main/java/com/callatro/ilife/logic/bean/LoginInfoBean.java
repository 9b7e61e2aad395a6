package com.callatro.ilife.logic.bean;

/**
 * Reply type named by the legacy email login (RegisterLogic.login, never called); nothing reads
 * its content.
 */
public class LoginInfoBean {
}
