/*
 * Holds a table of 429 public static final int constants, one per name, with values running
 * without gaps from 2131492864 to 2131493292. The values rise by exactly one from each field to
 * the next, and the fields are listed in ascending order of their names by character code, so a
 * name's position in the sort fixes its value. No method reads or writes the fields and nothing is
 * computed at run time. Because every field is a compile-time constant, Java copies its value into
 * each class that references it instead of loading it from here.
 */
package com.cn21.android.news;

/**
 * Declared final so no subclass can add or shadow entries. All members are static, so callers use
 * the class name directly and never need an instance. Because each field is a constant variable,
 * reading one does not trigger initialization of this class.
 */
public final class R$string {
        /**
         * Sets the base of the sequence, 0x7F0C0000 in hexadecimal. Every later field equals this
         * value plus the number of fields listed before it. For example, abc_search_hint has eight
         * fields ahead of it, so it is 2131492864 + 8 = 2131492872.
         */
        public static final int abc_action_bar_home_description = 2131492864;
        /**
         * This name begins with the whole previous name, yet it still gets the next value,
         * 2131492865. Values follow position in the list alone, not similarity between names, so a
         * shared prefix never causes two fields to share a number.
         */
        public static final int abc_action_bar_home_description_format = 2131492865;
        public static final int abc_action_bar_home_subtitle_description_format = 2131492866;
        public static final int abc_action_bar_up_description = 2131492867;
        public static final int abc_action_menu_overflow_description = 2131492868;
        public static final int abc_action_mode_done = 2131492869;
        /**
         * Underscore has a lower character code than the letter c, so this name sorts ahead of the
         * run-together form on the next line. Anyone inserting names must follow code-point order
         * rather than dictionary order to keep values rising with the names.
         */
        public static final int abc_activity_chooser_view_see_all = 2131492870;
        public static final int abc_activitychooserview_choose_application = 2131492871;
        public static final int abc_search_hint = 2131492872;
        public static final int abc_searchview_description_clear = 2131492873;
        public static final int abc_searchview_description_query = 2131492874;
        public static final int abc_searchview_description_search = 2131492875;
        public static final int abc_searchview_description_submit = 2131492876;
        public static final int abc_searchview_description_voice = 2131492877;
        public static final int abc_shareactionprovider_share_with = 2131492878;
        public static final int abc_shareactionprovider_share_with_application = 2131492879;
        /**
         * Closes the opening block of 17 fields sharing one prefix, running from 2131492864 to
         * 2131492880.
         */
        public static final int abc_toolbar_collapse_description = 2131492880;
        /**
         * Opens a block of 23 fields sharing one prefix, from 2131492881 (17 past the base)
         * through 2131492903.
         */
        public static final int account_name = 2131492881;
        public static final int account_setting_about_us = 2131492882;
        public static final int account_setting_feedback_contact_or_email = 2131492883;
        public static final int account_setting_feedback_tip_contact_empty = 2131492884;
        public static final int account_setting_feedback_tip_email_error = 2131492885;
        public static final int account_setting_feedback_tip_form_error = 2131492886;
        public static final int account_setting_feedback_tip_phone_error = 2131492887;
        public static final int account_setting_feedback_tip_submit_fail = 2131492888;
        public static final int account_setting_feedback_tip_text_empty = 2131492889;
        public static final int account_setting_feedback_tip_text_out = 2131492890;
        public static final int account_setting_feedback_tip_thanks = 2131492891;
        public static final int account_setting_feedback_title = 2131492892;
        public static final int account_setting_feedback_type1_hint = 2131492893;
        public static final int account_setting_feedback_type2_hint = 2131492894;
        public static final int account_setting_feedback_type3_hint = 2131492895;
        public static final int account_setting_feedback_type4_hint = 2131492896;
        public static final int account_setting_feedback_url = 2131492897;
        public static final int account_setting_feedback_your_email = 2131492898;
        public static final int account_setting_feedback_your_phone = 2131492899;
        public static final int account_setting_find_new_version = 2131492900;
        public static final int account_setting_upgrade = 2131492901;
        public static final int account_type_error = 2131492902;
        public static final int account_type_tip = 2131492903;
        /**
         * Sits 40 past the base at 2131492904, directly after the preceding block, with no value
         * skipped between blocks.
         */
        public static final int action_settings = 2131492904;
        /**
         * Since all values are distinct constant expressions, any group of these fields can serve
         * together as case labels in one switch without a duplicate-label compile error.
         */
        public static final int activity = 2131492905;
        public static final int app_des = 2131492906;
        public static final int app_name = 2131492907;
        /**
         * The underscore in this name sorts below the l in the next one, which places it after
         * app_name and ahead of the two longer names that follow.
         */
        public static final int apply_to_cash = 2131492908;
        public static final int apply_to_cash_record = 2131492909;
        public static final int apply_to_cash_rule = 2131492910;
        public static final int article_author_title = 2131492911;
        /**
         * Starts an eight-field block 48 past the base, covering 2131492912 to 2131492919.
         */
        public static final int article_detail_accusation = 2131492912;
        public static final int article_detail_copy = 2131492913;
        public static final int article_detail_copy_complete = 2131492914;
        public static final int article_detail_num_recommend = 2131492915;
        public static final int article_detail_refresh = 2131492916;
        public static final int article_detail_related_articles = 2131492917;
        public static final int article_detail_share = 2131492918;
        public static final int article_detail_source_name = 2131492919;
        /**
         * Begins twelve consecutive fields, from 2131492920 to 2131492931, which sort together
         * because they share a prefix.
         */
        public static final int auth_identify_bind_mobile = 2131492920;
        public static final int auth_identify_choose_from_album = 2131492921;
        public static final int auth_identify_id_card = 2131492922;
        public static final int auth_identify_identity_comment = 2131492923;
        public static final int auth_identify_mobile = 2131492924;
        public static final int auth_identify_pending_auth_info = 2131492925;
        public static final int auth_identify_pending_auth_info_desc = 2131492926;
        public static final int auth_identify_phone_number = 2131492927;
        public static final int auth_identify_send_verify_code = 2131492928;
        public static final int auth_identify_submit_info = 2131492929;
        public static final int auth_identify_take_a_picture = 2131492930;
        public static final int auth_identify_verify_code = 2131492931;
        public static final int back = 2131492932;
        public static final int bank_account = 2131492933;
        public static final int bank_label = 2131492934;
        public static final int bank_tip = 2131492935;
        public static final int being_identity = 2131492936;
        public static final int branch_bank_des = 2131492937;
        public static final int branch_bank_info = 2131492938;
        public static final int branch_bank_msg = 2131492939;
        /**
         * Here "can_" sorts before "cancel" because the underscore is lower than the letter c. As
         * a result, the two shorter names take 2131492940 and 2131492941 before the longer ones.
         */
        public static final int can_apply_cash = 2131492940;
        public static final int can_to_cash_tips = 2131492941;
        public static final int cancel_store_fail = 2131492942;
        public static final int cancel_store_success = 2131492943;
        public static final int card_owner = 2131492944;
        public static final int card_photo = 2131492945;
        public static final int change = 2131492946;
        public static final int change_phone = 2131492947;
        public static final int change_phone_success = 2131492948;
        public static final int change_success = 2131492949;
        public static final int check_profit = 2131492950;
        public static final int comment = 2131492951;
        public static final int comment_edit_text_hint = 2131492952;
        /**
         * Starts a fifteen-field block 89 past the base, 2131492953 through 2131492967.
         */
        public static final int common_and_so_on = 2131492953;
        public static final int common_app_power = 2131492954;
        public static final int common_browser_name = 2131492955;
        public static final int common_cancel = 2131492956;
        public static final int common_commit = 2131492957;
        public static final int common_delete = 2131492958;
        public static final int common_hint = 2131492959;
        public static final int common_loading_fail = 2131492960;
        public static final int common_login_need = 2131492961;
        public static final int common_original = 2131492962;
        public static final int common_recommend = 2131492963;
        public static final int common_share = 2131492964;
        public static final int common_sure = 2131492965;
        public static final int common_sure_del = 2131492966;
        public static final int common_waiting = 2131492967;
        /**
         * Opens nine fields, 104 past the base, spanning 2131492968 to 2131492976. The next name
         * sorts after them because the letter a is lower than e.
         */
        public static final int complain_hint_describe_reason = 2131492968;
        public static final int complain_label_select_reason = 2131492969;
        public static final int complain_label_supplementary = 2131492970;
        public static final int complain_success = 2131492971;
        public static final int complain_success_desc = 2131492972;
        public static final int complain_title = 2131492973;
        public static final int complain_tort_guide = 2131492974;
        public static final int complain_tort_label_guide = 2131492975;
        public static final int complain_tort_title = 2131492976;
        public static final int complete = 2131492977;
        public static final int copyright_text = 2131492978;
        public static final int copyright_title = 2131492979;
        public static final int credit = 2131492980;
        public static final int credits = 2131492981;
        public static final int current = 2131492982;
        public static final int current_phone_number = 2131492983;
        /**
         * Starts ten fields 120 past the base, running from 2131492984 to 2131492993.
         */
        public static final int detail_complaints = 2131492984;
        public static final int detail_composing_kanjian = 2131492985;
        public static final int detail_declare1 = 2131492986;
        public static final int detail_declare2 = 2131492987;
        /**
         * Numeric suffixes sort by digit, so the four declare fields rise from 2131492986 to
         * 2131492989 in suffix order.
         */
        public static final int detail_declare3 = 2131492988;
        public static final int detail_declare4 = 2131492989;
        public static final int detail_hot_comment = 2131492990;
        public static final int detail_more_comment = 2131492991;
        public static final int detail_read_original = 2131492992;
        public static final int detail_share_tip = 2131492993;
        public static final int discover_search_content = 2131492994;
        public static final int discover_search_hint = 2131492995;
        public static final int discover_search_user = 2131492996;
        public static final int discover_tab_hot = 2131492997;
        public static final int discover_tab_newest = 2131492998;
        /**
         * The last value here ends in 999 and the next one rolls over to a round thousand. This is
         * only a decimal carry: the step between the two fields is still exactly one.
         */
        public static final int end_num = 2131492999;
        public static final int exchange_flow = 2131493000;
        public static final int exchange_flow_rule = 2131493001;
        public static final int exchange_history = 2131493002;
        public static final int exit = 2131493003;
        /**
         * Sits 140 past the base at 2131493004. The four type fields after the next line take
         * 2131493007 to 2131493010, in the same order as their digit suffixes.
         */
        public static final int feedback = 2131493004;
        public static final int feedback_contact_or_email = 2131493005;
        public static final int feedback_content_hint = 2131493006;
        public static final int feedback_type1 = 2131493007;
        public static final int feedback_type2 = 2131493008;
        public static final int feedback_type3 = 2131493009;
        public static final int feedback_type4 = 2131493010;
        /**
         * The word "fen" sorts after the block of longer names above it because the letter n is
         * higher than e, so it takes the next value, 2131493011.
         */
        public static final int fen = 2131493011;
        public static final int follow_fail = 2131493012;
        public static final int friends_cancel_follow_fail = 2131493013;
        public static final int friends_follow_empty = 2131493014;
        public static final int friends_follow_fail = 2131493015;
        public static final int friends_follow_num = 2131493016;
        public static final int front = 2131493017;
        public static final int get_id_card_info_fail = 2131493018;
        public static final int get_it = 2131493019;
        public static final int group_choose = 2131493020;
        public static final int has_identity = 2131493021;
        public static final int has_no_verify = 2131493022;
        public static final int has_send_label = 2131493023;
        public static final int has_verify = 2131493024;
        public static final int hello_blank_fragment = 2131493025;
        public static final int hello_world = 2131493026;
        public static final int hot_bank = 2131493027;
        public static final int how_to_get_profit = 2131493028;
        /**
         * Opens five fields 165 past the base, 2131493029 to 2131493033. The short prefix with an
         * underscore sorts ahead of the longer words on the following lines.
         */
        public static final int id_card_identity = 2131493029;
        public static final int id_card_num = 2131493030;
        public static final int id_card_num_cant_null = 2131493031;
        public static final int id_card_num_false = 2131493032;
        public static final int id_card_photo = 2131493033;
        /**
         * The letter f is lower than t, so this name precedes the identity names that follow.
         */
        public static final int identify = 2131493034;
        public static final int identity_bottom_tip = 2131493035;
        public static final int identity_step3_tip1 = 2131493036;
        public static final int identity_step3_tip2 = 2131493037;
        public static final int identity_tips = 2131493038;
        public static final int input_verify_code = 2131493039;
        public static final int input_your_account = 2131493040;
        public static final int input_your_zhifubao_account = 2131493041;
        /**
         * Starts a thirteen-field block 178 past the base, running from 2131493042 to 2131493054.
         */
        public static final int interest_choose = 2131493042;
        public static final int interest_init_bft = 2131493043;
        public static final int interest_init_bkhm = 2131493044;
        public static final int interest_init_content = 2131493045;
        public static final int interest_init_fail = 2131493046;
        public static final int interest_init_fbb = 2131493047;
        public static final int interest_init_gqj = 2131493048;
        public static final int interest_init_hh = 2131493049;
        public static final int interest_init_please_select = 2131493050;
        public static final int interest_init_qbs = 2131493051;
        public static final int interest_init_skip = 2131493052;
        public static final int interest_init_tag_loading = 2131493053;
        public static final int interest_init_title = 2131493054;
        public static final int jine_yuan = 2131493055;
        public static final int knew = 2131493056;
        /**
         * The letter f is lower than i, so "loadfail" sorts before "loading" and takes the lower
         * of the two values, 2131493057.
         */
        public static final int loadfail = 2131493057;
        public static final int loading = 2131493058;
        /**
         * Begins thirteen fields 195 past the base, from 2131493059 to 2131493071. Within them,
         * "tianyi" precedes "tips" because a is lower than p.
         */
        public static final int login = 2131493059;
        public static final int login_fail = 2131493060;
        public static final int login_now = 2131493061;
        public static final int login_other = 2131493062;
        public static final int login_out = 2131493063;
        public static final int login_out_tip1 = 2131493064;
        public static final int login_out_tip2 = 2131493065;
        public static final int login_qq = 2131493066;
        public static final int login_success = 2131493067;
        public static final int login_tianyi = 2131493068;
        public static final int login_tips = 2131493069;
        public static final int login_weibo = 2131493070;
        public static final int login_weixin = 2131493071;
        /**
         * Four consecutive fields, 2131493072 to 2131493075, ordered alphabetically by their final
         * word.
         */
        public static final int main_bottom_btn_discover = 2131493072;
        public static final int main_bottom_btn_main = 2131493073;
        public static final int main_bottom_btn_message = 2131493074;
        public static final int main_bottom_btn_my = 2131493075;
        public static final int main_item_hot_val = 2131493076;
        public static final int main_item_recommend_num = 2131493077;
        public static final int me = 2131493078;
        public static final int message_title = 2131493079;
        public static final int method_bank = 2131493080;
        public static final int method_zhifubao = 2131493081;
        public static final int money_tip = 2131493082;
        /**
         * Ends in the letter t where the name before it has e at that position, which is why it
         * follows at 2131493083.
         */
        public static final int month = 2131493083;
        public static final int msg_send_fail = 2131493084;
        public static final int msg_title = 2131493085;
        /**
         * Starts the longest single-prefix block after the publish names: 21 fields, 222 past the
         * base, from 2131493086 to 2131493106.
         */
        public static final int my_attention = 2131493086;
        public static final int my_credit = 2131493087;
        public static final int my_friends_follow = 2131493088;
        public static final int my_message = 2131493089;
        public static final int my_message_comment = 2131493090;
        public static final int my_message_empty = 2131493091;
        public static final int my_message_recommand = 2131493092;
        public static final int my_message_subscribe = 2131493093;
        public static final int my_profit = 2131493094;
        public static final int my_recommend = 2131493095;
        public static final int my_recommend_article_auditing = 2131493096;
        public static final int my_recommend_article_delete = 2131493097;
        public static final int my_recommend_article_delete_hint = 2131493098;
        public static final int my_recommend_article_un_pass = 2131493099;
        public static final int my_recommend_audit_un_pass = 2131493100;
        public static final int my_recommend_auditing = 2131493101;
        public static final int my_recommend_del_article_fail = 2131493102;
        public static final int my_recommend_del_dialog_title = 2131493103;
        public static final int my_recommend_title = 2131493104;
        public static final int my_store = 2131493105;
        public static final int my_subscribe = 2131493106;
        public static final int name_cant_null = 2131493107;
        public static final int need = 2131493108;
        public static final int net_fail = 2131493109;
        public static final int net_not_available = 2131493110;
        public static final int new_phone = 2131493111;
        public static final int next = 2131493112;
        public static final int no_data = 2131493113;
        public static final int no_identity = 2131493114;
        public static final int no_pass = 2131493115;
        public static final int not_exist_type = 2131493116;
        /**
         * The underscore in the names before this one sorts below t, so this field follows them at
         * 2131493117.
         */
        public static final int not_load_more = 2131493117;
        public static final int online_time = 2131493118;
        public static final int open_card_bank = 2131493119;
        public static final int open_card_bank1 = 2131493120;
        public static final int over_money_false = 2131493121;
        public static final int past_special = 2131493122;
        public static final int phone_number = 2131493123;
        public static final int pian = 2131493124;
        public static final int pic_box = 2131493125;
        public static final int pls_input_verify_code = 2131493126;
        public static final int post_id_card = 2131493127;
        public static final int praise = 2131493128;
        public static final int profit = 2131493129;
        /**
         * Opens a 49-field block 266 past the base, spanning 2131493130 to 2131493178.
         */
        public static final int publish_album_enter = 2131493130;
        public static final int publish_album_pre = 2131493131;
        public static final int publish_edit_img_content_default = 2131493132;
        public static final int publish_edit_text_default = 2131493133;
        public static final int publish_edit_url_content_default = 2131493134;
        public static final int publish_edit_url_default = 2131493135;
        public static final int publish_ensure_login = 2131493136;
        public static final int publish_enter = 2131493137;
        public static final int publish_img_title = 2131493138;
        public static final int publish_login_result = 2131493139;
        public static final int publish_text_title = 2131493140;
        public static final int publish_title_hint = 2131493141;
        public static final int publish_title_save = 2131493142;
        public static final int publish_title_short_title_hint = 2131493143;
        public static final int publish_title_title = 2131493144;
        public static final int publish_type_select_article_num = 2131493145;
        public static final int publish_type_select_title = 2131493146;
        public static final int publish_un_login = 2131493147;
        /**
         * Within that block, these 31 fields run from 2131493148 (284 past the base) to the
         * block's end at 2131493178.
         */
        public static final int publish_url_ask_baidu = 2131493148;
        public static final int publish_url_check_network = 2131493149;
        public static final int publish_url_copy_tips1 = 2131493150;
        public static final int publish_url_copy_tips2 = 2131493151;
        public static final int publish_url_copy_url = 2131493152;
        public static final int publish_url_empty = 2131493153;
        public static final int publish_url_fail = 2131493154;
        public static final int publish_url_foreign_website1 = 2131493155;
        public static final int publish_url_foreign_website2 = 2131493156;
        public static final int publish_url_frequently_fail = 2131493157;
        public static final int publish_url_how_to_copy = 2131493158;
        public static final int publish_url_how_to_hint = 2131493159;
        public static final int publish_url_how_to_recommend = 2131493160;
        public static final int publish_url_info_fail = 2131493161;
        public static final int publish_url_info_loading = 2131493162;
        public static final int publish_url_is_read_user_protocol = 2131493163;
        public static final int publish_url_loading_fail = 2131493164;
        public static final int publish_url_no_url = 2131493165;
        public static final int publish_url_original = 2131493166;
        public static final int publish_url_solution = 2131493167;
        public static final int publish_url_success = 2131493168;
        public static final int publish_url_sure_url = 2131493169;
        public static final int publish_url_title = 2131493170;
        public static final int publish_url_type_select = 2131493171;
        public static final int publish_url_url_empty = 2131493172;
        public static final int publish_url_url_fail = 2131493173;
        public static final int publish_url_url_hint = 2131493174;
        public static final int publish_url_url_title_empty = 2131493175;
        public static final int publish_url_url_title_loading = 2131493176;
        public static final int publish_url_user_protocol = 2131493177;
        public static final int publish_url_user_protocol_hint = 2131493178;
        /**
         * The next three names diverge at their fourth letter (d, l, s), while "rec" differs at
         * its third letter c. That fixes this order and gives values 2131493179 to 2131493182.
         */
        public static final int read = 2131493179;
        public static final int real_name = 2131493180;
        public static final int reason = 2131493181;
        public static final int rec = 2131493182;
        public static final int rec_article_get_money = 2131493183;
        public static final int recommend = 2131493184;
        public static final int recommend_list_empty = 2131493185;
        public static final int recommend_to_friends = 2131493186;
        public static final int recommend_to_friends_content = 2131493187;
        public static final int recommend_to_friends_pic_url = 2131493188;
        public static final int recommend_to_friends_title = 2131493189;
        public static final int recommend_to_friends_url = 2131493190;
        public static final int recommend_val = 2131493191;
        public static final int replay = 2131493192;
        public static final int resend = 2131493193;
        public static final int resubmit_identity = 2131493194;
        public static final int save = 2131493195;
        public static final int save_fail = 2131493196;
        public static final int send = 2131493197;
        public static final int send_comment_empty = 2131493198;
        public static final int send_comment_failed = 2131493199;
        public static final int send_comment_success = 2131493200;
        /**
         * Starts ten fields 337 past the base, 2131493201 to 2131493210. The word "seven" follows
         * them because v is higher than t.
         */
        public static final int setting = 2131493201;
        public static final int setting_about = 2131493202;
        public static final int setting_auth_identity = 2131493203;
        public static final int setting_clear_cache = 2131493204;
        public static final int setting_close = 2131493205;
        public static final int setting_feedback = 2131493206;
        public static final int setting_open = 2131493207;
        public static final int setting_push_tip = 2131493208;
        public static final int setting_receive_push_msg = 2131493209;
        public static final int setting_version_update = 2131493210;
        public static final int seven_days_profit = 2131493211;
        public static final int seven_days_read = 2131493212;
        /**
         * Opens nine fields 349 past the base, 2131493213 through 2131493221.
         */
        public static final int share_fail = 2131493213;
        public static final int share_qq = 2131493214;
        public static final int share_qq_zone = 2131493215;
        public static final int share_sms = 2131493216;
        public static final int share_success = 2131493217;
        public static final int share_to_weixin_friends = 2131493218;
        public static final int share_weibo = 2131493219;
        public static final int share_weixin = 2131493220;
        public static final int share_weixin_friends = 2131493221;
        public static final int sign = 2131493222;
        public static final int special_subject_past = 2131493223;
        public static final int special_subject_title = 2131493224;
        public static final int status_bar_notification_info_overflow = 2131493225;
        public static final int store_edit = 2131493226;
        public static final int store_fail = 2131493227;
        public static final int store_item_presenter_suffix = 2131493228;
        public static final int store_success = 2131493229;
        public static final int store_switch_content_description = 2131493230;
        public static final int submit = 2131493231;
        public static final int submit_fail = 2131493232;
        public static final int subscribe = 2131493233;
        public static final int subscribed = 2131493234;
        /**
         * These two start with "t", and "third" sorts before "tianyi" because h is lower than i.
         */
        public static final int support_bank = 2131493235;
        public static final int take_photo = 2131493236;
        public static final int take_photo_tip = 2131493237;
        public static final int third_login_fail = 2131493238;
        public static final int tianyi_user = 2131493239;
        public static final int tip_label = 2131493240;
        /**
         * Starts six fields 377 past the base, from 2131493241 to 2131493246. They come before the
         * to_cash names because i is lower than o.
         */
        public static final int title_activity_article_list = 2131493241;
        public static final int title_activity_auth_identity_step3 = 2131493242;
        public static final int title_activity_auth_init = 2131493243;
        public static final int title_activity_my_store = 2131493244;
        public static final int title_activity_select_pic_from = 2131493245;
        public static final int title_activity_to_cash_main1 = 2131493246;
        /**
         * Opens seventeen fields 383 past the base, from 2131493247 to 2131493263. The name
         * "total_profit" comes right after them because the underscore sorts below t.
         */
        public static final int to_cash_account = 2131493247;
        public static final int to_cash_account_tips = 2131493248;
        public static final int to_cash_amount = 2131493249;
        public static final int to_cash_doing = 2131493250;
        public static final int to_cash_fail = 2131493251;
        public static final int to_cash_fail_tip1 = 2131493252;
        public static final int to_cash_fail_tip2 = 2131493253;
        public static final int to_cash_method = 2131493254;
        public static final int to_cash_method_false = 2131493255;
        public static final int to_cash_money_false = 2131493256;
        public static final int to_cash_most = 2131493257;
        public static final int to_cash_record_empty = 2131493258;
        public static final int to_cash_result = 2131493259;
        public static final int to_cash_success = 2131493260;
        public static final int to_cash_success_tip1 = 2131493261;
        public static final int to_cash_success_tip2 = 2131493262;
        public static final int to_cash_tip = 2131493263;
        public static final int total_profit = 2131493264;
        public static final int unfollow_fail = 2131493265;
        /**
         * Starts ten fields 402 past the base, from 2131493266 to 2131493275.
         */
        public static final int upgrade = 2131493266;
        public static final int upgrade_checking = 2131493267;
        public static final int upgrade_click_package = 2131493268;
        public static final int upgrade_download_fail = 2131493269;
        public static final int upgrade_downloading = 2131493270;
        public static final int upgrade_find_new = 2131493271;
        public static final int upgrade_is_lastest = 2131493272;
        public static final int upgrade_next = 2131493273;
        public static final int upgrade_remind = 2131493274;
        public static final int upgrade_start_download = 2131493275;
        public static final int user_info_recommend_list_empty = 2131493276;
        public static final int user_info_title = 2131493277;
        /**
         * The letter i is lower than y, so this longer name sorts before "verify" and its five
         * suffixed forms.
         */
        public static final int verification_network_fail = 2131493278;
        public static final int verify = 2131493279;
        public static final int verify_code_error = 2131493280;
        public static final int verify_fail = 2131493281;
        public static final int verify_phone = 2131493282;
        public static final int verify_success = 2131493283;
        public static final int verify_tip = 2131493284;
        public static final int weibo_user = 2131493285;
        public static final int weixin_not_install = 2131493286;
        public static final int weixin_user = 2131493287;
        public static final int year = 2131493288;
        public static final int yesterday_profit = 2131493289;
        public static final int yuan = 2131493290;
        public static final int zhifubao_account = 2131493291;
        /**
         * Closes the sequence at 428 past the base, 2131493292 or 0x7F0C01AC in hexadecimal,
         * making 429 fields in all. That leaves 15990355 below Integer.MAX_VALUE, so the sequence
         * never comes near int overflow.
         */
        public static final int zhifubao_label = 2131493292;

        /**
         * Performs no work and touches no field, since every entry is a static constant with no
         * connection to any instance. An object built this way carries no state.
         */
        public R$string() {
        }
    }
