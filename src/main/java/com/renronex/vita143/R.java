package com.renronex.vita143;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int appicon=0x7f020000;
        public static final int background=0x7f020001;
        public static final int facebook_icon=0x7f020002;
        public static final int facebook_login=0x7f020003;
        public static final int facebook_login_down=0x7f020004;
        public static final int facebook_login_wide=0x7f020005;
        public static final int facebook_login_wide_down=0x7f020006;
        public static final int facebook_logout=0x7f020007;
        public static final int facebook_logout_down=0x7f020008;
    }
    public static final class layout {
        public static final int titanium_tabgroup=0x7f030000;
    }
    public static final class style {
        public static final int Theme_Titanium=0x7f040000;
    }

}
