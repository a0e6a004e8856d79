/*
 * Binds names to int identifiers as public static int fields, read by other code through the class
 * name, with no methods and no state beyond these fields. The values rise down the listing in runs
 * of consecutive numbers separated by gaps. In one place the listing order and the value order
 * differ, so code must not derive a value from another field or from a field's position.
 */
package org.nordatra.app;

public final class R$style {
    public static int AppModalStyle_Blue = 2132082710;
    public static int AppModalStyle_Transparent = 2132082711;
    public static int AppTheme_ActionBarTheme = 2132082712;
    /**
     * The five fields from here hold 2132083001 to 2132083005 in a row, and the next field skips
     * to 2132083009.
     */
    public static int BlueBaseButton = 2132083001;
    public static int BlueBaseButton18 = 2132083002;
    public static int BlueBaseOutlineButton = 2132083003;
    public static int BlueBaseOutlineRoundButton = 2132083004;
    public static int BlueBaseOutlineRoundButtonMonth = 2132083005;
    public static int BottomSheetDialog_Blue = 2132083009;
    public static int Button_Blue_Border = 2132083020;
    public static int Button_Blue_Filled = 2132083021;
    public static int Button_Blue_Filled_Events = 2132083022;
    public static int Button_Blue_Filled_New = 2132083023;
    public static int Button_New_Yellow = 2132083024;
    public static int Button_Primary_500_Legacy = 2132083025;
    public static int Button_Red = 2132083026;
    public static int Button_White_Filled_New = 2132083027;
    public static int Checkbox_WSettings = 2132083034;
    public static int CircleButton = 2132083047;
    public static int CommonDialog = 2132083053;
    public static int ComponentButton = 2132083054;
    public static int DatePickerStyle = 2132083055;
    public static int DialogAnimation = 2132083058;
    public static int DialogCorners = 2132083059;
    public static int DiscountLabel = 2132083061;
    public static int Divider = 2132083062;
    public static int Divider_Short = 2132083063;
    public static int FirstSessionBlock = 2132083102;
    public static int FirstSessionTextLabel = 2132083103;
    public static int HeadlessDialogFragmentStyle = 2132083117;
    public static int Input = 2132083151;
    /**
     * Listing order and value order part here: InputGrayBorderNew holds 2132083153, while
     * Input_BorderedOverWhite on the next line holds 2132083152, one lower. The run 2132083151 to
     * 2132083154 is contiguous only when read by value.
     */
    public static int InputGrayBorderNew = 2132083153;
    public static int Input_BorderedOverWhite = 2132083152;
    public static int Input_Primary_500_Legacy = 2132083154;
    public static int Label1 = 2132083179;
    public static int Label_Negotiation_Detail = 2132083180;
    public static int Label_Quiz_Dialog = 2132083181;
    public static int MaterialAlertDialog_rounded = 2132083248;
    public static int Separator = 2132083309;
    public static int SupportAboutMargin = 2132083389;
    public static int Switch = 2132083390;
    public static int Switch_Blue = 2132083391;
    public static int Switch_New = 2132083392;
    public static int Switch_Settings = 2132083393;
    public static int Switch_WSettings = 2132083394;
    public static int ToolbarLightGrayTheme = 2132083924;
    public static int TransparentCompat = 2132083930;
    /**
     * Eight fields from here hold 2132083931 through 2132083938, since 2132083931 + 7 =
     * 2132083938.
     */
    public static int WhereMyChildren = 2132083931;
    public static int WhereMyChildren_NewTransparent = 2132083932;
    public static int WhereMyChildren_Transparent = 2132083933;
    public static int WhereMyChildren_TransparentWithTranslucentStatusFalse = 2132083934;
    public static int WhereMyChildren_TransparentWithoutAnimation = 2132083935;
    public static int WhereMyChildren_White = 2132083936;
    public static int WhereMyChildren_WhiteBackground = 2132083937;
    public static int WhereMyChildren_White_New = 2132083938;
    /**
     * A jump of 430, from 2132083938 to 2132084368, comes before this field, and the field after
     * it continues at 2132084369.
     */
    public static int WindowAnimation_Fade = 2132084368;
    public static int YellowBaseRoundButton = 2132084369;
    public static int actionOverflowButtonStyle = 2132084392;
    public static int buttonBlueBaseFilled = 2132084396;
    public static int buttonBlueBaseFilledNew = 2132084397;
    public static int buttonGrayBaseFilled = 2132084398;
    public static int buttonWhiteBaseFilled = 2132084399;
    public static int buttonYellowBaseFilled = 2132084400;
    public static int buttonYellowFilled = 2132084401;
    public static int circleChildPhotoImageShape = 2132084402;

    /**
     * Private, so the class cannot be instantiated from outside, and being final it cannot be
     * subclassed either.
     */
    private R$style() {
    }
}
