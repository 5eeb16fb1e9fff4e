/*
 * Holds a single rendered string, exposed through a getter and never set here.
 */
package com.draverix.career.MVP.Model.quoteModels;

public class ContentModel {
    private String rendered;

    public String getRendered() {
        return rendered;
    }

}
