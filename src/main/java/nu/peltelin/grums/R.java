package nu.peltelin.grums;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int spinner_array = 2130903040;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int purple_200 = 2131100219;
        public static final int purple_500 = 2131100220;
        public static final int purple_700 = 2131100221;
        public static final int teal_200 = 2131100235;
        public static final int teal_700 = 2131100236;
        public static final int white = 2131100242;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fab_margin = 2131165330;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131230823;
        public static final int ic_launcher_foreground = 2131230824;

        private drawable() {
        }
    }

    public static final class id {
        public static final int FirstFragment = 2131296261;
        public static final int SEND_SMS = 2131296264;
        public static final int SecondFragment = 2131296270;
        public static final int action_FirstFragment_to_SecondFragment = 2131296310;
        public static final int action_SecondFragment_to_FirstFragment = 2131296311;
        public static final int action_settings = 2131296328;
        public static final int button_first = 2131296362;
        public static final int button_second = 2131296363;
        public static final int fab = 2131296446;
        public static final int msgText = 2131296537;
        public static final int nav_graph = 2131296563;
        public static final int nav_host_fragment_content_main = 2131296565;
        public static final int spinner_group = 2131296659;
        public static final int spinner_time = 2131296660;
        public static final int textview_first = 2131296716;
        public static final int textview_second = 2131296717;
        public static final int toolbar = 2131296723;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int content_main = 2131492893;
        public static final int fragment_first = 2131492910;
        public static final int fragment_second = 2131492911;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_main = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131820571;
        public static final int app_name = 2131820573;
        public static final int first_fragment_label = 2131820586;
        public static final int hello_first_fragment = 2131820587;
        public static final int hello_second_fragment = 2131820588;
        public static final int next = 2131820675;
        public static final int previous = 2131820681;
        public static final int second_fragment_label = 2131820683;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Grums = 2131886580;
        public static final int Theme_Grums_AppBarOverlay = 2131886581;
        public static final int Theme_Grums_NoActionBar = 2131886582;
        public static final int Theme_Grums_PopupOverlay = 2131886583;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
