/*
 * Holds switches and per-count text tables, and picks replacement text for the current player's
 * next display. A lookup applies when its all-replace flag is 1 or the player's hash-bit group is
 * 1. It then uses the player's stored count plus one as the key, without changing that count.
 */
package com.solvoto.solvoto_android_sdk.config.server;

import com.solvoto.solvoto_android_sdk.User.SolvotoUser;

import java.util.HashMap;
import java.util.Map;

import user.UserHolder;

public class GalveDexConfig {
    private int galveDexOpen;
    private int galveDexAllOpen;

    private int intAllReplace;
    private int rvAllReplace;

    private Map<Integer,String> intReplace;
    private Map<Integer,String> rvReplace;

    /**
     * Both replace flags start off and both tables start empty, so lookups return "" until flags
     * or tables are set. galveDexOpen and galveDexAllOpen are only stored and returned here.
     */
    public GalveDexConfig() {
        this.galveDexOpen=20000;
        this.galveDexAllOpen=1;

        this.intAllReplace=0;
        this.rvAllReplace=0;
        this.intReplace=new HashMap<>();
        this.rvReplace=new HashMap<>();

    }

    public int getGalveDexAllOpen() {
        return galveDexAllOpen;
    }

    public int getGalveDexOpen() {
        return galveDexOpen;
    }

    public int getIntAllReplace() {
        return intAllReplace;
    }

    public Map<Integer, String> getIntReplace() {
        return intReplace;
    }

    public String getIntReplaceContent(){
        SolvotoUser user= UserHolder.currentUser;
        // The flag is checked first, so with intAllReplace set to 1 divide2 is skipped, but
        // UserHolder.currentUser must still be non-null. Example: an adIntCount of 2 reads key 3.
        if(this.intAllReplace==1||user.divide2()==1){
            int ic=user.getAdIntCount();
            String text=this.intReplace.get(ic+1);
            if(text!=null){
                return text;
            }
        }

        // Returns empty text, not null, both for a player outside the group and for a missing key,
        // so callers cannot tell the two apart.
        return "";
    }

    public int getRvAllReplace() {
        return rvAllReplace;
    }

    public Map<Integer, String> getRvReplace() {
        return rvReplace;
    }

    public String getRvReplaceContent(){
        SolvotoUser user= UserHolder.currentUser;
        // Uses divide3, a different hash bit than the interstitial lookup, so one player can get
        // replacements for one kind and not the other.
        if(this.rvAllReplace==1||user.divide3()==1){
            int rc=user.getAdRvCount();
            String text=this.rvReplace.get(rc+1);
            if(text!=null){
                return text;
            }
        }

        return "";
    }

    public void setGalveDexAllOpen(int galveDexAllOpen) {
        this.galveDexAllOpen = galveDexAllOpen;
    }

    public void setGalveDexOpen(int galveDexOpen) {
        this.galveDexOpen = galveDexOpen;
    }

    public void setIntAllReplace(int intAllReplace) {
        this.intAllReplace = intAllReplace;
    }

    public void setIntReplace(Map<Integer, String> intReplace) {
        this.intReplace = intReplace;
    }

    public void setRvAllReplace(int rvAllReplace) {
        this.rvAllReplace = rvAllReplace;
    }

    public void setRvReplace(Map<Integer, String> rvReplace) {
        this.rvReplace = rvReplace;
    }

    /**
     * Shared instance built by the no-arg constructor; its public setters and mutable maps change
     * the default for every user of it.
     */
    public static final GalveDexConfig DEFAULT_CONFIG=new GalveDexConfig();

}
