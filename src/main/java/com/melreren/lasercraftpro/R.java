package com.melreren.lasercraftpro;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static final int ic_launcher_background = 2131165331;
        public static final int ic_launcher_foreground = 2131165332;
        public static final int splash_bgg = 2131165415;
    }

    public static final class string {
        private string() {}
        public static final int about = 2131689499;
        public static final int ai_design_assistant = 2131689500;
        public static final int all = 2131689501;
        public static final int analyzing = 2131689502;
        public static final int app_name = 2131689504;
        public static final int app_version = 2131689505;
        public static final int back = 2131689503;
        public static final int calculation_history = 2131689513;
        public static final int calculator = 2131689514;
        public static final int camera_permission_required = 2131689522;
        public static final int cancel = 2131689523;
        public static final int choose_photo = 2131689527;
        public static final int confidence = 2131689531;
        public static final int confirm_delete = 2131689532;
        public static final int create_first_project = 2131689533;
        public static final int create_profile = 2131689534;
        public static final int default_power = 2131689537;
        public static final int default_speed = 2131689538;
        public static final int delete = 2131689539;
        public static final int design_prompt = 2131689540;
        public static final int design_suggestions = 2131689541;
        public static final int detection_results = 2131689542;
        public static final int discard = 2131689543;
        public static final int edit = 2131689545;
        public static final int enter_prompt = 2131689546;
        public static final int error_loading = 2131689549;
        public static final int favorite = 2131689553;
        public static final int favorites = 2131689554;
        public static final int filter = 2131689555;
        public static final int free_tier = 2131689556;
        public static final int generate_ideas = 2131689557;
        public static final int generating = 2131689558;
        public static final int get_started = 2131689559;
        public static final int grant_permission = 2131689560;
        public static final int home = 2131689562;
        public static final int laser_power = 2131689567;
        public static final int laser_speed = 2131689568;
        public static final int lens_type = 2131689569;
        public static final int loading = 2131689570;
        public static final int material_profiles = 2131689656;
        public static final int material_thickness = 2131689660;
        public static final int materials = 2131689668;
        public static final int my_projects = 2131689731;
        public static final int new_project = 2131689733;
        public static final int next = 2131689734;
        public static final int no = 2131689735;
        public static final int no_history = 2131689736;
        public static final int no_internet = 2131689737;
        public static final int no_projects = 2131689738;
        public static final int notes = 2131689740;
        public static final int onboarding_1_desc = 2131689741;
        public static final int onboarding_1_title = 2131689742;
        public static final int onboarding_2_desc = 2131689743;
        public static final int onboarding_2_title = 2131689744;
        public static final int onboarding_3_desc = 2131689745;
        public static final int onboarding_3_title = 2131689746;
        public static final int onboarding_4_desc = 2131689747;
        public static final int onboarding_4_title = 2131689748;
        public static final int premium_tier = 2131689754;
        public static final int privacy_policy = 2131689755;
        public static final int pro_tier = 2131689756;
        public static final int profile_name = 2131689757;
        public static final int project_name = 2131689758;
        public static final int projects = 2131689759;
        public static final int recent_projects = 2131689762;
        public static final int recommended_settings = 2131689763;
        public static final int retry = 2131689764;
        public static final int save = 2131689765;
        public static final int save_profile = 2131689766;
        public static final int save_project = 2131689767;
        public static final int scan_wood = 2131689768;
        public static final int search = 2131689769;
        public static final int settings = 2131689775;
        public static final int share = 2131689776;
        public static final int skip = 2131689779;
        public static final int sort = 2131689780;
        public static final int subscription = 2131689785;
        public static final int support = 2131689786;
        public static final int take_photo = 2131689789;
        public static final int unfavorite = 2131689793;
        public static final int upgrade = 2131689794;
        public static final int use_settings = 2131689795;
        public static final int visit_website = 2131689796;
        public static final int welcome_subtitle = 2131689797;
        public static final int welcome_title = 2131689798;
        public static final int wood_detection = 2131689799;
        public static final int wood_species = 2131689800;
        public static final int yes = 2131689801;
    }

    public static final class color {
        private color() {}
        public static final int black = 2131034145;
        public static final int white = 2131034888;
    }

    public static final class style {
        private style() {}
        public static final int Theme_LaserCraftPro_Splash = 2131755571;
    }

    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;
    }

    public static final class xml {
        private xml() {}
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;
        public static final int file_paths = 2131886082;
    }
}
