package com.wellatec.textphoto.model;

/**
 * A tool of the editor's bars; the icon's drawable id also identifies the tool.
 */
public class ToolItem {
    private String name;
    private int icon;

    public ToolItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
