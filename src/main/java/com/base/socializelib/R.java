package com.base.socializelib;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int in = 2130771987;
        public static final int out = 2130771988;

        private anim() {
        }
    }

    public static final class color {
        public static final int bili_dynamic_main_color =  2130968577;
        public static final int share_item_text_color = 2130968690;
        public static final int share_line_color = 2130968691;
        public static final int share_title_text_color = 2130968692;
        public static final int socialize_FF20AAE2 = 2130968693;
        public static final int socialize_FF212121 = 2130968694;
        public static final int socialize_FF505050 = 2130968695;
        public static final int socialize_FFC0C0C0 = 2130968696;
        public static final int socialize_gray = 2130968697;
        public static final int color_primary =  2130968619;
        public static final int color_primary_dark =  2130968620;


        private color() {
        }
    }

    public static final class dimen {

        public static final int share_item_text_size = 2131034259;
        public static final int share_text_size = 2131034260;
        public static final int socialize_dimen_dp_16 = 2131034261;
        public static final int socialize_dimen_dp_20 = 2131034262;
        public static final int socialize_dimen_dp_280 = 2131034263;
        public static final int socialize_dimen_dp_30 = 2131034264;
        public static final int socialize_dimen_dp_36 = 2131034265;
        public static final int socialize_dimen_dp_48 = 2131034266;
        public static final int socialize_dimen_dp_60 = 2131034267;
        public static final int socialize_dimen_dp_80 = 2131034268;
        public static final int socialize_dimen_sp_14 = 2131034269;
        public static final int socialize_dimen_sp_16 = 2131034270;
        public static final int socialize_shareboard_size = 2131034271;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bili_dynamic_ic_progress_bg =  2131099648;
        public static final int bili_dynamic_ic_progress_primary =  2131099649;
        public static final int bili_dynamic_ic_progress_secondary =  2131099650;
        public static final int bili_dynamic_layerlist_progress_horizontal =  2131099651;
        public static final int dt = 2131099816;
        public static final int qq = 2131099968;
        public static final int qzone = 2131099969;
        public static final int retry_btn_default =  2131099970;
        public static final int retry_btn_press =  2131099971;
        public static final int retry_btn_selector =  2131099972;
        public static final int share_content_bg = 2131099973;
        public static final int share_content_port_bg = 2131099974;
        public static final int share_line_bg = 2131099975;
        public static final int sina = 2131099977;
        public static final int socialize_anim_loading = 2131099978;
        public static final int socialize_button_content_bg = 2131099979;
        public static final int socialize_close = 2131099980;
        public static final int socialize_dialog_loading = 2131099981;
        public static final int socialize_error_web = 2131099982;
        public static final int socialize_shadow = 2131099983;
        public static final int wechat = 2131099985;
        public static final int weibosdk_common_shadow_top =  2131099986;
        public static final int weibosdk_empty_failed =  2131099987;
        public static final int wxcircle = 2131099988;

        private drawable() {
        }
    }

    public static final class id {


        public static final int iv_socialize_apple_close = 2131165599;
        public static final int socialize_bg = 2131165681;
        public static final int socialize_content_ll = 2131165682;
        public static final int socialize_dynamic_id = 2131165683;
        public static final int socialize_line = 2131165684;
        public static final int socialize_ll_error = 2131165685;
        public static final int socialize_ll_load = 2131165686;
        public static final int socialize_share_cancle = 2131165687;
        public static final int socialize_share_hsv = 2131165688;
        public static final int socialize_share_scorollView = 2131165689;
        public static final int socialize_share_title = 2131165690;
        public static final int socialize_shareboard_image = 2131165691;
        public static final int socialize_shareboard_pltform_name = 2131165692;
        public static final int tv_socialize_apple_title = 2131165900;
        public static final int tv_socialize_refresh_submit = 2131165901;
        public static final int wv_socialize_apple_login = 2131165923;

        private id() {
        }
    }

    public static final class layout {

        public static final int socialize_activity_apple_login = 2131296456;
        public static final int socialize_share_item = 2131296457;
        public static final int socialize_share_layout_l = 2131296458;
        public static final int socialize_share_layout_p = 2131296459;

        private layout() {
        }
    }

    public static final class string {

        public static final int app_name =  2131427328;
        public static final int bili_dynamic_dialog_btn_i_know =  2131427329;
        public static final int bili_dynamic_dialog_btn_i_know_v2 =  2131427330;
        public static final int bili_dynamic_dialog_msg_request_storage_permissions =  2131427331;
        public static final int bili_dynamic_following_file_not_exit =  2131427332;
        public static final int bili_dynamic_following_version_not_support =  2131427333;
        public static final int bili_dynamic_no_support_type =  2131427334;
        public static final int bili_dynamic_not_support_type =  2131427335;
        public static final int bili_dynamic_upload_failure =  2131427336;
        public static final int login_failed = 2131427737;
        public static final int login_sdk_invalidParam = 2131427738;
        public static final int login_sdk_not_install = 2131427739;
        public static final int share_sdk_close = 2131427743;
        public static final int share_sdk_error = 2131427744;
        public static final int share_sdk_image_failed = 2131427745;
        public static final int share_sdk_invalidParam = 2131427746;
        public static final int share_sdk_not_install = 2131427747;
        public static final int share_sdk_success = 2131427748;
        public static final int share_text_cancle = 2131427749;
        public static final int share_text_dt = 2131427750;
        public static final int share_text_qq = 2131427751;
        public static final int share_text_qq_zone = 2131427752;
        public static final int share_text_sina = 2131427753;
        public static final int share_text_title = 2131427754;
        public static final int share_text_weixin = 2131427755;
        public static final int share_text_weixin_circle = 2131427756;
        public static final int socialize_refresh_ui = 2131427757;
        public static final int socialize_retry_net = 2131427758;

        private string() {
        }
    }

    public static final class style {
        public static final int BiliDynamic_AppTheme_NoActionBar =  2131492869;
        public static final int BiliDynamic_FullScreen_Translucent =  2131492870;
        public static final int Share_BottomDialogAnimation = 2131492871;
        public static final int Share_BottomDialogStyle = 2131492872;

        private style() {
        }
    }

    public static final class xml {

        public static final int filepaths =  2131623937;
        public static final int network_security_config =  2131623938;
        public static final int share_file_paths =  2131623939;

        private xml() {
        }
    }
}
