package com.obdavo.tactictoy;

public final class R {
    public static final class attr {

        public static final int adSize = 0x7f010000;

        public static final int adSizes = 0x7f010001;

        public static final int adUnitId = 0x7f010002;

        public static final int imageAspectRatioAdjust = 0x7f010003;

        public static final int imageAspectRatio = 0x7f010004;

        public static final int circleCrop = 0x7f010005;

        public static final int buttonSize = 0x7f010006;

        public static final int colorScheme = 0x7f010007;

        public static final int scopeUris = 0x7f010008;
    }
    public static final class color {

        public static final int blackColor = 0x7f060000;

        public static final int blueColor = 0x7f060001;

        public static final int colorAccent = 0x7f060002;

        public static final int colorPrimary = 0x7f060003;

        public static final int colorPrimaryDark = 0x7f060004;

        public static final int common_google_signin_btn_text_dark_default = 0x7f060005;

        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060006;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f060007;

        public static final int common_google_signin_btn_text_dark_pressed = 0x7f060008;

        public static final int common_google_signin_btn_text_light_default = 0x7f060009;

        public static final int common_google_signin_btn_text_light_disabled = 0x7f06000a;

        public static final int common_google_signin_btn_text_light_focused = 0x7f06000b;

        public static final int common_google_signin_btn_text_light_pressed = 0x7f06000c;

        public static final int common_plus_signin_btn_text_dark_default = 0x7f06000d;

        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f06000e;

        public static final int common_plus_signin_btn_text_dark_focused = 0x7f06000f;

        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f060010;

        public static final int common_plus_signin_btn_text_light_default = 0x7f060011;

        public static final int common_plus_signin_btn_text_light_disabled = 0x7f060012;

        public static final int common_plus_signin_btn_text_light_focused = 0x7f060013;

        public static final int common_plus_signin_btn_text_light_pressed = 0x7f060014;

        public static final int darkBlueColor = 0x7f060015;

        public static final int greenColor = 0x7f060016;

        public static final int iceColor = 0x7f060017;

        public static final int redColor = 0x7f060018;

        public static final int skyColor = 0x7f060019;

        public static final int skyDarkColor = 0x7f06001a;

        public static final int skyLightColor = 0x7f06001b;

        public static final int steelColor = 0x7f06001c;

        public static final int steelDarkColor = 0x7f06001d;

        public static final int steelLightColor = 0x7f06001e;

        public static final int yellowColor = 0x7f06001f;

        public static final int common_google_signin_btn_text_light = 0x7f060021;

        public static final int common_google_signin_btn_text_dark = 0x7f060020;

        public static final int common_plus_signin_btn_text_dark = 0x7f060022;

        public static final int common_plus_signin_btn_text_light = 0x7f060023;
    }
    public static final class drawable {

        public static final int backview_cool = 0x7f020000;

        public static final int backview_formal = 0x7f020001;

        public static final int btn_cool = 0x7f020002;

        public static final int btn_formal = 0x7f020003;

        public static final int btnst_cool = 0x7f020004;

        public static final int btnst_formal = 0x7f020005;

        public static final int common_full_open_on_phone = 0x7f020006;

        public static final int common_google_signin_btn_icon_dark = 0x7f020007;

        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020008;

        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020009;

        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02000a;

        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02000b;

        public static final int common_google_signin_btn_icon_light = 0x7f02000c;

        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02000d;

        public static final int common_google_signin_btn_icon_light_focused = 0x7f02000e;

        public static final int common_google_signin_btn_icon_light_normal = 0x7f02000f;

        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020010;

        public static final int common_google_signin_btn_text_dark = 0x7f020011;

        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020012;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f020013;

        public static final int common_google_signin_btn_text_dark_normal = 0x7f020014;

        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020015;

        public static final int common_google_signin_btn_text_light = 0x7f020016;

        public static final int common_google_signin_btn_text_light_disabled = 0x7f020017;

        public static final int common_google_signin_btn_text_light_focused = 0x7f020018;

