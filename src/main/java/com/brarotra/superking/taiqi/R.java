package com.brarotra.superking.taiqi;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int unity_static_splash=0x7f020001;
        public static final int wao_notify_s=0x7f020002;
    }
    public static final class id {
        public static final int count=0x7f060003;
        public static final int grid_view=0x7f060001;
        public static final int leftBtn=0x7f060002;
        public static final int rightBtn=0x7f060004;
        public static final int title=0x7f060000;
    }
    public static final class layout {
        public static final int image_chooser=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int need_save_perm=0x7f050001;
        public static final int no_perm=0x7f050002;
        public static final int no_perm_img=0x7f050003;
    }
    public static final class style {
        public static final int UnityThemeSelector=0x7f040000;
    }
}
