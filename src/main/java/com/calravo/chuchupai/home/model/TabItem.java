/*
 * Holds one tab's title, page url and stat_url as plain strings. Unset values read as null and
 * nothing is checked.
 */
package com.calravo.chuchupai.home.model;

import java.io.Serializable;

public class TabItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String url;
    /**
     * The underscore carries into getStat_url and setStat_url, so any mapping by bean property
     * name uses that spelling.
     */
    private String stat_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStat_url() {
        return stat_url;
    }

    public void setStat_url(String stat_url) {
        this.stat_url = stat_url;
    }
}
