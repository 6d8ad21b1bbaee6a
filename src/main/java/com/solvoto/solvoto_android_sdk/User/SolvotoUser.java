/*
 * Keeps one player's profile and counters, and can rebuild them from a loose map by passing each
 * present key through the matching setter, so loading a map also rewrites those keys in the prefs
 * store. The divide methods split players into groups using single bits of the id's hash code, and
 * the config classes use divide2 and divide3 to decide who gets replacement content.
 * getInstallDays turns the stored first-use time and the server clock into a day count. Call setId
 * before any divide method, setIt before getInstallDays and setPiece before getPieceArray, or
 * those methods hit a null field.
 */
package com.solvoto.solvoto_android_sdk.User;

import concurrent.PrefsHelper;
import timesync.ServerClock;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Holds the player's state. Every setter writes the field, copies the value into map under the
 * same key, and saves it under that key in the "solvoto_user_info" prefs. Map and prefs therefore
 * reflect only values that went through a setter.
 */
public class SolvotoUser {
    private String id;                  //用户id
    private int openCount;               //累计打开app次数
    private int guideClickCount;        //点击新手指引次数
    private int playCount;              //累计玩的局数
    private int adIntLoadCount;          //请求插屏广告次数
    private int adRvLoadCount;          //请求激励视频广告次数
    private int adIntCount;             //插屏广告展示次数
    private int adRvCount;              //激励视频广告展示次数
    private String it;                  //用户首次使用时间（格式：MM/dd/yyyy HH:mm:ss）
    private String llt;                 //最后登录时间
    private String campaign;            //广告系列变量
    private String adset;               //广告组变量
    private List<Integer> piece;         //当前关卡图块数
    private int pLev;                   //process关卡数
    private int card;                   //阶段礼包领取序号
    private long coin;                   //当前金币
    private long cash;                   //当前现金值
    private int cashStatus;             //现金领取状态
    private int reviewStatus;           //审核状态
    private int cashRvCount;            //提现激励视频展示次数
    private int life;                   //当前生命
    private int uLev;                   //user等级
    private int freeActivityTimes;      //免费活动次数
    private String ct;                  //toponCampaignType
    private String mediaSource;         //toponMediaSource
    private String site;                //toponSite
    private String iv;                  //initVersion

    /**
     * Starts empty and fills only through setters. It holds piece as JSON text rather than as the
     * list the field holds, so the map can be fed back into the map constructor.
     */
    private Map<String,Object> map=new HashMap<>();


    //按id哈希分组：返回0或1
    public int divide1(){
        // Tests bit 0 of the hash: 5 gives 1 and 4 gives 0. Negative hashes work too, since -3 & 1
        // is 1. Throws NullPointerException if id was never set.
        int hash=id.hashCode();
        return hash&1;
    }
    //按id哈希分组：返回0或1
    public int divide2(){
        int hash=id.hashCode();
        // Masks bit 1 and shifts it down: hash 6 (binary 110) gives 1 and hash 5 (binary 101)
        // gives 0. Because it reads a different bit, a player's result here need not match divide1
        // or divide3.
        return (hash&2)>>1;
    }
    //按id哈希分组：返回0或1
    public int divide3(){
        int hash=id.hashCode();
        // Example: hash 8 or 12 has bit 3 set and gives 1; hash 7 gives 0. Only bit 3 is tested.
        return (hash&8)>>3;
    }

    /**
     * Leaves every field at its default, with an empty map and nothing written to prefs. id stays
     * null, so the divide methods fail until setId runs.
     */
    public SolvotoUser() {

    }

    public int getAdIntCount() {
        return adIntCount;
    }

    public int getAdIntLoadCount() {
        return adIntLoadCount;
    }

    public int getAdRvCount() {
        return adRvCount;
    }

    public int getAdRvLoadCount() {
        return adRvLoadCount;
    }

    public String getAdset() {
        return adset;
    }

    public String getCampaign() {
        return campaign;
    }

    public int getCard() {
        return card;
    }

    public long getCash() {
        return cash;
    }

    public int getCashRvCount() {
        return cashRvCount;
    }

    public int getCashStatus() {
        return cashStatus;
    }

    public long getCoin() {
        return coin;
    }

    public String getCt() {
        return ct;
    }

    public int getFreeActivityTimes() {
        return freeActivityTimes;
    }

