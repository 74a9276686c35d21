package com.facebook;

/**
 * Stand-in for the Facebook SDK's profile (com.facebook.Profile): the name of the account that
 * is logged in, current together with its AccessToken.
 */
public class Profile {

    private static Profile current;

    private final String name;

    Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }
}
