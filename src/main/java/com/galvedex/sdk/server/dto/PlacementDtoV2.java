/*
 * Carries one placement: its size, the link a click opens, and its list of creatives, along with
 * two nested plain data classes, Creative and ReportInfo. pop walks the creatives round robin with
 * an int cursor held on the object itself, so every caller that shares this instance moves the
 * same rotation forward. GalveDexTest stores this object as JSON in preferences and reads it back
 * as the cached placement.
 */
package com.galvedex.sdk.server.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One placement as the server sends it: the creatives it rotates through and the link a click opens.
 */
public class PlacementDtoV2 {
    private int width;
    private int height;
    private String link;
    /**
     * Starts as an empty list, but setCreatives can replace it with null, and pop allows for that.
     */
    private List<Creative> creatives = new ArrayList<>();
    /**
     * Rotation cursor: it only grows, and pop reduces it modulo the current list size each time.
     */
    private int next;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<Creative> getCreatives() {
        return creatives;
    }

    public void setCreatives(List<Creative> creatives) {
        this.creatives = creatives;
    }

    /**
     * Returns the next creative of the rotation, starting again after the last, or null when there
     * is none.
     */
    public Creative pop() {
        if (creatives == null || creatives.isEmpty()) {
            return null;
        }
        // With three creatives and next at 4, this returns index 1 and leaves next at 5.
        return creatives.get(next++ % creatives.size());
    }

    public static class Creative {
        /**
         * An Integer, so an id can be absent; GalveDexTest unboxes it with an int cast.
         */
        private Integer id;
        private String src;

        public Creative() {
        }

        public Creative(Integer id, String src) {
            this.id = id;
            this.src = src;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

    /**
     * Every field is a String, creativeId included, even though Creative holds its id as an
     * Integer.
     */
    public static class ReportInfo {
        private String event;
        private String creativeId;
        private String sk;
        private String gaid;
        private String v;

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getCreativeId() {
            return creativeId;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public String getSk() {
            return sk;
        }

        public void setSk(String sk) {
            this.sk = sk;
        }

        public String getGaid() {
            return gaid;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}
