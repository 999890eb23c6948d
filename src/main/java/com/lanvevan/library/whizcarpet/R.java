package com.lanvevan.library.whizcarpet;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int color = 2130968776;
        public static final int cornerRadius = 2130968827;
        public static final int frameColor = 2130968934;
        public static final int frameScale = 2130968935;
        public static final int innerGapScale = 2130968977;
        public static final int pressedColor = 2130969194;
        public static final int previewCol = 2130969196;
        public static final int previewRow = 2130969197;
        public static final int rotate = 2130969229;
    }

    public static final class id {
        private id() {}

        public static final int degree0 = 2131361957;
        public static final int degree180 = 2131361958;
        public static final int degree270 = 2131361959;
        public static final int degree90 = 2131361960;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] WhizCarpetView = {
                2130968776, 2130968827, 2130968934, 2130968935, 2130968977,
                2130969194, 2130969196, 2130969197, 2130969229 };
        public static final int WhizCarpetView_color = 0;
        public static final int WhizCarpetView_cornerRadius = 1;
        public static final int WhizCarpetView_frameColor = 2;
        public static final int WhizCarpetView_frameScale = 3;
        public static final int WhizCarpetView_innerGapScale = 4;
        public static final int WhizCarpetView_pressedColor = 5;
        public static final int WhizCarpetView_previewCol = 6;
        public static final int WhizCarpetView_previewRow = 7;
        public static final int WhizCarpetView_rotate = 8;
    }
}
