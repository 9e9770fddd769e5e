package us.zalralio.delphino.cryptsafe;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131099682;
        public static int ic_launcher_background = 2131099745;
        public static int white = 2131100595;
        private color() {}
    }

    public static final class dimen {
        public static int fab_margin = 2131165330;
        private dimen() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131230873;
        public static int ic_launcher_foreground = 2131230874;
        public static int ic_open_vault = 2131230884;
        public static int ic_close_vault = 2131230867;
        public static int ic_browse_vault = 2131230858;
        public static int ic_edit_vault = 2131230869;
        public static int ic_copy_vault = 2131230868;
        public static int ic_open_url = 2131230883;
        public static int ic_settings_vault = 2131230886;

        private drawable() {}
    }

    public static final class id {
        public static int buttonOpen = 2131296372;
        public static int buttonOpenUrl = 2131296373;
        public static int buttonBrowse = 2131296371;
        public static int buttonSettings = 2131296375;
        public static int buttonWriteMode = 2131296376;
        public static int FirstFragment = 2131296261;
        public static int SecondFragment = 2131296269;
        public static int action_FirstFragment_to_SecondFragment = 2131296310;
        public static int action_SecondFragment_to_FirstFragment = 2131296311;
        public static int action_settings = 2131296328;
        public static int appBar = 2131296344;
        public static int browserIcon = 2131296368;
        public static int browserSubtitle = 2131296369;
        public static int browserTitle = 2131296370;
        public static int closedActionButton = 2131296397;
        public static int closedActionPanel = 2131296398;
        public static int closedActionText = 2131296399;
        public static int entryIcon = 2131296472;
        public static int entrySubtitle = 2131296473;
        public static int entryTitle = 2131296474;
        public static int imageEntryIcon = 2131296523;
        public static int listBrowser = 2131296542;
        public static int nav_graph = 2131296607;
        public static int panelBusy = 2131296654;
        public static int panelDetails = 2131296655;
        public static int progressBusy = 2131296670;
        public static int textBusy = 2131296766;
        public static int textBusyTime = 2131296767;
        public static int textMode = 2131296769;
        public static int textVaultPath = 2131296774;
        public static int toolbar = 2131296789;

        public static int editNotes = 2131296457;
        public static int editPassword = 2131296458;
        public static int editSearch = 2131296459;
        public static int editTitle = 2131296460;
        public static int editUrl = 2131296461;
        public static int editUsername = 2131296462;

        public static int valueNotes = 2131296810;
        public static int valuePassword = 2131296811;
        public static int valueTitle = 2131296812;
        public static int valueUrl = 2131296813;
        public static int valueUsername = 2131296814;
        public static int copyNotes = 2131296411;
        public static int copyPassword = 2131296412;
        public static int copyTitle = 2131296413;
        public static int copyUrl = 2131296414;
        public static int copyUsername = 2131296415;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int row_browser = 2131492971;
        public static int row_entry = 2131492976;

        public static int row_detail_title = 2131492973;
        public static int row_detail_username = 2131492975;
        public static int row_detail_password = 2131492972;
        public static int row_detail_url = 2131492974;

        private layout() {}
    }

    public static final class menu {
        public static int menu_main = 2131623936;
        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;
        private mipmap() {}
    }

    public static final class navigation {
        public static int nav_graph = 2131755008;
        private navigation() {}
    }

    public static final class string {
        public static int action_settings = 2131886107;
        public static int app_name = 2131886109;
        public static int first_fragment_label = 2131886142;
        public static int lorem_ipsum = 2131886149;
        public static int next = 2131886259;
        public static int previous = 2131886265;
        public static int second_fragment_label = 2131886270;
        private string() {}
    }

    public static final class style {
        public static int Base_Theme_CryptSafe = 2131951704;
        public static int Theme_CryptSafe = 2131952230;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        private xml() {}
    }
}
