/*
 * A helper on a work record, carrying only a user name.
 */
package com.belnoto.family.bean;

public class HelpMateVO {

    private String username;

    public String getUsername() {
        return username;
    }

}
