/*
 * Holds the title, description and download address of an upgrade answer; all three are set once
 * in the constructor and only read afterwards.
 */
package com.ixtano.hc.m;

/**
 * The app/upgrade answer. An empty downloadUrl means no upgrade.
 */
public class UpgradeModel {

    private String title;
    private String description;
    private String downloadUrl;

    public UpgradeModel(String title, String description, String downloadUrl) {
        this.title = title;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