    public int getGuideClickCount() {
        return guideClickCount;
    }

    public String getId() {
        return id;
    }

    public int getInstallDays() {
        // it must already hold text in exactly this month/day/year hour:minute:second pattern, or
        // parsing fails.
        DateTimeFormatter format = DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss");
        // The formatter has no zone, so the time is read in the device's default zone and then cut
        // back to midnight. The count therefore turns over at local midnight, not 24 hours after
        // first use.
        DateTime installDate=DateTime.parse(it,format).withTimeAtStartOfDay();
        // Elapsed time is measured against ServerClock.serverMillis, not the device clock.
        long milliSec=ServerClock.serverMillis-installDate.getMillis();
        long dayMilliSec=24*3600*1000;
        // Adding 1 makes the first-use day day 1. Example: first use at 22:00 and server time
        // 10:00 the next day gives 34 hours since that midnight; 34/24 is 1, so the result is 2. A
        // server time before that midnight gives a negative value that truncates toward zero, so
        // -10 hours also yields 1.
        return (int) (milliSec/dayMilliSec+1);
    }

    public String getIt() {
        return it;
    }

    public String getIv() {
        return iv;
    }

    public int getLife() {
        return life;
    }

    public String getLlt() {
        return llt;
    }

    /**
     * Returns the live map itself; changes made through it reach neither the fields nor the prefs.
     */
    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Swaps in the caller's map without touching fields or prefs. Later setters write into that
     * map, so values set before the swap are absent from it unless the caller's map already had
     * them.
     */
    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public int getOpenCount() {
        return openCount;
    }

    /**
     * Returns the stored list itself, so edits to it change the field but not the JSON copy that
     * setPiece put in map and prefs.
     */
    public List<Integer> getPiece() {
        return piece;
    }

