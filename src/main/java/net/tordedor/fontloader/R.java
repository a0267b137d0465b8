package net.tordedor.fontloader;

public final class R {
    public static final class attr {
        public static final int fontFamily = 0x7f010194;
        public static final int fontFile = 0x7f010193;
        public static final int fontFilePattern = 0x7f010196;
        public static final int fontVariant = 0x7f010195;
    }
    public static final class string {
        public static final int app_name = 0x7f070047;
    }
    public static final class styleable {
        public static final int[] TextView = {
                0x7f010193, 0x7f010194, 0x7f010195, 0x7f010196
        };
        public static final int TextView_fontFamily = 1;
        public static final int TextView_fontFile = 0;
        public static final int TextView_fontFilePattern = 3;
        public static final int TextView_fontVariant = 2;
    }
}
