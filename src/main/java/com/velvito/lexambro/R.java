package com.velvito.lexambro;

public final class R {

    private R() {}

    // ── layout ───────────────────────────────────────────────────────────────
    public static final class layout {
        public static int activity_main     = 2131427356;
        public static int activity_settings = 2131427357;
        public static int activity_splash   = 2131427358;
        public static int exam_keyboard     = 2131427375;
        private layout() {}
    }

    // ── id ───────────────────────────────────────────────────────────────────
    public static final class id {
        // toolbar buttons
        public static int btnBack       = 2131230822;
        public static int btnForward    = 2131230824;
        public static int btnReload     = 2131230825;
        public static int btnExit       = 2131230823;
        public static int btnSettings   = 2131230828;
        // status bar
        public static int statusTime    = 2131231170;
        public static int statusBattery = 2131231169;
        public static int batteryMeter  = 2131230811;
        // overlays / webview
        public static int webView       = 2131231242;
        public static int examKeyboard  = 2131230911;
        public static int progressBar   = 2131231093;
        // settings
        public static int inputUrl      = 2131230960;
        public static int btnSave       = 2131230826;
        public static int btnScanQr     = 2131230827;
        // splash
        public static int splashLogo    = 2131231152;
        // keyboard rows
        public static int row1          = 2131231107;
        public static int row2          = 2131231108;
        public static int row3          = 2131231109;
        public static int row4          = 2131231110;
        // hide-keyboard key
        public static int keyHide       = 2131230967;
        public static int keyHideBar    = 2131230968;
        public static int keyboardRoot  = 2131230969;  // LinearLayout root of exam_keyboard.xml
        // top bar + divider
        public static int topBar        = 2131231212;
        public static int topDivider    = 2131231213;
        // example domains in settings
        public static int exampleDomain = 2131230912;
        public static int exampleIp     = 2131230913;
        // activity_main root layout id
        public static int root          = 2131231105;
        private id() {}
    }

    // ── color ────────────────────────────────────────────────────────────────
    public static final class color {
        public static int velvito_primary      = 2131034214;
        public static int velvito_primary_dark = 2131034215;
        public static int velvito_accent       = 2131034208;
        public static int velvito_surface      = 2131034216;
        public static int velvito_on_primary   = 2131034213;
        public static int velvito_key_bg       = 2131034209;
        public static int velvito_key_text     = 2131034211;
        public static int velvito_key_special  = 2131034210;
        public static int velvito_keyboard_bg  = 2131034212;
        public static int white              = 2131034895;
        public static int black              = 2131034145;
        private color() {}
    }

    // ── mipmap ───────────────────────────────────────────────────────────────
    public static final class mipmap {
        public static int ic_launcher            = 2131558400;
        public static int ic_launcher_round      = 2131558403;
        public static int ic_launcher_adaptive_fore = 2131558402;
        public static int ic_launcher_adaptive_back = 2131558401;
        private mipmap() {}
    }

    // ── drawable ─────────────────────────────────────────────────────────────
    public static final class drawable {
        public static int bg_example_chip   = 2131165306;
        public static int ic_logo_lexambro  = 2131165339;
        public static int bg_key            = 2131165308;
        public static int bg_key_special    = 2131165311;
        public static int bg_key_shift_on   = 2131165310;
        public static int bg_key_enter      = 2131165309;
        public static int bg_settings_card  = 2131165313;
        public static int bg_tool_btn       = 2131165315;
        public static int bg_nav_btn        = 2131165312;
        public static int bg_close_btn      = 2131165305;
        public static int bg_keluar_btn     = 2131165307;
        public static int bg_status_panel   = 2131165314;
        public static int ic_nav_back       = 2131165347;
        public static int ic_nav_forward    = 2131165349;
        public static int ic_nav_refresh    = 2131165351;
        public static int ic_nav_settings   = 2131165352;
        public static int ic_nav_close      = 2131165348;
        public static int ic_nav_home       = 2131165350;
        public static int ic_qr_code        = 2131165353;
        private drawable() {}
    }

    // ── string ───────────────────────────────────────────────────────────────
    public static final class string {
        public static int app_name              = 2131755036;
        public static int url_saved             = 2131755240;
        public static int url_invalid           = 2131755239;
        public static int settings              = 2131755228;
        public static int battery_label         = 2131755039;
        public static int exam_url_hint         = 2131755065;
        public static int exam_url_label        = 2131755066;
        public static int exam_url_examples_title = 2131755064;
        public static int exam_url_example_domain = 2131755062;
        public static int exam_url_example_ip   = 2131755063;
        public static int reload                = 2131755220;
        public static int nav_back              = 2131755208;
        public static int nav_forward           = 2131755210;
        public static int save                  = 2131755221;
        public static int scan_qr               = 2131755222;
        public static int scan_qr_prompt        = 2131755223;
        public static int qr_ok                 = 2131755219;
        public static int qr_invalid            = 2131755218;
        public static int exit_confirm          = 2131755068;
        public static int exit_confirm_simple   = 2131755069;
        public static int exit_code_wrong       = 2131755067;
        public static int exit_exam             = 2131755070;
        public static int exit_hint             = 2131755071;
        public static int nav_blocked           = 2131755209;
        public static int split_blocked         = 2131755236;
        public static int nav_home              = 2131755211;
        public static int start_exam            = 2131755237;
        public static int splash_subtitle       = 2131755235;
        public static int settings_title        = 2131755232;
        public static int settings_intro        = 2131755230;
        public static int settings_hint_longpress = 2131755229;
        public static int settings_opening      = 2131755231;
        public static int kb_backspace          = 2131755078;
        public static int kb_hide               = 2131755080;
        public static int kb_space              = 2131755084;
        public static int kb_shift              = 2131755082;
        public static int kb_shift_caps         = 2131755083;
        public static int kb_symbols            = 2131755085;
        public static int kb_letters            = 2131755081;
        public static int kb_enter              = 2131755079;
        public static int lock_channel_name     = 2131755096;
        public static int lock_channel_desc     = 2131755095;
        public static int lock_notif_title      = 2131755098;
        public static int lock_notif_text       = 2131755097;
        public static int lock_perm_title       = 2131755105;
        public static int lock_perm_both_msg    = 2131755099;
        public static int lock_perm_usage_msg   = 2131755106;
        public static int lock_perm_overlay_msg = 2131755103;
        public static int lock_perm_open        = 2131755102;
        public static int lock_perm_ready       = 2131755104;
        public static int lock_perm_later       = 2131755100;
        public static int lock_perm_later_toast = 2131755101;
        public static int lock_task_hint        = 2131755107;
        public static int permission_needed    = 2131755217;
        public static int device_admin_enabled  = 2131755059;
        public static int device_admin_disabled = 2131755058;
        private string() {}
    }

    // ── style ─────────────────────────────────────────────────────────────────
    public static final class style {
        public static int Theme_Lexambro_Exam = 2131821098;
        public static int Theme_Lexambro      = 2131821097;
        public static int ExamKey             = 2131820834;
        public static int ExamKey_Special     = 2131820835;
        private style() {}
    }

    // ── xml ───────────────────────────────────────────────────────────────────
    public static final class xml {
        public static int device_admin        = 2131951616;
        public static int network_security_config = 2131951618; // res/xml/network_security_config.xml
        public static int file_paths          = 2131951617;
        private xml() {}
    }
}
