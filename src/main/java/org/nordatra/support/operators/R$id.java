/*
 * Assigns int identifiers to the views of the operator connection screens: phone check, code
 * confirmation, phone entry, error and web content. Fields for each screen share a name prefix,
 * such as check_phone_, confirm_ or enter_phone_, and each group's values rise in name order. The
 * fields are mutable statics, so any code that writes one changes the identifier that every later
 * reader sees.
 */
package org.nordatra.support.operators;

public final class R$id {
    public static int btnConnectContinue = 0x7f0a017c;
    public static int buttonsBlockMtsErrorScreen = 0x7f0a01a5;
    /**
     * The check_phone_ values run consecutively from 0x7f0a0203 to 0x7f0a020b, one per field.
     */
    public static int check_phone_change = 0x7f0a0203;
    public static int check_phone_close = 0x7f0a0204;
    public static int check_phone_description = 0x7f0a0205;
    public static int check_phone_graphic_block = 0x7f0a0206;
    public static int check_phone_loading = 0x7f0a0207;
    public static int check_phone_next_button = 0x7f0a0208;
    public static int check_phone_space = 0x7f0a0209;
    public static int check_phone_title = 0x7f0a020a;
    public static int check_phone_value = 0x7f0a020b;
    public static int close = 0x7f0a0249;
    public static int confirm_back = 0x7f0a0272;
    public static int confirm_button = 0x7f0a0273;
    public static int confirm_close = 0x7f0a0274;
    public static int confirm_code_input = 0x7f0a0275;
    public static int confirm_description = 0x7f0a0276;
    public static int confirm_graphic_block = 0x7f0a0277;
    public static int confirm_incorrect = 0x7f0a0278;
    public static int confirm_loading = 0x7f0a0279;
    /**
     * The confirm_ values skip 0x7f0a027d between send_again_count and space, so they are ordered
     * but not contiguous.
     */
    public static int confirm_scroll = 0x7f0a027a;
    public static int confirm_send_again_button = 0x7f0a027b;
    public static int confirm_send_again_count = 0x7f0a027c;
    public static int confirm_space = 0x7f0a027e;
    public static int confirm_title = 0x7f0a027f;
    public static int enter_phone_back = 0x7f0a040b;
    public static int enter_phone_close = 0x7f0a040c;
    public static int enter_phone_description = 0x7f0a040d;
    public static int enter_phone_graphic_block = 0x7f0a040e;
    public static int enter_phone_input = 0x7f0a040f;
    public static int enter_phone_loading = 0x7f0a0410;
    public static int enter_phone_logo = 0x7f0a0411;
    public static int enter_phone_next_button = 0x7f0a0412;
    public static int enter_phone_scroll = 0x7f0a0413;
    public static int enter_phone_space = 0x7f0a0414;
    public static int enter_phone_title = 0x7f0a0415;
    public static int frameLayout = 0x7f0a04e7;
    public static int item_img = 0x7f0a0645;
    public static int item_text = 0x7f0a0656;
    /**
     * The remaining fields carry no shared screen prefix and are listed alphabetically.
     */
    public static int pingo_image = 0x7f0a0835;
    public static int progressBarChoosingPopup = 0x7f0a0857;
    public static int subtitleMtsErrorScreen = 0x7f0a0a69;
    public static int titleMtsErrorScreen = 0x7f0a0b14;
    public static int vCloseButton = 0x7f0a0bbd;
    public static int vGraphicBlock = 0x7f0a0bd0;
    public static int webView = 0x7f0a0c73;

    /**
     * The private constructor blocks instantiation, so the fields are reached only statically.
     */
    private R$id() {
    }
}
