/*
 * Maps names to int arrays of identifiers and pairs each array with int index fields, named
 * Array_suffix, that give a position in that array. Each array here lists its values in ascending
 * order, and its index fields count up from 0 in that same order. An index field is meaningful
 * only against its own array.
 */
package org.nordatra.app;

public final class R$styleable {
    /**
     * Both the arrays and the index fields are non-final, and array elements can be written. A
     * change made from any code is seen by every reader of that array.
     */
    public static int[] AppSwitch = {2130969266};
    public static int AppSwitch_font_type = 0;
    public static int[] ChildInfoView = {2130968821};
    public static int ChildInfoView_childInfoView_mode = 0;
    /**
     * ControlButton has five elements, so its index fields span 0 to 4: ControlButton_iconOn = 4
     * selects 2130969309, and ControlButton_backgroundOff = 0 selects 2130968674. Reordering,
     * inserting or removing an element without renumbering these fields would make them pick the
     * wrong value, or throw ArrayIndexOutOfBoundsException past the end.
     */
    public static int[] ControlButton = {2130968674, 2130968675, 2130969015, 2130969308, 2130969309};
    public static int ControlButton_backgroundOff = 0;
    public static int ControlButton_backgroundOn = 1;
    public static int ControlButton_controlText = 2;
    public static int ControlButton_iconOff = 3;
    public static int ControlButton_iconOn = 4;
    public static int[] CountDownView = {2130969107, 2130969699, 2130969709, 2130969890, 2130969892, 2130969893, 2130969896, 2130969899, 2130970197};
    public static int CountDownView_digitSize = 0;
    public static int CountDownView_needPaddingLeft = 1;
    public static int CountDownView_numberColor = 2;
    public static int CountDownView_showHour = 3;
    public static int CountDownView_showMillis = 4;
    public static int CountDownView_showMin = 5;
    public static int CountDownView_showSec = 6;
    public static int CountDownView_showUnit = 7;
    public static int CountDownView_unitColor = 8;
    public static int[] HeightMarginView = {2130968706, 2130968707, 2130969613};
    public static int HeightMarginView_baseHeight = 0;
    public static int HeightMarginView_baseParentHeight = 1;
    public static int HeightMarginView_maxHeight = 2;
    public static int[] LetterSpacingTextView = {2130969497};
    public static int LetterSpacingTextView_letterSpacing = 0;
    public static int[] PopupCardView = {2130968784, 2130968785, 2130968788, 2130969816};
    public static int PopupCardView_cardIcon = 0;
    public static int PopupCardView_cardLayout = 1;
    public static int PopupCardView_cardTitle = 2;
    public static int PopupCardView_scaleType = 3;
    public static int[] RoundCornersImageView = {2130969031};
    public static int RoundCornersImageView_cornersRadius = 0;
    public static int[] SettingsItemView = {2130969102, 2130969305, 2130970128};
    public static int SettingsItemView_description = 0;
    public static int SettingsItemView_icon = 1;
    public static int SettingsItemView_title = 2;
    public static int[] WrapBackgroundLayout = {2130969612};
    public static int WrapBackgroundLayout_maxCornerRadius = 0;

    private R$styleable() {
    }
}
