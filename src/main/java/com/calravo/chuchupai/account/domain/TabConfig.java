/*
 * A serializable bean describing one tab: its position, title and subtitle, a template and query,
 * a module name, and the icon names for the plain and checked states. It holds plain values only,
 * with getters and setters and no checks.
 */
package com.calravo.chuchupai.account.domain;

import java.io.Serializable;

public class TabConfig implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or passed instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0, and the strings stay null, when nothing sets them.
     */
    private int position;
    private String title;
    private String subTitle;
    private String template;
    private String query;
    private String module;
    private String icon_name;
    private String checked_icon_name;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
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

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getChecked_icon_name() {
        return checked_icon_name;
    }

    public void setChecked_icon_name(String checked_icon_name) {
        this.checked_icon_name = checked_icon_name;
    }
}