        public static final int common_google_signin_btn_text_light_normal = 0x7f020019;

        public static final int common_google_signin_btn_text_light_pressed = 0x7f02001a;

        public static final int common_ic_googleplayservices = 0x7f02001b;

        public static final int common_plus_signin_btn_icon_dark = 0x7f02001c;

        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02001d;

        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02001e;

        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f02001f;

        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f020020;

        public static final int common_plus_signin_btn_icon_light = 0x7f020021;

        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020022;

        public static final int common_plus_signin_btn_icon_light_focused = 0x7f020023;

        public static final int common_plus_signin_btn_icon_light_normal = 0x7f020024;

        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020025;

        public static final int common_plus_signin_btn_text_dark = 0x7f020026;

        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020027;

        public static final int common_plus_signin_btn_text_dark_focused = 0x7f020028;

        public static final int common_plus_signin_btn_text_dark_normal = 0x7f020029;

        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f02002a;

        public static final int common_plus_signin_btn_text_light = 0x7f02002b;

        public static final int common_plus_signin_btn_text_light_disabled = 0x7f02002c;

        public static final int common_plus_signin_btn_text_light_focused = 0x7f02002d;

        public static final int common_plus_signin_btn_text_light_normal = 0x7f02002e;

        public static final int common_plus_signin_btn_text_light_pressed = 0x7f02002f;

        public static final int ic_launcher = 0x7f020030;

        public static final int rad_cool = 0x7f020031;

        public static final int rad_formal = 0x7f020032;

        public static final int set_cool = 0x7f020033;

        public static final int set_formal = 0x7f020034;

        public static final int sndoff = 0x7f020035;

        public static final int sndon = 0x7f020036;
    }
    public static final class id {

        public static final int adjust_height = 0x7f090000;

        public static final int adjust_width = 0x7f090001;

        public static final int none = 0x7f090002;

        public static final int auto = 0x7f090006;

        public static final int dark = 0x7f090007;

        public static final int light = 0x7f090008;

        public static final int standard = 0x7f090004;

        public static final int wide = 0x7f090005;

        public static final int icon_only = 0x7f090003;

        public static final int bg_bot = 0x7f090009;

        public static final int bg_choose = 0x7f090010;

        public static final int bg_game = 0x7f09001a;

        public static final int bg_login = 0x7f09002a;

        public static final int bg_main = 0x7f090033;

        public static final int bg_prep = 0x7f090043;

        public static final int btn_bot = 0x7f09003f;

        public static final int btn_bot_exit = 0x7f09000f;

        public static final int btn_challenge = 0x7f090014;

        public static final int btn_chatexit = 0x7f09001b;

        public static final int btn_chatopen = 0x7f09001d;

        public static final int btn_createac = 0x7f09002e;

        public static final int btn_createdesk = 0x7f090016;

        public static final int btn_down = 0x7f090024;

        public static final int btn_easy = 0x7f09000b;

        public static final int btn_exitac = 0x7f090032;

        public static final int btn_exitchoo = 0x7f090017;

        public static final int btn_exitgame = 0x7f090020;

        public static final int btn_exitset = 0x7f090054;

        public static final int btn_hard = 0x7f09000d;

        public static final int btn_info = 0x7f090018;

        public static final int btn_left = 0x7f090023;

        public static final int btn_login = 0x7f090031;

        public static final int btn_medium = 0x7f09000c;

        public static final int btn_mul = 0x7f090041;

        public static final int btn_nei = 0x7f09003e;

        public static final int btn_prep_exit = 0x7f09004d;

        public static final int btn_press = 0x7f090022;

        public static final int btn_privacy = 0x7f090053;

        public static final int btn_randomgame = 0x7f090013;

        public static final int btn_really = 0x7f09000e;

        public static final int btn_request = 0x7f090015;

        public static final int btn_right = 0x7f090025;

        public static final int btn_rul = 0x7f090040;

        public static final int btn_set = 0x7f090042;

        public static final int btn_sounds = 0x7f090051;

        public static final int btn_startgame = 0x7f09004e;

