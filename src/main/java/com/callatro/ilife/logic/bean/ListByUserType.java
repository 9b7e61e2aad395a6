package com.callatro.ilife.logic.bean;

/**
 * One choice of the identity list (item_user_type).
 */
public class ListByUserType {
    private UserType userType;

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
