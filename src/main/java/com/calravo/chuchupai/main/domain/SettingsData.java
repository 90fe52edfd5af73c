/*
 * Models the settings reply that shapes the main screen: a load page, tab configuration with an
 * optional skin, and three header entries for customer service, search and shop cart. Every type
 * here is a Serializable bean with getters, setters and a toString, so the whole tree can go into
 * a Bundle as one value, as the presenter does when it builds web tab arguments. Setters store the
 * references they are given, so nested lists and objects are shared with the caller, not copied.
 */
package com.calravo.chuchupai.main.domain;

import com.calravo.chuchupai.domain.base.BaseData;

import java.io.Serializable;
import java.util.List;

public class SettingsData extends BaseData implements Serializable {
    private static final long serialVersionUID = -8060785790217077068L;
    /**
     * All object fields start null, and the getters return null for any part the reply left out.
     */
    private LoadPage loadPage;
    private TabInfo tab_info;
    /**
     * The three header entries share one shape: an image address plus a template and query pair,
     * the same pair a tab item carries to choose and parameterize its page.
     */
    private RightItemData customer_service;
    private RightItemData search;
    private RightItemData shop_cart;

    public LoadPage getLoadPage() {
        return loadPage;
    }

    public RightItemData getShop_cart() {
        return shop_cart;
    }

    public void setShop_cart(RightItemData shop_cart) {
        this.shop_cart = shop_cart;
    }

    public RightItemData getCustomer_service() {
        return customer_service;
    }

    public void setCustomer_service(RightItemData customer_service) {
        this.customer_service = customer_service;
    }

    public RightItemData getSearch() {
        return search;
    }

    public void setSearch(RightItemData search) {
        this.search = search;
    }

    public void setLoadPage(LoadPage loadPage) {
        this.loadPage = loadPage;
    }

    public TabInfo getTab_info() {
        return tab_info;
    }

    public void setTab_info(TabInfo tab_info) {
        this.tab_info = tab_info;
    }

    /**
     * Each nested object is printed through its own toString, so printing the settings prints the
     * whole tree, and null parts appear as "null".
     */
    @Override
    public String toString() {
        return "SettingsData{" +
                "loadPage=" + loadPage +
                ", tab_info=" + tab_info +
                ", customer_service=" + customer_service +
                ", search=" + search +
                ", shop_cart=" + shop_cart +
                '}';
    }

    /**
     * Groups the bottom-tab list with the skin description, both null until set.
     */
    public static class TabInfo implements Serializable {
        private static final long serialVersionUID = -6657959841446427353L;
        private Skin skin;
        /**
         * Tab entries are kept in the list's own order; the setter stores the caller's list
         * itself.
         */
        private List<TabItem> bottom_tab;

        public TabInfo.Skin getSkin() {
            return skin;
        }

        public void setSkin(TabInfo.Skin skin) {
            this.skin = skin;
        }

        public List<TabItem> getBottom_tab() {
            return bottom_tab;
        }

        public void setBottom_tab(List<TabItem> bottom_tab) {
            this.bottom_tab = bottom_tab;
        }

        /**
         * The skin is printed after the tab list, the reverse of the field order.
         */
        @Override
        public String toString() {
            return "TabInfo{" +
                    "bottom_tab=" + bottom_tab +
                    ", skin=" + skin +
                    '}';
        }

        /**
         * Describes one bottom tab: a numeric id and title, a template and query that choose and
         * parameterize its page, a module name, and the names of its normal and checked icons.
         */
        public static class TabItem implements Serializable {
            private static final long serialVersionUID = 2251982650092735617L;
            /**
             * The id is a primitive int, so a tab without one reads as 0, not null.
             */
            private int id;
            private String title;
            private String template;
            private String query;
            private String module;
            private String icon_name;
            private String checked_icon_name;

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

            public String getModule() {
                return module;
            }

            public void setModule(String module) {
                this.module = module;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            /**
             * Both icon names are left out of this string, so log output does not show which icons
             * a tab uses.
             */
            @Override
            public String toString() {
                return "TabItem{" +
                        "id=" + id +
                        ", title='" + title + '\'' +
                        ", template='" + template + '\'' +
                        ", query='" + query + '\'' +
                        ", module='" + module + '\'' +
                        '}';
            }
        }

        /**
         * Unlike the other nested types, Skin is an inner class, so each instance belongs to an
         * enclosing TabInfo instance and can only be created through one.
         */
        public class Skin implements Serializable {
            private static final long serialVersionUID = 6966237945443870689L;
            /**
             * Stores a download location and an md5 string; this class only holds them and checks
             * neither.
             */
            private String download;
            private String md5;
            /**
             * The two time bounds are longs that default to 0; this class fixes no unit and does
             * not compare them.
             */
            private long begin_time;
            private long end_time;
            /**
             * The flag's getter uses the boolean form isOnly_wifi, not getOnly_wifi.
             */
            private boolean only_wifi;

            public String getDownload() {
                return download;
            }

            public void setDownload(String download) {
                this.download = download;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public long getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(long begin_time) {
                this.begin_time = begin_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }

            public boolean isOnly_wifi() {
                return only_wifi;
            }

            public void setOnly_wifi(boolean only_wifi) {
                this.only_wifi = only_wifi;
            }

            @Override
            public String toString() {
                return "Skin{" +
                        "download='" + download + '\'' +
                        ", md5='" + md5 + '\'' +
                        ", begin_time=" + begin_time +
                        ", end_time=" + end_time +
                        ", only_wifi=" + only_wifi +
                        '}';
            }
        }
    }

    /**
     * One header entry: an image address plus the template and query pair that says what opening
     * it shows.
     */
    public static class RightItemData implements Serializable {
        private static final long serialVersionUID = 6100072946862098750L;
        private String img_url;
        private String template;
        private String query;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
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

        /**
         * Prints all three fields, quoting each string, so an absent value shows as 'null'.
         */
        @Override
        public String toString() {
            return "RightItemData{" +
                    "img_url='" + img_url + '\'' +
                    ", template='" + template + '\'' +
                    ", query='" + query + '\'' +
                    '}';
        }
    }
}
