/*
 * Holds one rating option as three strings, a name, an id and a count, all null until set. The
 * count is text, so callers must parse it before comparing or summing.
 */
package com.callavel.pojo;

public class RatingPojo {
    private String ratingName,ratingId,ratingcount;

    public String getRatingName() {
        return ratingName;
    }

    public void setRatingName(String ratingName) {
        this.ratingName = ratingName;
    }

    public String getRatingId() {
        return ratingId;
    }

    public void setRatingId(String ratingId) {
        this.ratingId = ratingId;
    }

    public String getRatingcount()
    {
        return ratingcount;
    }

    public void setRatingcount(String ratingcount)
    {
        this.ratingcount = ratingcount;
    }
}
