/*
 * Applies the same group and count rules as GalveDexConfig, but the tables hold ReplaceConfig
 * entries and a miss returns null. A hit saves the new count back through SolvotoUser, so
 * successive calls walk forward through the keys. It also carries two page strings that are only
 * stored and returned.
 */
package com.solvoto.solvoto_android_sdk.config.server;

import com.solvoto.solvoto_android_sdk.User.SolvotoUser;

import java.util.HashMap;
import java.util.Map;

import user.UserHolder;

public class GalveDexConfigV2 {
    private int galveDexOpen;
    private int galveDexAllOpen;

    private int intAllReplace;
    private int rvAllReplace;
    private Map<Integer, ReplaceConfig> intReplace;
    private Map<Integer, ReplaceConfig> rvReplace;

    private String activityPage;
    private String cashPage;

    public static final GalveDexConfigV2 DEFAULT_CONFIG = new GalveDexConfigV2();

    /**
     * activityPage and cashPage are left null.
     */
    public GalveDexConfigV2() {
        this.galveDexOpen = 20000;
        this.galveDexAllOpen = 1;

        this.intAllReplace = 0;
        this.rvAllReplace = 0;
        this.intReplace = new HashMap<>();
        this.rvReplace = new HashMap<>();
    }

    /**
     * Returns the same shared instance each time, so changes to it are seen by every caller.
     */
    public static GalveDexConfigV2 getDefaultConfig() {
        return DEFAULT_CONFIG;
    }

    public String getActivityPage() {
        return activityPage;
    }

    public int getGalveDexAllOpen() {
        return galveDexAllOpen;
    }

    public int getGalveDexOpen() {
        return galveDexOpen;
    }

    public String getCashPage() {
        return cashPage;
    }

    public int getIntAllReplace() {
        return intAllReplace;
    }

    public Map<Integer, ReplaceConfig> getIntReplace() {
        return intReplace;
    }

    /**
     * Unlike GalveDexConfig, a hit here advances and saves adIntCount, so each call moves to the
     * next key. Calling it twice for one display skips an entry.
     */
    public ReplaceConfig getIntReplaceContent() {
        SolvotoUser user = UserHolder.currentUser;
        if (this.intAllReplace == 1 || user.divide2() == 1) {
            // Example: an adIntCount of 4 looks up key 5; on a hit the count becomes 5 and the
            // next call looks up 6.
            int ic = user.getAdIntCount() + 1;
            ReplaceConfig replaceConfig = this.intReplace.get(ic);
            if (replaceConfig != null) {
                user.setAdIntCount(ic);
                return replaceConfig;
            }
        }
        // A miss leaves the count unchanged. If key 3 is absent while key 4 exists, calls stay on
        // 3 and never reach 4 unless something else calls setAdIntCount.
        return null;
    }

    public int getRvAllReplace() {
        return rvAllReplace;
    }

    public Map<Integer, ReplaceConfig> getRvReplace() {
        return rvReplace;
    }

    public ReplaceConfig getRvReplaceContent() {
        SolvotoUser user = UserHolder.currentUser;
        // Uses divide3, as the first version does for this table; with rvAllReplace set to 1,
        // every player qualifies.
        if (this.rvAllReplace == 1 || user.divide3() == 1) {
            int rc = user.getAdRvCount() + 1;
            ReplaceConfig replaceConfig = this.rvReplace.get(rc);
            if (replaceConfig != null) {
                // Goes through the setter, so the advanced count also lands in the user map and
                // prefs.
                user.setAdRvCount(rc);
                return replaceConfig;
            }
        }
        return null;
    }

    public void setActivityPage(String activityPage) {
        this.activityPage = activityPage;
    }

    public void setGalveDexAllOpen(int galveDexAllOpen) {
        this.galveDexAllOpen = galveDexAllOpen;
    }

    public void setGalveDexOpen(int galveDexOpen) {
        this.galveDexOpen = galveDexOpen;
    }

    public void setCashPage(String cashPage) {
        this.cashPage = cashPage;
    }

    public void setIntAllReplace(int intAllReplace) {
        this.intAllReplace = intAllReplace;
    }

    /**
     * The table is used as given; a null map makes later lookups throw once the group check
     * passes.
     */
    public void setIntReplace(Map<Integer, ReplaceConfig> intReplace) {
        this.intReplace = intReplace;
    }

    public void setRvAllReplace(int rvAllReplace) {
        this.rvAllReplace = rvAllReplace;
    }

    public void setRvReplace(Map<Integer, ReplaceConfig> rvReplace) {
        this.rvReplace = rvReplace;
    }
}
