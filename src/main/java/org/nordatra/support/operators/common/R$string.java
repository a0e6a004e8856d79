/*
 * Holds int identifiers for the text used across the operator screens: the activity label, phone
 * check, code confirmation, phone entry, failure and success messages, and button labels. All
 * twenty values are consecutive and follow the alphabetical order of the field names.
 */
package org.nordatra.support.operators.common;

public final class R$string {
    public static int operators_activity_label = 0x7f140afb;
    public static int operators_check_phone_change = 0x7f140afc;
    public static int operators_check_phone_title = 0x7f140afd;
    public static int operators_confirm_incorrect_code = 0x7f140afe;
    public static int operators_confirm_send_again = 0x7f140aff;
    public static int operators_confirm_send_again_button = 0x7f140b00;
    public static int operators_confirm_title = 0x7f140b01;
    public static int operators_connect_button = 0x7f140b02;
    public static int operators_description = 0x7f140b03;
    /**
     * The two description fields sit side by side, and callers choose one by field because nothing
     * here selects between them.
     */
    public static int operators_description_up_price = 0x7f140b04;
    public static int operators_enter_phone_hint = 0x7f140b05;
    public static int operators_enter_phone_title = 0x7f140b06;
    public static int operators_failure_description = 0x7f140b07;
    public static int operators_failure_title = 0x7f140b08;
    public static int operators_kcell_confirmation_description = 0x7f140b09;
    public static int operators_kcell_enter_phone_description = 0x7f140b0a;
    public static int operators_next_button = 0x7f140b0b;
    public static int operators_start_use = 0x7f140b0c;
    public static int operators_success_title = 0x7f140b0d;
    public static int operators_try_again_button = 0x7f140b0e;

    private R$string() {
    }
}
