package com.misarel.hei.community;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static int faq_close = 0x7f07005a;

        public static int faq_return = 0x7f07005b;

        public static int faq_title = 0x7f07005c;

        public static int faq_title_bg = 0x7f07005d;

        public static int he_ac_bg = 0x7f07005e;

        public static int he_arrow_close = 0x7f070069;

        public static int he_arrow_return = 0x7f07006d;

        public static int he_fanhui = 0x7f070089;

        public static int he_gl = 0x7f07008a;

        public static int he_gl2 = 0x7f07008b;

        public static int he_guanbi = 0x7f07008d;

        public static int he_kf = 0x7f07008e;

        public static int he_kf2 = 0x7f07008f;

        public static int he_sq = 0x7f070098;

        public static int he_sq2 = 0x7f070099;

        public static int he_title = 0x7f07009a;

        public static int he_web_btn_confirm = 0x7f07009f;

        public static int he_web_confirm_nomal = 0x7f0700a0;

        public static int he_web_confirm_pressed = 0x7f0700a1;

        public static int jconnect_droid_main_list_shape = 0x7f0700a7;

        public static int loading_animation = 0x7f0700af;

        public static int theme_adrbar_btn_refresh_normal0 = 0x7f0700cb;

        public static int theme_toolbar_btn_back_fg_normal0 = 0x7f0700cc;

        public static int theme_toolbar_btn_home_fg_normal2 = 0x7f0700cd;

        public static int wifi = 0x7f0700d1;
    }

    public static final class id {

        private id() {
        }

        public static int activity_web = 0x7f080042;

        public static int bigView = 0x7f080057;

        public static int bt_filechooser_back = 0x7f08005e;

        public static int bt_filechooser_flush = 0x7f08005f;

        public static int bt_filechooser_home = 0x7f080060;

        public static int btn_back = 0x7f080061;

        public static int btn_close = 0x7f080062;

        public static int frame_web_video = 0x7f08009e;

        public static int he_iv = 0x7f0800cd;

        public static int he_rel_bg = 0x7f08011c;

        public static int he_rel_error = 0x7f08011d;

        public static int he_webview = 0x7f080132;

        public static int layout_content = 0x7f08014c;

        public static int linear_filechooser_btn_pool = 0x7f080152;

        public static int loading_animation = 0x7f080157;

        public static int refreshPool = 0x7f08017f;

        public static int refreshText = 0x7f080180;

        public static int tab_imageview = 0x7f0801b5;

        public static int tab_webview = 0x7f0801b6;

        public static int tabhost = 0x7f0801b7;

        public static int top_img = 0x7f0801d1;

        public static int top_part = 0x7f0801d2;

        public static int webViewContainer = 0x7f0801ef;

        public static int web_filechooser = 0x7f0801f0;
    }

    public static final class layout {

        private layout() {
        }

        public static int activity_web = 0x7f0b001e;

        public static int filechooser_layout = 0x7f0b0021;

        public static int he_web_activity = 0x7f0b0038;

        public static int refresh_layout = 0x7f0b0043;

        public static int sdk_main = 0x7f0b0044;

        public static int tab_content = 0x7f0b0049;
    }

    public static final class style {

        private style() {
        }

        public static int ActivityGoodsCouponTheme = 0x7f0f0000;

        public static int AppTheme_NoBar = 0x7f0f0007;

        public static int LoadingProgressBar = 0x7f0f00aa;
    }
}
