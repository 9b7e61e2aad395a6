/*
 * Wraps one country number string, given at construction and replaceable through its setter.
 */
package com.callatro.ilife.logic.bean;

public class AreaEvent {
    private String countryNumber;
    public AreaEvent( String countryNumber ) {
        this.countryNumber=countryNumber;
    }
    public String getCountryNumber() {
        return countryNumber;
    }

    public void setCountryNumber(String countryNumber) {
        this.countryNumber = countryNumber;
    }
}
