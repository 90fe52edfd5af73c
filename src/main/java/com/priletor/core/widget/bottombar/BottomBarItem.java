package com.priletor.core.widget.bottombar;

import android.graphics.drawable.Drawable;

/**
 * Settings of one bottom bar tab: icons and title colours for the checked and normal states,
 * title, title text size (sp) and the gap between icon and title (dp).
 */
public class BottomBarItem {

    private Drawable checkedIcon;
    private Drawable normalIcon;
    private String title;
    private String checkedColor;
    private String normalColor;
    private int textSize = 12;
    private int iconPadding;

    public Drawable getCheckedIcon() {
        return checkedIcon;
    }

    public void setCheckedIcon(Drawable checkedIcon) {
        this.checkedIcon = checkedIcon;
    }

    public Drawable getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(Drawable normalIcon) {
        this.normalIcon = normalIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Title colour when checked, as "#rrggbb". */
    public String getCheckedColor() {
        return checkedColor;
    }

    public void setCheckedColor(String checkedColor) {
        this.checkedColor = checkedColor;
    }

    /** Title colour when not checked, as "#rrggbb". */
    public String getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = normalColor;
    }

    /** Title text size in sp. */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** Gap between icon and title in dp. */
    public int getIconPadding() {
        return iconPadding;
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
    }
}
