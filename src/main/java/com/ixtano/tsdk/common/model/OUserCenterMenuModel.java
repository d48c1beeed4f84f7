/*
 * Serializable holder for a name, an int icon and an event string, all set once by the constructor
 * and exposed only through getters, since the class has no setters.
 */
package com.ixtano.tsdk.common.model;

import java.io.Serializable;

public class OUserCenterMenuModel implements Serializable {
    private String name;
    private int icon;
    private String event;

    public OUserCenterMenuModel(String name, int icon, String event) {
        this.name = name;
        this.icon = icon;
        this.event = event;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getEvent() {
        return event;
    }
}
