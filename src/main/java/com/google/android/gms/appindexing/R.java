package com.google.android.gms.appindexing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int buttonSize = 0x7f04008f;
        public static final int circleCrop = 0x7f0400da;
        public static final int colorScheme = 0x7f040109;
        public static final int imageAspectRatio = 0x7f0401fe;
        public static final int imageAspectRatioAdjust = 0x7f0401ff;
        public static final int scopeUris = 0x7f0403bc;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f060051;
        public static final int common_google_signin_btn_text_dark = 0x7f060052;
        public static final int common_google_signin_btn_text_dark_default = 0x7f060053;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060054;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f060055;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f060056;
        public static final int common_google_signin_btn_text_light = 0x7f060057;
        public static final int common_google_signin_btn_text_light_default = 0x7f060058;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f060059;
        public static final int common_google_signin_btn_text_light_focused = 0x7f06005a;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f06005b;
        public static final int common_plus_signin_btn_text_dark = 0x7f06005c;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f06005d;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f06005e;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f06005f;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f060060;
        public static final int common_plus_signin_btn_text_light = 0x7f060061;
        public static final int common_plus_signin_btn_text_light_default = 0x7f060062;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f060063;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f060064;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f060065;

        private color() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f0800f4;
        public static final int common_google_signin_btn_icon_dark = 0x7f0800f5;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f0800f6;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800f7;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800f8;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f0800f9;
        public static final int common_google_signin_btn_icon_light = 0x7f0800fa;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f0800fb;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0800fc;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0800fd;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f0800fe;
        public static final int common_google_signin_btn_text_dark = 0x7f0800ff;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f080100;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f080101;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f080102;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f080103;
        public static final int common_google_signin_btn_text_light = 0x7f080104;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f080105;
        public static final int common_google_signin_btn_text_light_focused = 0x7f080106;
        public static final int common_google_signin_btn_text_light_normal = 0x7f080107;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f080108;
        public static final int common_ic_googleplayservices = 0x7f080109;
        public static final int common_plus_signin_btn_icon_dark = 0x7f08010a;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f08010b;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f08010c;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f08010d;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f08010e;
        public static final int common_plus_signin_btn_icon_light = 0x7f08010f;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f080110;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f080111;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f080112;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f080113;
        public static final int common_plus_signin_btn_text_dark = 0x7f080114;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f080115;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f080116;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f080117;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f080118;
        public static final int common_plus_signin_btn_text_light = 0x7f080119;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f08011a;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f08011b;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f08011c;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f08011d;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adjust_height = 0x7f0900a6;
        public static final int adjust_width = 0x7f0900a7;
        public static final int auto = 0x7f0900ca;
        public static final int dark = 0x7f09022b;
        public static final int icon_only = 0x7f090413;
        public static final int light = 0x7f090508;
        public static final int match_parent = 0x7f0905f0;
        public static final int none = 0x7f0906b4;
        public static final int normal = 0x7f0906b5;
        public static final int slide = 0x7f0908f5;
        public static final int standard = 0x7f090915;
        public static final int wide = 0x7f090c14;
        public static final int wrap_content = 0x7f090c3a;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0008;

        private integer() {
        }
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f10002e;
        public static final int auth_google_play_services_client_google_display_name = 0x7f10002f;
        public static final int common_google_play_services_api_unavailable_text = 0x7f10003e;
        public static final int common_google_play_services_enable_button = 0x7f10003f;
        public static final int common_google_play_services_enable_text = 0x7f100040;
        public static final int common_google_play_services_enable_title = 0x7f100041;
        public static final int common_google_play_services_install_button = 0x7f100042;
        public static final int common_google_play_services_install_text_phone = 0x7f100043;
        public static final int common_google_play_services_install_text_tablet = 0x7f100044;
        public static final int common_google_play_services_install_title = 0x7f100045;
        public static final int common_google_play_services_invalid_account_text = 0x7f100046;
        public static final int common_google_play_services_invalid_account_title = 0x7f100047;
        public static final int common_google_play_services_network_error_text = 0x7f100048;
        public static final int common_google_play_services_network_error_title = 0x7f100049;
        public static final int common_google_play_services_notification_ticker = 0x7f10004a;
        public static final int common_google_play_services_restricted_profile_text = 0x7f10004b;
        public static final int common_google_play_services_restricted_profile_title = 0x7f10004c;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f10004d;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f10004e;
        public static final int common_google_play_services_unknown_issue = 0x7f10004f;
        public static final int common_google_play_services_unsupported_text = 0x7f100050;
        public static final int common_google_play_services_unsupported_title = 0x7f100051;
        public static final int common_google_play_services_update_button = 0x7f100052;
        public static final int common_google_play_services_update_text = 0x7f100053;
        public static final int common_google_play_services_update_title = 0x7f100054;
        public static final int common_google_play_services_updating_text = 0x7f100055;
        public static final int common_google_play_services_updating_title = 0x7f100056;
        public static final int common_google_play_services_wear_update_text = 0x7f100057;
        public static final int common_open_on_phone = 0x7f100058;
        public static final int common_signin_button_text = 0x7f100059;
        public static final int common_signin_button_text_long = 0x7f10005a;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {0x7f0400da, 0x7f0401fe, 0x7f0401ff};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {0x7f04008f, 0x7f040109, 0x7f0403bc};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }
}
