package com.misarel.hei.base.utils;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int SpinKitViewStyle = 0x7f030002;
        public static int clear_drawable = 0x7f03006f;
        public static int clear_size = 0x7f030070;
        public static int he_code_et_background = 0x7f0300ef;
        public static int he_code_et_cursor_color = 0x7f0300f0;
        public static int he_code_et_cursor_height = 0x7f0300f1;
        public static int he_code_et_cursor_width = 0x7f0300f2;
        public static int he_code_et_foucs_background = 0x7f0300f3;
        public static int he_code_et_height = 0x7f0300f4;
        public static int he_code_et_inputType = 0x7f0300f5;
        public static int he_code_et_number = 0x7f0300f6;
        public static int he_code_et_spacing = 0x7f0300f7;
        public static int he_code_et_text_color = 0x7f0300f8;
        public static int he_code_et_text_size = 0x7f0300f9;
        public static int he_code_et_underline_default_color = 0x7f0300fa;
        public static int he_code_et_underline_focus_color = 0x7f0300fb;
        public static int he_code_et_underline_height = 0x7f0300fc;
        public static int he_code_et_underline_show = 0x7f0300fd;
        public static int he_code_et_width = 0x7f0300fe;
        public static int left_drawable = 0x7f030153;
        public static int left_size = 0x7f030154;

        private attr() {
        }
    }

    public static final class drawable {
        public static int he_et_svg_ic_clear_12dp = 0x7f070086;
        public static int he_vciv_paste_bg = 0x7f07009e;

        private drawable() {
        }
    }

    public static final class id {
        public static int he_view_loading = 0x7f080131;
        public static int number = 0x7f080169;
        public static int numberPassword = 0x7f08016a;
        public static int text = 0x7f0801c5;
        public static int textPassword = 0x7f0801c7;

        private id() {
        }
    }

    public static final class layout {
        public static int misarel_view_loading = 0x7f0b0022;

        private layout() {
        }
    }

    public static final class style {
        public static int SpinKitView = 0x7f0f00c8;

        private style() {
        }
    }

    public static final class styleable {
        public static int HeClearEditText_clear_drawable = 0x00000000;
        public static int HeClearEditText_clear_size = 0x00000001;
        public static int HeClearEditText_left_drawable = 0x00000002;
        public static int HeClearEditText_left_size = 0x00000003;
        public static int HeCodeInputView_he_code_et_background = 0x00000000;
        public static int HeCodeInputView_he_code_et_cursor_color = 0x00000001;
        public static int HeCodeInputView_he_code_et_cursor_height = 0x00000002;
        public static int HeCodeInputView_he_code_et_cursor_width = 0x00000003;
        public static int HeCodeInputView_he_code_et_foucs_background = 0x00000004;
        public static int HeCodeInputView_he_code_et_height = 0x00000005;
        public static int HeCodeInputView_he_code_et_inputType = 0x00000006;
        public static int HeCodeInputView_he_code_et_number = 0x00000007;
        public static int HeCodeInputView_he_code_et_spacing = 0x00000008;
        public static int HeCodeInputView_he_code_et_text_color = 0x00000009;
        public static int HeCodeInputView_he_code_et_text_size = 0x0000000a;
        public static int HeCodeInputView_he_code_et_underline_default_color = 0x0000000b;
        public static int HeCodeInputView_he_code_et_underline_focus_color = 0x0000000c;
        public static int HeCodeInputView_he_code_et_underline_height = 0x0000000d;
        public static int HeCodeInputView_he_code_et_underline_show = 0x0000000e;
        public static int HeCodeInputView_he_code_et_width = 0x0000000f;
        public static int[] HeClearEditText = new int[] {
            0x7f03006f,
            0x7f030070,
            0x7f030153,
            0x7f030154
        };
        public static int[] HeCodeInputView = new int[] {
            0x7f0300ef,
            0x7f0300f0,
            0x7f0300f1,
            0x7f0300f2,
            0x7f0300f3,
            0x7f0300f4,
            0x7f0300f5,
            0x7f0300f6,
            0x7f0300f7,
            0x7f0300f8,
            0x7f0300f9,
            0x7f0300fa,
            0x7f0300fb,
            0x7f0300fc,
            0x7f0300fd,
            0x7f0300fe
        };

        private styleable() {
        }
    }
}
