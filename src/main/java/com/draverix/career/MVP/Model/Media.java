/*
 * Gson reads only the media item's source_url into this holder, and the rest of the answer is
 * dropped.
 */
package com.draverix.career.MVP.Model;

import com.google.gson.annotations.SerializedName;

public class Media {
    @SerializedName("source_url")
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }
}
