/*
 * Holds a url string and two ints, set through the no-arg constructor and setters or all at once
 * through the three-argument constructor.
 */
package com.solvoto.solvoto_android_sdk.config.server;

/**
 * One replacement entry returned by the GalveDexConfigV2 lookups.
 */
public class ReplaceConfig {
    private String url;
    private int mode;
    private int times;

    public ReplaceConfig() {

    }

    public ReplaceConfig(String url, int mode, int times) {
        this.url = url;
        this.mode = mode;
        this.times = times;
    }

    public int getMode() {
        return mode;
    }

    public int getTimes() {
        return times;
    }

    public String getUrl() {
        return url;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // An entry built with the no-arg constructor prints as "url: null, mode: 0, times: 0".
        return "url: "+this.url+", mode: "+this.mode+", times: "+this.times;
    }
}
