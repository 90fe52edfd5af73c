/*
 * Serializable data holder for a dialog: a title, an array of button labels and a list of
 * ActionInfo entries, each with button, tamplate and query strings.
 */
package com.calravo.chuchupai.domain;

import java.io.Serializable;
import java.util.List;

public class DialogFromWebBean implements Serializable {

    private static final long serialVersionUID = 6481879850231929002L;

    private String title;
    private String[] buttons;
    private List<ActionInfo> todo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this bean.
     */
    public String[] getButtons() {
        return buttons;
    }

    public void setButtons(String[] buttons) {
        this.buttons = buttons;
    }

    public List<ActionInfo> getTodo() {
        return todo;
    }

    public void setTodo(List<ActionInfo> todo) {
        this.todo = todo;
    }

    /**
     * Non-static inner class, so each ActionInfo is tied to an enclosing DialogFromWebBean and
     * needs one to be created. Java serialization writes that outer object along with it.
     */
    public class ActionInfo implements Serializable {
        private static final long serialVersionUID = -3137703082627340423L;
        private String button;
        private String tamplate;
        private String query;

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getTamplate() {
            return tamplate;
        }

        public void setTamplate(String tamplate) {
            this.tamplate = tamplate;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

    }
}
