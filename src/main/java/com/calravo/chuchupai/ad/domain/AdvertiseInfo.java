/*
 * A serializable bean for one splash ad: its id, image URL, keep time, start and end times, a
 * Wi-Fi-only flag, and the template and query used when the ad is tapped.
 */
package com.calravo.chuchupai.ad.domain;

import java.io.Serializable;

public class AdvertiseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String img_url;
    private int keep_time;
    /**
     * Start and end times are longs while keep_time is an int; none of them are range-checked
     * here.
     */
    private long start_time;
    private long end_time;
    private boolean onlyWifi;
    /**
     * AdPresenter skips routing when this is empty; otherwise it sends it, together with query, in
     * the bundle of the route it opens.
     */
    private String template;
    private String query;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getKeep_time() {
        return keep_time;
    }

    public void setKeep_time(int keep_time) {
        this.keep_time = keep_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