    public int[] getPieceArray(){
        // Unboxes each element into a new array, so [3, 5] becomes {3, 5}. A null list or a null
        // element throws NullPointerException.
        int[] pieceArray=new int[piece.size()];
        for(int i=0;i<piece.size();i++){
            pieceArray[i]=piece.get(i);
        }

        return pieceArray;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public String getSite() {
        return site;
    }

    public int getpLev() {
        return pLev;
    }

    public int getuLev() {
        return uLev;
    }

    /**
     * GalveDexConfigV2.getIntReplaceContent also advances this count and looks up replacements with
     * count + 1.
     */
    public void setAdIntCount(int adIntCount) {
        this.adIntCount = adIntCount;
        map.put("adIntCount",adIntCount);
        PrefsHelper.saveInt("solvoto_user_info","adIntCount",adIntCount);
    }

    public void setAdIntLoadCount(int adIntLoadCount) {
        this.adIntLoadCount = adIntLoadCount;
        map.put("adIntLoadCount",adIntLoadCount);
        PrefsHelper.saveInt("solvoto_user_info","adIntLoadCount",adIntLoadCount);
    }

    /**
     * GalveDexConfigV2.getRvReplaceContent also advances this count and looks up replacements with
     * count + 1.
     */
    public void setAdRvCount(int adRvCount) {
        this.adRvCount = adRvCount;
        map.put("adRvCount",adRvCount);
        PrefsHelper.saveInt("solvoto_user_info","adRvCount",adRvCount);
    }

    public void setAdRvLoadCount(int adRvLoadCount) {
        this.adRvLoadCount = adRvLoadCount;
        map.put("adRvLoadCount",adRvLoadCount);
        PrefsHelper.saveInt("solvoto_user_info","adRvLoadCount",adRvLoadCount);
    }

    public void setAdset(String adset) {
        this.adset = adset;
        map.put("adset",adset);
        PrefsHelper.saveString("solvoto_user_info","adset",adset);
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
        map.put("campaign",campaign);
        PrefsHelper.saveString("solvoto_user_info","campaign",campaign);
    }

    public void setCard(int card) {
        this.card = card;
        map.put("card",card);
        PrefsHelper.saveInt("solvoto_user_info","card",card);
    }

    public void setCash(long cash) {
        this.cash = cash;
        map.put("cash",cash);
        PrefsHelper.saveLong("solvoto_user_info","cash",cash);
    }

    public void setCashRvCount(int cashRvCount) {
        this.cashRvCount = cashRvCount;
        map.put("cashRvCount",cashRvCount);
        PrefsHelper.saveInt("solvoto_user_info","cashRvCount",cashRvCount);
    }

    public void setCashStatus(int cashStatus) {
        this.cashStatus = cashStatus;
        map.put("cashStatus",cashStatus);
        PrefsHelper.saveInt("solvoto_user_info","cashStatus",cashStatus);
    }

    public void setCoin(long coin) {
        this.coin = coin;
        map.put("coin",coin);
        PrefsHelper.saveLong("solvoto_user_info","coin",coin);
    }

    public void setCt(String ct) {
        this.ct = ct;
        map.put("ct",ct);
        PrefsHelper.saveString("solvoto_user_info","ct",ct);
    }

    public void setFreeActivityTimes(int freeActivityTimes) {
        this.freeActivityTimes = freeActivityTimes;
        map.put("freeActivityTimes",freeActivityTimes);
        PrefsHelper.saveInt("solvoto_user_info","freeActivityTimes",freeActivityTimes);
    }

    public void setGuideClickCount(int guideClickCount) {
        this.guideClickCount = guideClickCount;
        map.put("guideClickCount",guideClickCount);
        PrefsHelper.saveInt("solvoto_user_info","guideClickCount",guideClickCount);
    }

    /**
     * The divide methods hash this value, so changing it can move the player into other groups.
     */
    public void setId(String id) {
        this.id = id;
        map.put("id",id);
        PrefsHelper.saveString("solvoto_user_info","id",id);
    }

    /**
     * getInstallDays parses this string, so it must follow the MM/dd/yyyy HH:mm:ss pattern.
     */
    public void setIt(String it) {
        this.it = it;
        map.put("it",it);
        PrefsHelper.saveString("solvoto_user_info","it",it);
    }

    public void setIv(String iv) {
        this.iv = iv;
        map.put("iv",iv);
        PrefsHelper.saveString("solvoto_user_info","iv",iv);
    }

    public void setLife(int life) {
        this.life = life;
        map.put("life",life);
        PrefsHelper.saveInt("solvoto_user_info","life",life);
    }

    public void setLlt(String llt) {
        this.llt = llt;
        map.put("llt",llt);
        PrefsHelper.saveString("solvoto_user_info","llt",llt);
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
        map.put("mediaSource",mediaSource);
        PrefsHelper.saveString("solvoto_user_info","mediaSource",mediaSource);
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
        map.put("openCount",openCount);
        PrefsHelper.saveInt("solvoto_user_info","openCount",openCount);
    }

    public void setPiece(List<Integer> piece) {
        this.piece = piece;
        // Saves the list as JSON text in both map and prefs, so [1,2,3] is stored as "[1,2,3]";
        // the map constructor turns it back with JSON.parseArray.
        String pieceJson = JSON.toJSONString(piece);
        map.put("piece",pieceJson);
        PrefsHelper.saveString("solvoto_user_info","piece",pieceJson);
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
        map.put("playCount",playCount);
        PrefsHelper.saveInt("solvoto_user_info","playCount",playCount);
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
        map.put("reviewStatus",reviewStatus);
        PrefsHelper.saveInt("solvoto_user_info","reviewStatus",reviewStatus);
    }

    public void setSite(String site) {
        this.site = site;
        map.put("site",site);
        PrefsHelper.saveString("solvoto_user_info","site",site);
    }

    public void setpLev(int pLev) {
        this.pLev = pLev;
        map.put("pLev",pLev);
        PrefsHelper.saveInt("solvoto_user_info","pLev",pLev);
    }

    public void setuLev(int uLev) {
        this.uLev = uLev;
        map.put("uLev",uLev);
        PrefsHelper.saveInt("solvoto_user_info","uLev",uLev);
    }

    /**
     * Copies only keys whose value is non-null; missing keys keep their default and are not
     * written to prefs. Numbers are read through toString, so 1200 and "1200" both work, but 12.0
     * becomes "12.0" and Integer.valueOf or Long.valueOf throw NumberFormatException. A null map
     * leaves the same state as the no-arg constructor.
     */
    public SolvotoUser(Map userMap) {
        if(userMap!=null){
            Object userId = userMap.get("id");
            if(userId!=null){
                // Each setter saves as soon as it runs. If a later key fails to parse, the keys
                // before it are already in prefs while the constructor throws.
                this.setId(userId.toString());
            }
            Object userIt = userMap.get("it");
            if(userIt!=null){
                this.setIt(userIt.toString());
            }
            Object userLlt = userMap.get("llt");
            if(userLlt!=null){
                this.setLlt(userLlt.toString());
            }
            Object userIv = userMap.get("iv");
            if(userIv!=null){
                this.setIv(userIv.toString());
            }
            Object userCash = userMap.get("cash");
            if(userCash!=null){
                this.setCash(Long.valueOf(userCash.toString()));
            }
            Object userCoin = userMap.get("coin");
            if(userCoin!=null){
                this.setCoin(Long.valueOf(userCoin.toString()));
            }
            Object userPiece = userMap.get("piece");
            if(userPiece!=null){
                // Expects JSON array text such as "[2,4]", which is what setPiece puts in the map,
                // so a map taken from getMap round-trips through this constructor.
                this.setPiece(JSON.parseArray(userPiece.toString(),Integer.class));
            }
            Object userLife = userMap.get("life");
            if(userLife!=null){
                // Values outside the int range, such as "3000000000", throw here, while cash and
                // coin above accept the wider long range.
                this.setLife(Integer.valueOf(userLife.toString()));
            }
            Object userPlev = userMap.get("pLev");
            if(userPlev!=null){
                this.setpLev(Integer.valueOf(userPlev.toString()));
            }
            Object userUlev = userMap.get("uLev");
            if(userUlev!=null){
                this.setuLev(Integer.valueOf(userUlev.toString()));
            }
            Object userCard = userMap.get("card");
            if(userCard!=null){
                this.setCard(Integer.valueOf(userCard.toString()));
            }
            Object adIntCount = userMap.get("adIntCount");
            if(adIntCount!=null){
                this.setAdIntCount(Integer.valueOf(adIntCount.toString()));
            }
            Object adRvCount = userMap.get("adRvCount");
            if(adRvCount!=null){
                this.setAdRvCount(Integer.valueOf(adRvCount.toString()));
            }
            Object playCount = userMap.get("playCount");
            if(playCount!=null){
                this.setPlayCount(Integer.valueOf(playCount.toString()));
            }
            Object openCount = userMap.get("openCount");
            if(openCount!=null){
                this.setOpenCount(Integer.valueOf(openCount.toString()));
            }
            Object guideClickCount = userMap.get("guideClickCount");
            if(guideClickCount!=null){
                this.setGuideClickCount(Integer.valueOf(guideClickCount.toString()));
            }
            Object adIntLoadCount = userMap.get("adIntLoadCount");
            if(adIntLoadCount!=null){
                this.setAdIntLoadCount(Integer.valueOf(adIntLoadCount.toString()));
            }
            Object adRvLoadCount = userMap.get("adRvLoadCount");
            if(adRvLoadCount!=null){
                this.setAdRvLoadCount(Integer.valueOf(adRvLoadCount.toString()));
            }
            Object cashStatus = userMap.get("cashStatus");
            if(cashStatus!=null){
                this.setCashStatus(Integer.valueOf(cashStatus.toString()));
            }
            Object cashRvCount = userMap.get("cashRvCount");
            if(cashRvCount!=null){
                this.setCashRvCount(Integer.valueOf(cashRvCount.toString()));
            }
            Object freeActivityTimes = userMap.get("freeActivityTimes");
            if(freeActivityTimes!=null){
                this.setFreeActivityTimes(Integer.valueOf(freeActivityTimes.toString()));
            }
            Object reviewStatus = userMap.get("reviewStatus");
            if(reviewStatus!=null){
                this.setReviewStatus(Integer.valueOf(reviewStatus.toString()));
            }
            Object mediaSource = userMap.get("mediaSource");
            if(mediaSource!=null){
                this.setMediaSource(mediaSource.toString());
            }
            Object site = userMap.get("site");
            if(site!=null){
                this.setSite(site.toString());
            }
            Object campaign = userMap.get("campaign");
            if(campaign!=null){
                this.setCampaign(campaign.toString());
            }
            Object adset = userMap.get("adset");
            if(adset!=null){
                this.setAdset(adset.toString());
            }
            Object ct = userMap.get("ct");
            if(ct!=null){
                this.setCt(ct.toString());
            }
        }
    }
}
