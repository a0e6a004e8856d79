/*
 * Holds integer resource IDs for the three map button attributes.
 */
package org.nordatra.map;

public final class R$attr {

    public static int map_Btn_Check = 2130969552;

    public static int map_Btn_Icon = 2130969553;

    public static int map_Btn_Text = 2130969554;

    private R$attr() {
        //no-op
    }
}
