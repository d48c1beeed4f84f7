package com.valtavo.cwqmx2.taiwan;

public final class R {

    private R() {}

    public static final class drawable {
        public static int app_banner = 0x7f080055;
        public static int unity_static_splash = 0x7f0800f7;

        private drawable() {}
    }

    public static final class id {
        public static int unitySurfaceView = 0x7f0a01e5;

        private id() {}
    }

    public static final class mipmap {
        public static int app_icon = 0x7f0e0000;
        public static int app_icon_round = 0x7f0e0001;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f100029;
        public static int default_web_client_id = 0x7f100065;
        public static int game_view_content_description = 0x7f100074;
        public static int gcm_defaultSenderId = 0x7f100075;
        public static int google_api_key = 0x7f100079;
        public static int google_app_id = 0x7f10007a;
        public static int google_crash_reporting_api_key = 0x7f10007b;
        public static int google_storage_bucket = 0x7f10007c;
        public static int project_id = 0x7f100169;

        private string() {}
    }

    public static final class style {
        public static int BaseUnityTheme = 0x7f1100c7;
        public static int UnityThemeSelector = 0x7f110193;
        public static int UnityThemeSelector_Translucent = 0x7f110194;

        private style() {}
    }
}
