// Stand-in for the app's native library com.java.natives.Media (not here): it holds none of the app's hidden texts.
package com.java.natives;

public class Media {

    /** No text: the hidden texts stay hidden. */
    public static String getJson() {
        return "";
    }
}
