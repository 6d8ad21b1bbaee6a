/*
 * Holds two strings and one int, filled through setters or all at once through the three-argument
 * constructor.
 */
package com.solvoto.solvoto_android_sdk.config.server;

public class AdvertConfig {

    private String treasure;
    private String lucky;
    private int intCd;

    public AdvertConfig() {

    }

    public int getIntCd() {
        return intCd;
    }

    public String getLucky() {
        return lucky;
    }

    public String getTreasure() {
        return treasure;
    }

    public void setIntCd(int intCd) {
        this.intCd = intCd;
    }

    public void setLucky(String lucky) {
        this.lucky = lucky;
    }

    public void setTreasure(String treasure) {
        this.treasure = treasure;
    }

    /**
     * One shared instance holding "INT", "RV" and 0. Its setters are public, so changing it
     * changes the default everywhere it is used.
     */
    public static final AdvertConfig DEFAULT_CONFIG=new AdvertConfig("INT","RV",0);

    public AdvertConfig(String treasure, String lucky, int intCd) {
        this.treasure = treasure;
        this.lucky = lucky;
        this.intCd = intCd;
    }
}
