/*
 * Holds the signed-in user's names, email and meta fields as Gson reads them from the users/me
 * answer. ProfileActivity shows these values in its form fields.
 */
package com.draverix.career.MVP.Model.userModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so it can travel in Intent extras to the profile screen.
 */
public class UserModel implements Serializable {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String email;
    /**
     * Null when the answer has no meta_fields. ProfileActivity's showUser checks for that before
     * reading it.
     */
    @SerializedName("meta_fields")
    private MetaFields metaFields;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public MetaFields getMetaFields() {
        return metaFields;
    }

    /**
     * Must be Serializable as well, because writing the outer model into an Intent extra also
     * writes this nested object. A non-serializable nested type would make that write fail.
     */
    public static class MetaFields implements Serializable {
        private String university;
        @SerializedName("programme_name")
        private String programmeName;
        @SerializedName("phone_no")
        private String phoneNo;
        @SerializedName("passing_year")
        private String passingYear;

        public String getUniversity() {
            return university;
        }

        public String getProgrammeName() {
            return programmeName;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getPassingYear() {
            return passingYear;
        }
    }
}
