package com.amap.api.services.help;

/**
 * Stand-in for AMap's InputtipsQuery: the keyword of an input-tips request (the stand-in's
 * places are all in one city).
 */
public class InputtipsQuery {
    private final String keyword;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Ignored here; AMap then keeps only tips in the query's city.
     */
    public void setCityLimit(boolean cityLimit) {
    }
}
