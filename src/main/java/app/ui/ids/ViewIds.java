/*
 * Holds a flat table of named int constants that other code reads by name; there are no methods,
 * no mutable state and no call order to respect. Every initializer is an int literal, so each
 * field is a compile-time constant that the Java compiler copies into any class referencing it,
 * and a changed value here only reaches callers once they are recompiled. The fields are listed in
 * character-code order of their names, with uppercase before lowercase and digits before the
 * underscore, and their values rise strictly in that same order, so no two constants share a
 * value. The values leave gaps, so an int lying between two constants need not match any field.
 */
package app.ui.ids;

/**
 * The class is final, so it cannot be subclassed, and it holds only static fields. Callers read
 * values as ViewIds.TOP_START and never need an instance.
 */
public final class ViewIds {
    /**
     * The four uppercase names sort ahead of every lowercase name, so they open the table with the
     * smallest values. BOTTOM_END and BOTTOM_START are adjacent at 2131361794 and 2131361795,
     * while TOP_END jumps 19 to 2131361814.
     */
    public static final int BOTTOM_END = 2131361794;
    public static final int BOTTOM_START = 2131361795;
    public static final int TOP_END = 2131361814;
    public static final int TOP_START = 2131361815;
    /**
     * At 2131361817 this constant sits one below the numbered series that follows, and 2131361816
     * is used by no field here.
     */
    public static final int accessibility_action_clickable_span = 2131361817;
    /**
     * The series runs from _0 to _31, which is 32 constants on the 32 consecutive values
     * 2131361818 to 2131361849. They are ordered by the text of the suffix, not by its number: _1
     * is 2131361819, then _10 through _19 follow, and _2 only comes at 2131361830. Code that
     * selects one by index must name it or use a lookup table. Computing
     * accessibility_custom_action_0 + n works for n = 0 and 1, but for n = 2 it gives 2131361820,
     * which is _10.
     */
    public static final int accessibility_custom_action_0 = 2131361818;
    public static final int accessibility_custom_action_1 = 2131361819;
    public static final int accessibility_custom_action_10 = 2131361820;
    public static final int accessibility_custom_action_11 = 2131361821;
    public static final int accessibility_custom_action_12 = 2131361822;
    public static final int accessibility_custom_action_13 = 2131361823;
    public static final int accessibility_custom_action_14 = 2131361824;
    public static final int accessibility_custom_action_15 = 2131361825;
    public static final int accessibility_custom_action_16 = 2131361826;
    public static final int accessibility_custom_action_17 = 2131361827;
    public static final int accessibility_custom_action_18 = 2131361828;
    public static final int accessibility_custom_action_19 = 2131361829;
    /**
     * _2 = 2131361830 directly follows _19 = 2131361829, in line with the text ordering; in the
     * same way _3 follows _29 and _4 follows _31 further down.
     */
    public static final int accessibility_custom_action_2 = 2131361830;
    public static final int accessibility_custom_action_20 = 2131361831;
    public static final int accessibility_custom_action_21 = 2131361832;
    public static final int accessibility_custom_action_22 = 2131361833;
    public static final int accessibility_custom_action_23 = 2131361834;
    public static final int accessibility_custom_action_24 = 2131361835;
    public static final int accessibility_custom_action_25 = 2131361836;
    public static final int accessibility_custom_action_26 = 2131361837;
    public static final int accessibility_custom_action_27 = 2131361838;
    public static final int accessibility_custom_action_28 = 2131361839;
    public static final int accessibility_custom_action_29 = 2131361840;
    public static final int accessibility_custom_action_3 = 2131361841;
    public static final int accessibility_custom_action_30 = 2131361842;
    public static final int accessibility_custom_action_31 = 2131361843;
    public static final int accessibility_custom_action_4 = 2131361844;
    public static final int accessibility_custom_action_5 = 2131361845;
    public static final int accessibility_custom_action_6 = 2131361846;
    public static final int accessibility_custom_action_7 = 2131361847;
    public static final int accessibility_custom_action_8 = 2131361848;
    public static final int accessibility_custom_action_9 = 2131361849;
    /**
     * action0 continues at 2131361850, one past _9, and the names through
     * activity_chooser_view_content run without a gap up to 2131361869. action0 sorts before
     * action_bar because the digit 0 has a lower character code than the underscore.
     */
    public static final int action0 = 2131361850;
    public static final int action_bar = 2131361851;
    public static final int action_bar_activity_content = 2131361852;
    public static final int action_bar_container = 2131361853;
    public static final int action_bar_root = 2131361854;
    public static final int action_bar_spinner = 2131361855;
    public static final int action_bar_subtitle = 2131361856;
    public static final int action_bar_title = 2131361857;
    public static final int action_container = 2131361858;
    public static final int action_context_bar = 2131361859;
    public static final int action_divider = 2131361860;
    public static final int action_image = 2131361861;
    public static final int action_menu_divider = 2131361862;
    public static final int action_menu_presenter = 2131361863;
    public static final int action_mode_bar = 2131361864;
    public static final int action_mode_bar_stub = 2131361865;
    public static final int action_mode_close_button = 2131361866;
    public static final int action_text = 2131361867;
    public static final int actions = 2131361868;
    public static final int activity_chooser_view_content = 2131361869;
    /**
     * From here on the values skip: adSlider is 2131361871 but ad_lable is 2131361879, eight
     * apart. adSlider sorts first because uppercase S comes before the underscore.
     */
    public static final int adSlider = 2131361871;
    public static final int ad_lable = 2131361879;
    public static final int add = 2131361883;
    public static final int alertTitle = 2131361889;
    public static final int always = 2131361892;
    public static final int appBar = 2131361897;
    public static final int appList = 2131361898;
    public static final int appName = 2131361899;
    /**
     * appThumb through appThumb6 take the six consecutive values 2131361900 to 2131361905, so for
     * this group appThumb + (k - 1) equals appThumbk for k from 2 to 6. That relation comes only
     * from these literals; nothing in Java enforces it.
     */
    public static final int appThumb = 2131361900;
    public static final int appThumb2 = 2131361901;
    public static final int appThumb3 = 2131361902;
    public static final int appThumb4 = 2131361903;
    public static final int appThumb5 = 2131361904;
    public static final int appThumb6 = 2131361905;
    public static final int async = 2131361909;
    public static final int auto = 2131361910;
    public static final int beginning = 2131361919;
    public static final int blocking = 2131361921;
    public static final int bottom = 2131361924;
    public static final int bottom_to_top = 2131361930;
    /**
     * The four btn constants spread over 2131361960 to 2131361987 with gaps of 14, 4 and 9, so
     * there is no shared base value from which to offset.
     */
    public static final int btnDownload = 2131361960;
    public static final int btnInstall1 = 2131361974;
    public static final int btnNagative = 2131361978;
    public static final int btnPositive = 2131361987;
    public static final int buttonPanel = 2131362005;
    public static final int cancel_action = 2131362008;
    public static final int cancel_button = 2131362009;
    /**
     * cardView1 and cardView2 are two apart (2131362012 and 2131362014), so a numbered suffix
     * alone does not promise adjacent values.
     */
    public static final int cardView1 = 2131362012;
    public static final int cardView2 = 2131362014;
    public static final int center = 2131362017;
    public static final int checkbox = 2131362044;
    public static final int checked = 2131362046;
    /**
     * chip, chip1, chip2, chip3 and chip_group fill 2131362047 to 2131362051 in a row. chip_group
     * comes last because the underscore sorts after the digits.
     */
    public static final int chip = 2131362047;
    public static final int chip1 = 2131362048;
    public static final int chip2 = 2131362049;
    public static final int chip3 = 2131362050;
    public static final int chip_group = 2131362051;
    public static final int chronometer = 2131362052;
    /**
     * clMain sorts before cl_loading because M precedes the underscore. cl_loading, cl_loadingNew,
     * cl_main_dialog and cl_retry then run from 2131362056 to 2131362059 without a gap.
     */
    public static final int clMain = 2131362055;
    public static final int cl_loading = 2131362056;
    public static final int cl_loadingNew = 2131362057;
    public static final int cl_main_dialog = 2131362058;
    public static final int cl_retry = 2131362059;
    public static final int clear_text = 2131362061;
    public static final int collapseActionView = 2131362065;
    public static final int confirm_button = 2131362079;
    /**
     * constraintLayout is 2131362082, five below constraintLayout2 at 2131362087, while
     * constraintLayout2 and constraintLayout3 are adjacent. The unnumbered name is therefore not
     * the first step of an evenly spaced run.
     */
    public static final int constraintLayout = 2131362082;
    public static final int constraintLayout2 = 2131362087;
    public static final int constraintLayout3 = 2131362088;
    public static final int container = 2131362098;
    public static final int content = 2131362099;
    public static final int contentPanel = 2131362102;
    public static final int coordinator = 2131362106;
    /**
     * ctError through ctOfflineNew fill the seven values 2131362135 to 2131362141, and custom,
     * customPanel and cut carry the run on to 2131362144.
     */
    public static final int ctError = 2131362135;
    public static final int ctErrornew = 2131362136;
    public static final int ctFetchError = 2131362137;
    public static final int ctInternetDisable = 2131362138;
    public static final int ctOffline = 2131362139;
    public static final int ctOfflineMore = 2131362140;
    public static final int ctOfflineNew = 2131362141;
    public static final int custom = 2131362142;
    public static final int customPanel = 2131362143;
    public static final int cut = 2131362144;
    public static final int date_picker_actions = 2131362146;
    public static final int decor_content_parent = 2131362149;
    public static final int default_activity_button = 2131362150;
    public static final int description = 2131362153;
    public static final int design_bottom_sheet = 2131362154;
    public static final int design_menu_item_action_area = 2131362155;
    public static final int design_menu_item_action_area_stub = 2131362156;
    public static final int design_menu_item_text = 2131362157;
    public static final int design_navigation_view = 2131362158;
    /**
     * All values are distinct, so any set of these constants can serve as case labels in a single
     * switch statement without a duplicate-label compile error. Each one is a constant expression,
     * which a case label requires.
     */
    public static final int dialog_button = 2131362159;
    public static final int disableHome = 2131362162;
    public static final int dropdown_menu = 2131362173;
    public static final int dummy_image_view = 2131362174;
    public static final int edit_query = 2131362178;
    public static final int end = 2131362182;
    public static final int end_padder = 2131362184;
    public static final int expand_activities_button = 2131362189;
    public static final int expanded_menu = 2131362190;
    public static final int fade = 2131362191;
    public static final int fill = 2131362194;
    public static final int filled = 2131362198;
    public static final int fixed = 2131362201;
    public static final int floating = 2131362204;
    public static final int forever = 2131362205;
    /**
     * ghost_view and ghost_view_holder are adjacent at 2131362216 and 2131362217.
     */
    public static final int ghost_view = 2131362216;
    public static final int ghost_view_holder = 2131362217;
    public static final int give_us_a_review_landmine_button = 2131362219;
    public static final int give_us_a_review_landmine_main_layout = 2131362220;
    public static final int give_us_a_review_landmine_text_1 = 2131362221;
    public static final int give_us_a_review_landmine_text_2 = 2131362222;
    public static final int glide_custom_view_target_tag = 2131362223;
    public static final int gone = 2131362224;
    public static final int group_divider = 2131362228;
    public static final int home = 2131362245;
    public static final int homeAsUp = 2131362246;
    public static final int icon = 2131362258;
    public static final int icon_group = 2131362260;
    public static final int ifRoom = 2131362262;
    public static final int image = 2131362265;
    public static final int imageBackground = 2131362267;
    /**
     * imageView (2131362273) and imageViewPager (2131362281) are eight apart even though the
     * second name only extends the first, so sharing a prefix says nothing about how close two
     * values are.
     */
    public static final int imageView = 2131362273;
    public static final int imageViewPager = 2131362281;
    public static final int imgAppIcon = 2131362292;
    public static final int imgBlurImage = 2131362296;
    /**
     * imgBtnBack through imgBtnShareNew are five consecutive values from 2131362298 to 2131362302,
     * but imgShowImage then jumps 32 to 2131362334.
     */
    public static final int imgBtnBack = 2131362298;
    public static final int imgBtnBackNew = 2131362299;
    public static final int imgBtnClose = 2131362300;
    public static final int imgBtnShare = 2131362301;
    public static final int imgBtnShareNew = 2131362302;
    public static final int imgShowImage = 2131362334;
    public static final int info = 2131362353;
    public static final int invisible = 2131362355;
    public static final int italic = 2131362358;
    public static final int item_touch_helper_previous_elevation = 2131362359;
    public static final int iv_dialog_logo = 2131362360;
    /**
     * iv_first is 2131362361, iv_last is 2131362363 and iv_second is 2131362364. Alphabetical
     * order of the names, not the order their words suggest, decides which value is larger.
     */
    public static final int iv_first = 2131362361;
    public static final int iv_last = 2131362363;
    public static final int iv_second = 2131362364;
    public static final int labeled = 2131362369;
    /**
     * layoutConstr to layoutConstr6 run consecutively from 2131362384 to 2131362389, the same
     * pattern as appThumb, so layoutConstr6 - layoutConstr = 5.
     */
    public static final int layoutConstr = 2131362384;
    public static final int layoutConstr2 = 2131362385;
    public static final int layoutConstr3 = 2131362386;
    public static final int layoutConstr4 = 2131362387;
    public static final int layoutConstr5 = 2131362388;
    public static final int layoutConstr6 = 2131362389;
    public static final int left = 2131362430;
    public static final int left_to_right = 2131362432;
    public static final int line1 = 2131362434;
    public static final int line3 = 2131362435;
    public static final int linear = 2131362436;
    public static final int listMode = 2131362444;
    public static final int list_item = 2131362445;
    /**
     * mLoader through mLoader6 likewise occupy six consecutive values, 2131362476 to 2131362481,
     * and mainCl follows eight later.
     */
    public static final int mLoader = 2131362476;
    public static final int mLoader2 = 2131362477;
    public static final int mLoader3 = 2131362478;
    public static final int mLoader4 = 2131362479;
    public static final int mLoader5 = 2131362480;
    public static final int mLoader6 = 2131362481;
    public static final int mainCl = 2131362489;
    public static final int masked = 2131362502;
    public static final int media_actions = 2131362523;
    public static final int message = 2131362531;
    public static final int middle = 2131362533;
    public static final int mini = 2131362534;
    /**
     * month_grid through month_title take the six consecutive values 2131362537 to 2131362542.
     */
    public static final int month_grid = 2131362537;
    public static final int month_navigation_bar = 2131362538;
    public static final int month_navigation_fragment_toggle = 2131362539;
    public static final int month_navigation_next = 2131362540;
    public static final int month_navigation_previous = 2131362541;
    public static final int month_title = 2131362542;
    /**
     * The mtrl_ names from here to mtrl_picker_title_text fill 2131362548 to 2131362568 without a
     * gap, which is 21 fields on 21 values.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131362548;
    public static final int mtrl_calendar_days_of_week = 2131362549;
    public static final int mtrl_calendar_frame = 2131362550;
    public static final int mtrl_calendar_main_pane = 2131362551;
    public static final int mtrl_calendar_months = 2131362552;
    public static final int mtrl_calendar_selection_frame = 2131362553;
    public static final int mtrl_calendar_text_input_frame = 2131362554;
    public static final int mtrl_calendar_year_selector_frame = 2131362555;
    public static final int mtrl_card_checked_layer_id = 2131362556;
    public static final int mtrl_child_content_container = 2131362557;
    public static final int mtrl_internal_children_alpha_tag = 2131362558;
    public static final int mtrl_motion_snapshot_view = 2131362559;
    public static final int mtrl_picker_fullscreen = 2131362560;
    public static final int mtrl_picker_header = 2131362561;
    public static final int mtrl_picker_header_selection_text = 2131362562;
    public static final int mtrl_picker_header_title_and_selection = 2131362563;
    public static final int mtrl_picker_header_toggle = 2131362564;
    public static final int mtrl_picker_text_input_date = 2131362565;
    public static final int mtrl_picker_text_input_range_end = 2131362566;
    public static final int mtrl_picker_text_input_range_start = 2131362567;
    public static final int mtrl_picker_title_text = 2131362568;
    /**
     * multiply at 2131362570 leaves 2131362569 unused, and navigation_header_container then jumps
     * 15 to 2131362585.
     */
    public static final int multiply = 2131362570;
    public static final int navigation_header_container = 2131362585;
    public static final int nestedScrollview = 2131362587;
    public static final int never = 2131362588;
    public static final int newReleaseAppList = 2131362590;
    public static final int none = 2131362594;
    public static final int normal = 2131362595;
    public static final int notification_background = 2131362596;
    public static final int notification_main_column = 2131362597;
    public static final int notification_main_column_container = 2131362598;
    public static final int off = 2131362602;
    public static final int on = 2131362603;
    public static final int outline = 2131362612;
    public static final int packed = 2131362615;
    public static final int parallax = 2131362618;
    public static final int parent = 2131362619;
    public static final int parentPanel = 2131362621;
    public static final int parent_matrix = 2131362623;
    public static final int password_toggle = 2131362624;
    public static final int percent = 2131362628;
    public static final int pin = 2131362629;
    /**
     * progressBar and progressBar2 are adjacent, but progress_circular, which sorts right after
     * them, is six further on at 2131362645.
     */
    public static final int progressBar = 2131362638;
    public static final int progressBar2 = 2131362639;
    public static final int progress_circular = 2131362645;
    public static final int progress_horizontal = 2131362646;
    public static final int radial = 2131362647;
    public static final int radio = 2131362648;
    /**
     * recyclerMorenew (2131362665) and recyclerViewApp (2131362673) are eight apart. Uppercase M
     * sorts before V, which fixes their order.
     */
    public static final int recyclerMorenew = 2131362665;
    public static final int recyclerViewApp = 2131362673;
    public static final int relative = 2131362677;
    public static final int restart = 2131362679;
    public static final int reverse = 2131362680;
    public static final int right = 2131362682;
    public static final int right_icon = 2131362684;
    public static final int right_side = 2131362685;
    public static final int right_to_left = 2131362686;
    public static final int rounded = 2131362688;
    public static final int row_index_key = 2131362689;
    public static final int save_non_transition_alpha = 2131362693;
    public static final int save_overlay_view = 2131362694;
    public static final int scale = 2131362696;
    public static final int screen = 2131362698;
    /**
     * scrollIndicatorDown through search_voice_btn form an unbroken run of 14 values from
     * 2131362700 to 2131362713.
     */
    public static final int scrollIndicatorDown = 2131362700;
    public static final int scrollIndicatorUp = 2131362701;
    public static final int scrollView = 2131362702;
    public static final int scrollable = 2131362703;
    public static final int search_badge = 2131362704;
    public static final int search_bar = 2131362705;
    public static final int search_button = 2131362706;
    public static final int search_close_btn = 2131362707;
    public static final int search_edit_frame = 2131362708;
    public static final int search_go_btn = 2131362709;
    public static final int search_mag_icon = 2131362710;
    public static final int search_plate = 2131362711;
    public static final int search_src_text = 2131362712;
    public static final int search_voice_btn = 2131362713;
    public static final int select_dialog_listview = 2131362731;
    public static final int selected = 2131362732;
    public static final int shortcut = 2131362738;
    public static final int showCustom = 2131362739;
    public static final int showHome = 2131362740;
    public static final int showTitle = 2131362741;
    public static final int slide = 2131362744;
    public static final int snackbar_action = 2131362747;
    public static final int snackbar_text = 2131362748;
    public static final int spacer = 2131362752;
    public static final int split_action_bar = 2131362758;
    /**
     * spread and spread_inside are adjacent, and src_atop, src_in and src_over follow as
     * 2131362762 to 2131362764.
     */
    public static final int spread = 2131362759;
    public static final int spread_inside = 2131362760;
    public static final int src_atop = 2131362762;
    public static final int src_in = 2131362763;
    public static final int src_over = 2131362764;
    public static final int start = 2131362766;
    public static final int status_bar_latest_event_content = 2131362776;
    public static final int stretch = 2131362780;
    public static final int submenuarrow = 2131362783;
    public static final int submit_area = 2131362784;
    public static final int tabMode = 2131362792;
    /**
     * The four tag_accessibility_ constants fill 2131362793 to 2131362796.
     * tag_screen_reader_focusable jumps to 2131362800, so the three values in between belong to no
     * field here.
     */
    public static final int tag_accessibility_actions = 2131362793;
    public static final int tag_accessibility_clickable_spans = 2131362794;
    public static final int tag_accessibility_heading = 2131362795;
    public static final int tag_accessibility_pane_title = 2131362796;
    public static final int tag_screen_reader_focusable = 2131362800;
    public static final int tag_transition_group = 2131362802;
    public static final int tag_unhandled_key_event_manager = 2131362803;
    public static final int tag_unhandled_key_listeners = 2131362804;
    /**
     * The four test_ constants and text run from 2131362806 to 2131362810. text2 is 2131362812,
     * skipping 2131362811.
     */
    public static final int test_checkbox_android_button_tint = 2131362806;
    public static final int test_checkbox_app_button_tint = 2131362807;
    public static final int test_radiobutton_android_button_tint = 2131362808;
    public static final int test_radiobutton_app_button_tint = 2131362809;
    public static final int text = 2131362810;
    public static final int text2 = 2131362812;
    public static final int textSpacerNoButtons = 2131362814;
    public static final int textSpacerNoTitle = 2131362815;
    /**
     * The textView family takes 2131362823, 2131362835, 2131362841, 2131362842 and 2131362845 for
     * suffixes none, 2, 3, 4 and 7. Suffixes 5 and 6 are absent and the spacing is irregular, so a
     * loop over suffixes cannot derive these values.
     */
    public static final int textView = 2131362823;
    public static final int textView2 = 2131362835;
    public static final int textView3 = 2131362841;
    public static final int textView4 = 2131362842;
    public static final int textView7 = 2131362845;
    public static final int text_input_end_icon = 2131362850;
    public static final int text_input_start_icon = 2131362852;
    /**
     * textinput_counter through title are eight consecutive values, 2131362861 to 2131362868.
     */
    public static final int textinput_counter = 2131362861;
    public static final int textinput_error = 2131362862;
    public static final int textinput_helper_text = 2131362863;
    public static final int textinput_placeholder = 2131362864;
    public static final int textinput_prefix_text = 2131362865;
    public static final int textinput_suffix_text = 2131362866;
    public static final int time = 2131362867;
    public static final int title = 2131362868;
    public static final int titleDividerNoCustom = 2131362869;
    public static final int title_template = 2131362871;
    public static final int toolBar = 2131362873;
    public static final int toolBarNew = 2131362874;
    /**
     * top, topPanel, top_to_bottom and touch_outside are 2131362878 to 2131362881. topPanel comes
     * before top_to_bottom because P sorts before the underscore.
     */
    public static final int top = 2131362878;
    public static final int topPanel = 2131362879;
    public static final int top_to_bottom = 2131362880;
    public static final int touch_outside = 2131362881;
    /**
     * The five transition_ constants are consecutive, from 2131362885 to 2131362889.
     */
    public static final int transition_current_scene = 2131362885;
    public static final int transition_layout_save = 2131362886;
    public static final int transition_position = 2131362887;
    public static final int transition_scene_layoutid_cache = 2131362888;
    public static final int transition_transform = 2131362889;
    /**
     * txtAd, txtAppName and txtAppSize are adjacent, then txtMessage jumps 31 to 2131362951.
     */
    public static final int txtAd = 2131362918;
    public static final int txtAppName = 2131362919;
    public static final int txtAppSize = 2131362920;
    public static final int txtMessage = 2131362951;
    /**
     * txtRetry and txtRetry1 are adjacent, and txtRetryMore skips one value to 2131362964.
     */
    public static final int txtRetry = 2131362961;
    public static final int txtRetry1 = 2131362962;
    public static final int txtRetryMore = 2131362964;
    public static final int txtTitle = 2131362975;
    public static final int txtToolbarTitle = 2131362978;
    public static final int txtToolbarTitleNew = 2131362979;
    /**
     * unchecked at 2131363004 is 25 above txtToolbarTitleNew at 2131362979.
     */
    public static final int unchecked = 2131363004;
    public static final int uniform = 2131363005;
    public static final int unlabeled = 2131363007;
    public static final int up = 2131363008;
    public static final int useLogo = 2131363009;
    public static final int view2 = 2131363014;
    public static final int view3 = 2131363015;
    public static final int view4 = 2131363016;
    /**
     * view2 to view4 are consecutive and there is no unnumbered view. view_offset_helper follows
     * eight later at 2131363024.
     */
    public static final int view_offset_helper = 2131363024;
    public static final int visible = 2131363030;
    public static final int withText = 2131363035;
    public static final int withinBounds = 2131363036;
    public static final int wrap = 2131363037;
    public static final int wrap_content = 2131363038;
    /**
     * This is the largest value, so every constant lies between 2131361794 and 2131363043, a span
     * of 1249. That range holds 1250 possible ints and 378 of them are used here. Both bounds are
     * below Integer.MAX_VALUE (2147483647), so every value is a positive int.
     */
    public static final int zero_corner_chip = 2131363043;
}
