/*
 * Gives each named onboarding view an int identifier, held in a public static field. The fields
 * are not final, so they are not compile-time constants. Java cannot use them as switch case
 * labels, and readers get the value current at run time rather than a copy inlined into their own
 * class.
 */
package org.nordatra.support.onboarding.common;

public final class R$id {
    public static int accountButton = 0x7f0a0042;
    public static int app_star_1 = 0x7f0a00c7;
    public static int backgroundMap = 0x7f0a010b;
    public static int buttonBlock = 0x7f0a0188;
    public static int cardPingoHello = 0x7f0a01d5;
    public static int card_popup = 0x7f0a01da;
    public static int child_popup = 0x7f0a021f;
    public static int child_popup_icon = 0x7f0a0220;
    public static int child_popup_title = 0x7f0a0221;
    public static int child_statistics_popup = 0x7f0a0224;
    public static int container = 0x7f0a0296;
    /**
     * The icon, line, name and time groups with suffixes _1, _2 and _3 form three parallel rows.
     * Values within each group are consecutive, but nothing here enforces that order.
     */
    public static int icon_app_1 = 0x7f0a05aa;
    public static int icon_app_2 = 0x7f0a05ab;
    public static int icon_app_3 = 0x7f0a05ac;
    public static int line_app_1 = 0x7f0a06c6;
    public static int line_app_2 = 0x7f0a06c7;
    public static int line_app_3 = 0x7f0a06c8;
    public static int lottieView = 0x7f0a06f3;
    public static int name_app_1 = 0x7f0a076d;
    public static int name_app_2 = 0x7f0a076e;
    public static int name_app_3 = 0x7f0a076f;
    public static int nextButton = 0x7f0a078c;
    public static int onboardingDim = 0x7f0a07cb;
    public static int onboarding_progress = 0x7f0a07cc;
    public static int pingo_popup = 0x7f0a0836;
    public static int pingo_popup_title = 0x7f0a0837;
    public static int subButtonNext = 0x7f0a0a56;
    public static int time_app_1 = 0x7f0a0b02;
    public static int time_app_2 = 0x7f0a0b03;
    public static int time_app_3 = 0x7f0a0b04;
    public static int vButtonBlockBackground = 0x7f0a0bb6;

    private R$id() {
    }
}
