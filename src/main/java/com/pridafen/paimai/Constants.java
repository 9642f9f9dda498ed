package com.pridafen.paimai;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared across the app.
 */
public class Constants {

    /**
     * Labels of the extra buttons the live player shows; the player in this app shows none.
     */
    public static List<String> getPlayActivityButtonList() {
        return new ArrayList<>();
    }
}