        public static final int btn_style = 0x7f090050;

        public static final int btn_up = 0x7f090021;

        public static final int btn_website = 0x7f090052;

        public static final int cell_bg = 0x7f090056;

        public static final int lab_cell_writer = 0x7f090057;

        public static final int lab_cell_content = 0x7f090059;

        public static final int lab_cell_bleft = 0x7f090058;

        public static final int lab_cell_l = 0x7f09005b;

        public static final int lab_cell_bright = 0x7f09005a;

        public static final int lab_cell_r = 0x7f09005d;

        public static final int lab_cell_c = 0x7f09005c;

        public static final int dep4 = 0x7f09003a;

        public static final int dep3 = 0x7f09003b;

        public static final int dep2 = 0x7f09003c;

        public static final int dep1 = 0x7f09003d;

        public static final int dim4 = 0x7f090038;

        public static final int dim3 = 0x7f090037;

        public static final int dim2 = 0x7f090036;

        public static final int lab_request = 0x7f09004b;

        public static final int list_request = 0x7f09004c;

        public static final int frame_requests = 0x7f09004a;

        public static final int list_nought = 0x7f090049;

        public static final int lab_nought = 0x7f090048;

        public static final int list_cross = 0x7f090047;

        public static final int lab_cross = 0x7f090046;

        public static final int lab_index = 0x7f090045;

        public static final int lab_descr = 0x7f090044;

        public static final int lab_avail = 0x7f090011;

        public static final int lab_user = 0x7f090012;

        public static final int lab_login = 0x7f09002b;

        public static final int lab_nick = 0x7f09002c;

        public static final int lab_title = 0x7f090034;

        public static final int lab_bot = 0x7f09000a;

        public static final int lab_dim = 0x7f090035;

        public static final int lab_dep = 0x7f090039;

        public static final int lab_pass = 0x7f09002f;

        public static final int in_pass = 0x7f090030;

        public static final int in_nick = 0x7f09002d;

        public static final int layouter = 0x7f09001f;

        public static final int stubprepare = 0x7f09004f;

        public static final int stubchoose = 0x7f090019;

        public static final int stubgame = 0x7f090029;

        public static final int texts = 0x7f09001c;

        public static final int list_chat = 0x7f090027;

        public static final int lay_chat = 0x7f090026;

        public static final int lay_game = 0x7f09001e;

        public static final int edit_chat = 0x7f090028;

        public static final int adViewStub = 0x7f090055;
    }
    public static final class integer {

        public static final int google_play_services_version = 0x7f070000;
    }
    public static final class layout {

        public static final int activity_bot = 0x7f030000;

        public static final int activity_choose = 0x7f030001;

        public static final int activity_game = 0x7f030002;

        public static final int activity_login = 0x7f030003;

        public static final int activity_main = 0x7f030004;

        public static final int activity_prepare = 0x7f030005;

        public static final int activity_settings = 0x7f030006;

        public static final int adfooter = 0x7f030007;

        public static final int cell_chat = 0x7f030008;

        public static final int cell_desk = 0x7f030009;
    }
    public static final class raw {

        public static final int big = 0x7f040000;

        public static final int fail = 0x7f040001;

        public static final int gottxt = 0x7f040002;

        public static final int myturn = 0x7f040003;

        public static final int send = 0x7f040004;

        public static final int turn = 0x7f040005;

        public static final int win = 0x7f040006;
    }
    public static final class string {

        public static final int accept = 0x7f050000;

        public static final int common_google_play_services_api_unavailable_text = 0x7f050001;

        public static final int common_google_play_services_enable_button = 0x7f050002;

        public static final int common_google_play_services_enable_text = 0x7f050003;

        public static final int common_google_play_services_enable_title = 0x7f050004;

        public static final int common_google_play_services_install_button = 0x7f050005;

        public static final int common_google_play_services_install_text_phone = 0x7f050006;

        public static final int common_google_play_services_install_text_tablet = 0x7f050007;

        public static final int common_google_play_services_install_title = 0x7f050008;

