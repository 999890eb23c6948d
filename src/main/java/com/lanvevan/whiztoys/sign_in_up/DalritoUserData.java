package com.lanvevan.whiztoys.sign_in_up;

/**
 * Gson model of the member profile in a DalriTo sign-in response ("data"); the name is still
 * encrypted here.
 */
public class DalritoUserData {

    private String name;

    public String getName() {
        return name;
    }
}
