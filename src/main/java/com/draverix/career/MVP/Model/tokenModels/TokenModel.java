/*
 * Read-only holder for three strings: a success message, an error text, and an isError flag kept
 * as text rather than a boolean.
 */
package com.draverix.career.MVP.Model.tokenModels;

public class TokenModel {
    private String SuccessMessage;
    private String error;
    private String isError;


    public String getSuccessMessage() {
        return SuccessMessage;
    }

    public String getError() {
        return error;
    }

    public String getIsError() {
        return isError;
    }


}