        public static final int common_google_play_services_invalid_account_text = 0x7f050009;

        public static final int common_google_play_services_invalid_account_title = 0x7f05000a;

        public static final int common_google_play_services_network_error_text = 0x7f05000b;

        public static final int common_google_play_services_network_error_title = 0x7f05000c;

        public static final int common_google_play_services_notification_ticker = 0x7f05000d;

        public static final int common_google_play_services_resolution_required_text = 0x7f05000e;

        public static final int common_google_play_services_resolution_required_title = 0x7f05000f;

        public static final int common_google_play_services_restricted_profile_text = 0x7f050010;

        public static final int common_google_play_services_restricted_profile_title = 0x7f050011;

        public static final int common_google_play_services_sign_in_failed_text = 0x7f050012;

        public static final int common_google_play_services_sign_in_failed_title = 0x7f050013;

        public static final int common_google_play_services_unknown_issue = 0x7f050014;

        public static final int common_google_play_services_unsupported_text = 0x7f050015;

        public static final int common_google_play_services_unsupported_title = 0x7f050016;

        public static final int common_google_play_services_update_button = 0x7f050017;

        public static final int common_google_play_services_update_text = 0x7f050018;

        public static final int common_google_play_services_update_title = 0x7f050019;

        public static final int common_google_play_services_updating_text = 0x7f05001a;

        public static final int common_google_play_services_updating_title = 0x7f05001b;

        public static final int common_google_play_services_wear_update_text = 0x7f05001c;

        public static final int common_open_on_phone = 0x7f05001d;

        public static final int common_signin_button_text = 0x7f05001e;

        public static final int common_signin_button_text_long = 0x7f05001f;

        public static final int create_calendar_message = 0x7f050020;

        public static final int create_calendar_title = 0x7f050021;

        public static final int decline = 0x7f050022;

        public static final int store_picture_message = 0x7f050023;

        public static final int store_picture_title = 0x7f050024;

        public static final int acceptplayer = 0x7f050025;

        public static final int already = 0x7f050026;

        public static final int bot = 0x7f050027;

        public static final int btn_bot = 0x7f050028;

        public static final int btn_challenge = 0x7f050029;

        public static final int btn_chat = 0x7f05002a;

        public static final int btn_createaccount = 0x7f05002b;

        public static final int btn_createdesk = 0x7f05002c;

        public static final int btn_exit = 0x7f05002d;

        public static final int btn_login = 0x7f05002e;

        public static final int btn_mul = 0x7f05002f;

        public static final int btn_nei = 0x7f050030;

        public static final int btn_next = 0x7f050031;

        public static final int btn_press = 0x7f050032;

        public static final int btn_privacy = 0x7f050033;

        public static final int btn_rand = 0x7f050034;

        public static final int btn_request = 0x7f050035;

        public static final int btn_rul = 0x7f050036;

        public static final int btn_startgame = 0x7f050037;

        public static final int cancel = 0x7f050038;

        public static final int challenged = 0x7f050039;

        public static final int challengefrom = 0x7f05003a;

        public static final int changeteam = 0x7f05003b;

        public static final int chooseteam = 0x7f05003c;

        public static final int created = 0x7f05003d;

        public static final int creating = 0x7f05003e;

        public static final int cross = 0x7f05003f;

        public static final int deskindex = 0x7f050040;

        public static final int draw = 0x7f050041;

        public static final int easy = 0x7f050042;

        public static final int hard = 0x7f050043;

        public static final int help1 = 0x7f050044;

        public static final int help2 = 0x7f050045;

        public static final int help3 = 0x7f050046;

        public static final int help4 = 0x7f050047;

        public static final int help5 = 0x7f050048;

        public static final int help6 = 0x7f050049;

        public static final int inputindex = 0x7f05004a;

        public static final int inputnick = 0x7f05004b;

        public static final int lab_avail = 0x7f05004c;

        public static final int lab_bot = 0x7f05004d;

        public static final int lab_dep = 0x7f05004e;

        public static final int lab_dim = 0x7f05004f;

