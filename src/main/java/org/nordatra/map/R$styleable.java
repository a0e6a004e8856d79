package org.nordatra.map;

public final class R$styleable {

    /**
     * Its entries equal the three R$attr values in the same order. The index constants below
     * select the matching slot when the styled attributes are read.
     */
    public static int[] MapManagerButton = {2130969552, 2130969553, 2130969554};

    public static int MapManagerButton_map_Btn_Check = 0;

    public static int MapManagerButton_map_Btn_Icon = 1;

    public static int MapManagerButton_map_Btn_Text = 2;

    private R$styleable() {
        //no-op
    }
}
