/*
 * Holds a site id and a soft id, which start as "app_group" and "0" until a setter replaces them.
 */
package com.share.unite.user.bean;

public class Channel {

    private String site_id = "app_group";
    private String soft_id = "0";

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }
}
