/*
 * Holds country, rule and zone strings as mutable fields.
 */
package com.belnoto.family.bean;

public class ZoneBean {
    private String country;
    private String rule;
    private String zone;

    public String getCountry() {
        return country;
    }

    public String getRule() {
        return rule;
    }

    /**
     * Prepends a plus sign to the stored zone, so zone "86" returns "+86" and a null zone gives
     * "+null". setZone stores the value without the sign.
     */
    public String getZone() {
        return "+" + zone;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