        public static final int lab_nick = 0x7f050050;

        public static final int lab_pass = 0x7f050051;

        public static final int lab_requests = 0x7f050052;

        public static final int logged = 0x7f050053;

        public static final int logging = 0x7f050054;

        public static final int medium = 0x7f050055;

        public static final int mistake = 0x7f050056;

        public static final int must4 = 0x7f050057;

        public static final int needplayer = 0x7f050058;

        public static final int neigh = 0x7f050059;

        public static final int no = 0x7f05005a;

        public static final int nought = 0x7f05005b;

        public static final int nouser = 0x7f05005c;

        public static final int ok = 0x7f05005d;

        public static final int owner = 0x7f05005e;

        public static final int player = 0x7f05005f;

        public static final int really = 0x7f050060;

        public static final int requestsent = 0x7f050061;

        public static final int rules1 = 0x7f050062;

        public static final int rules10 = 0x7f050063;

        public static final int rules11 = 0x7f050064;

        public static final int rules12 = 0x7f050065;

        public static final int rules13 = 0x7f050066;

        public static final int rules14 = 0x7f050067;

        public static final int rules15 = 0x7f050068;

        public static final int rules16 = 0x7f050069;

        public static final int rules17 = 0x7f05006a;

        public static final int rules18 = 0x7f05006b;

        public static final int rules19 = 0x7f05006c;

        public static final int rules2 = 0x7f05006d;

        public static final int rules20 = 0x7f05006e;

        public static final int rules21 = 0x7f05006f;

        public static final int rules22 = 0x7f050070;

        public static final int rules23 = 0x7f050071;

        public static final int rules24 = 0x7f050072;

        public static final int rules25 = 0x7f050073;

        public static final int rules26 = 0x7f050074;

        public static final int rules27 = 0x7f050075;

        public static final int rules28 = 0x7f050076;

        public static final int rules29 = 0x7f050077;

        public static final int rules3 = 0x7f050078;

        public static final int rules4 = 0x7f050079;

        public static final int rules5 = 0x7f05007a;

        public static final int rules6 = 0x7f05007b;

        public static final int rules7 = 0x7f05007c;

        public static final int rules8 = 0x7f05007d;

        public static final int rules9 = 0x7f05007e;

        public static final int sure = 0x7f05007f;

        public static final int wait = 0x7f050080;

        public static final int winner = 0x7f050081;

        public static final int with = 0x7f050082;

        public static final int wrongpw = 0x7f050083;

        public static final int yes = 0x7f050084;

        public static final int yourdesk = 0x7f050085;

        public static final int app_name = 0x7f050086;

        public static final int banner_ad_unit_id = 0x7f050087;

        public static final int default_web_client_id = 0x7f050088;

        public static final int firebase_database_url = 0x7f050089;

        public static final int gcm_defaultSenderId = 0x7f05008a;

        public static final int google_api_key = 0x7f05008b;

        public static final int google_app_id = 0x7f05008c;

        public static final int google_crash_reporting_api_key = 0x7f05008d;

        public static final int google_storage_bucket = 0x7f05008e;

        public static final int project_id = 0x7f05008f;

        public static final int website = 0x7f050090;
    }
    public static final class style {

        public static final int GdxTheme = 0x7f080000;

        public static final int MyBtn = 0x7f080001;

        public static final int MyRad = 0x7f080002;

        public static final int Theme_IAPTheme = 0x7f080003;
    }
    public static final class styleable {
        public static final int[] AdsAttrs;

        public static final int AdsAttrs_adSize = 0;

        public static final int AdsAttrs_adSizes = 1;

        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView;

        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] SignInButton;

        public static final int SignInButton_buttonSize = 0;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_scopeUris = 2;

        static {
            AdsAttrs = new int[] { 0x7f010000, 0x7f010001, 0x7f010002 };
            LoadingImageView = new int[] { 0x7f010003, 0x7f010004, 0x7f010005 };
            SignInButton = new int[] { 0x7f010006, 0x7f010007, 0x7f010008 };
        }
    }
}
