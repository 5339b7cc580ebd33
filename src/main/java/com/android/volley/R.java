package com.android.volley;

/** Resource constants. */
public final class R {

    public static final class string {

        /** Text for no network connection error. */
        public static final int no_network_connection = 2131558442;

        /** Text for generic connection error. */
        public static final int generic_server_down = 2131558437;

        /** Text for server timeout error. */
        public static final int generic_server_timeout = 2131558438;

        /** Text for authentication failure error. */
        public static final int auth_failed = 2131558431;

        /** Text for parsing error. */
        public static final int parsing_failed = 2131558443;

        /** Text for generic error. */
        public static final int generic_error = 2131558436;

        /** Text for no Internet connection. */
        public static final int no_internet = 2131558441;
    }

    public static final class color {
        /** Hilight color for the crop frame. */
        public static final int photo_crop_highlight_color=2131099733;

        /** Color for the dimmed area around the crop frame. */
        public static final int photo_crop_dim_color=2131099732;

        public static final int solid_black=2131099750;
    }

    public static final class dimen {
        /** Required width for the cropping image. */
        public static final int photo_crop_width=2131165336;

        /** Size for width of stroke of the crop frame. */
        public static final int photo_crop_stroke_width=2131165335;

        /** Size of the preview images. */
        public static final int photo_preview_size=2131165337;
    }
}
