/*
 * Holds the figures and option lists for the cash-out web page. WebBridge.getCashConfig fills an
 * instance and turns it into JSON. The nested Item type describes one option with a name, two
 * image references, a price and a value, all kept as strings.
 */
package com.solvoto.solvoto_android_sdk.web;

import java.util.ArrayList;
import java.util.List;

public class CashPageConfig {

    /**
     * Both lists start empty rather than null, so a caller can add through getCashItems or
     * getCoinItems without setting a list first. A setter call replaces the list object itself.
     */
    private List<Item> cashItems = new ArrayList<>();
    private List<Item> coinItems = new ArrayList<>();
    private int cashRvCount;
    /**
     * Upper bound shown next to cashRvCount. getCashConfig sets it to 50 while the status is 0 or
     * 1 and to 24 after that.
     */
    private int cashRvCountMax;
    private int cashStatus;
    private long coin;
    /**
     * getCashConfig fills this by dividing the user's stored figure by 100, so 1234 becomes 12.34.
     */
    private double cash;

    public double getCash() {
        return cash;
    }

    public List<Item> getCashItems() {
        return cashItems;
    }

    public int getCashRvCount() {
        return cashRvCount;
    }

    public int getCashRvCountMax() {
        return cashRvCountMax;
    }

    public int getCashStatus() {
        return cashStatus;
    }

    public long getCoin() {
        return coin;
    }

    public List<Item> getCoinItems() {
        return coinItems;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public void setCashItems(List<Item> cashItems) {
        this.cashItems = cashItems;
    }

    public void setCashRvCount(int cashRvCount) {
        this.cashRvCount = cashRvCount;
    }

    public void setCashRvCountMax(int cashRvCountMax) {
        this.cashRvCountMax = cashRvCountMax;
    }

    public void setCashStatus(int cashStatus) {
        this.cashStatus = cashStatus;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public void setCoinItems(List<Item> coinItems) {
        this.coinItems = coinItems;
    }

    public static class Item {

        private String cornerImg;
        private String img;
        private String name;
        private String price;
        private String value;

        /**
         * The empty constructor lets an Item be created blank and then filled through the setters.
         */
        public Item() {
        }

        public String getCornerImg() {
            return cornerImg;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getValue() {
            return value;
        }

        public void setCornerImg(String cornerImg) {
            this.cornerImg = cornerImg;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Arguments come in the order name, img, price, value, cornerImg, which differs from the
         * field order above. Every call in getCashConfig relies on this order.
         */
        public Item(String name, String img, String price, String value, String cornerImg) {
            this.name = name;
            this.img = img;
            this.price = price;
            this.value = value;
            this.cornerImg = cornerImg;
        }
    }

}
