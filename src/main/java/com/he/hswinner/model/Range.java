package com.he.hswinner.model;

/**
 * Holds the update check's answer: the latest and the forced version codes with the download url and
 * the description. Nothing checks that the forced code is not above the latest.
 */
public class Range {
    private int latestVersionCode, forceVersionCode;
    private String url, description;

    // Getters and setters
    public int getLatestVersionCode() { return latestVersionCode; }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLatestVersionCode(int latestVersionCode) { this.latestVersionCode = latestVersionCode; }
    public int getForceVersionCode() { return forceVersionCode; }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForceVersionCode(int forceVersionCode) { this.forceVersionCode = forceVersionCode; }
    public String getUrl() { return url; }
    public String getDescription() { return description; }
}
