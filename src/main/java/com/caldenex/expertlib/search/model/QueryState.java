package com.caldenex.expertlib.search.model;

/**
 * Paging and filter state for one search. It starts on page 0 with hasMore true, so the first page
 * request goes ahead.
 */
public final class QueryState {
    private int pageIndex;
    private String keyword;
    private String district;
    private boolean hasMore;
    private boolean loaded;
    private int sortOrder;
    private String time;
    private String imagePath;

    /**
     * Time is not set here, so getTime returns null until setTime is called, while
     * the image path and district start as empty strings.
     */
    public QueryState() {
        this.pageIndex = 0;
        this.keyword = "";
        this.hasMore = true;
        this.loaded = false;
        this.sortOrder = 0;
        this.district = "";
        this.imagePath = "";
    }

    public final String getTime() {
        return this.time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getImagePath() {
        return this.imagePath;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
