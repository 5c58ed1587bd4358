package valmetro.game.mwk;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int valmetro_close=0x7f020002;
    }
    public static final class id {
        public static final int dialog_imageclose=0x7f060003;
        public static final int dialog_mainview=0x7f060001;
        public static final int dialog_progressbar=0x7f060000;
        public static final int dialog_webview=0x7f060002;
    }
    public static final class layout {
        public static final int activity_dialog=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int DialogTheme=0x7f040000;
        public static final int UnityThemeSelector=0x7f040001;
    }
}
