package com.lanbelio.myography;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int cover=0x7f020000;
        public static final int entry_bg=0x7f020001;
        public static final int grungy=0x7f020002;
        public static final int ic_action_discard=0x7f020003;
        public static final int ic_action_new=0x7f020004;
        public static final int ic_action_save=0x7f020005;
        public static final int ic_action_search=0x7f020006;
        public static final int ic_action_settings=0x7f020007;
        public static final int ic_add_photo=0x7f020008;
        public static final int ic_back=0x7f020009;
        public static final int ic_forward=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int ic_photo=0x7f02000c;
        public static final int rounded_black=0x7f02000d;
        public static final int rounded_blue=0x7f02000e;
        public static final int rounded_brown=0x7f02000f;
        public static final int rounded_dark_blue=0x7f020010;
        public static final int rounded_dark_green=0x7f020011;
        public static final int rounded_green=0x7f020012;
        public static final int rounded_orange=0x7f020013;
        public static final int rounded_pink=0x7f020014;
        public static final int rounded_purple=0x7f020015;
        public static final int rounded_red=0x7f020016;
        public static final int rounded_white=0x7f020017;
        public static final int rounded_yellow=0x7f020018;
        public static final int vintage=0x7f020019;
    }
    public static final class layout {
        public static final int activity_background=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_pass=0x7f030002;
        public static final int custom_spinner_item=0x7f030003;
        public static final int detail_page=0x7f030004;
        public static final int dialog_change_password=0x7f030005;
        public static final int dialog_new_password=0x7f030006;
        public static final int entry_info=0x7f030007;
        public static final int splash_screen=0x7f030008;
    }
    public static final class string {
        public static final int accept=0x7f060000;
        public static final int action_new=0x7f060001;
        public static final int action_overflow=0x7f060002;
        public static final int action_search=0x7f060003;
        public static final int add_entry=0x7f060004;
        public static final int all_categories=0x7f060005;
        public static final int app_name=0x7f060006;
        public static final int background=0x7f060007;
        public static final int background_dialog_message=0x7f060008;
        public static final int background_dialog_title=0x7f060009;
        public static final int background_sum=0x7f06000a;
        public static final int backup=0x7f06000b;
        public static final int backup_dialog_message=0x7f06000c;
        public static final int backup_error=0x7f06000d;
        public static final int backup_success=0x7f06000e;
        public static final int backup_sum=0x7f06000f;
        public static final int camera=0x7f060010;
        public static final int cancel=0x7f060011;
        public static final int categories=0x7f060012;
        public static final int change_password=0x7f060013;
        public static final int closing=0x7f060014;
        public static final int com_crashlytics_android_build_id=0x7f06005d;
        public static final int confirm_new_password=0x7f060015;
        public static final int create_password=0x7f060016;
        public static final int data_settings=0x7f060017;
        public static final int day=0x7f060018;
        public static final int del_entry=0x7f060019;
        public static final int delete_dialog_message=0x7f06001a;
        public static final int delete_dialog_title=0x7f06001b;
        public static final int delete_picture=0x7f06001c;
        public static final int discard_entry=0x7f06001d;
        public static final int edit_entry=0x7f06001e;
        public static final int empty_field=0x7f06001f;
        public static final int enter_date=0x7f060020;
        public static final int enter_one_category=0x7f060021;
        public static final int enter_subject=0x7f060022;
        public static final int entry_choice=0x7f060023;
        public static final int entry_details=0x7f060024;
        public static final int entry_info=0x7f060025;
        public static final int entry_subject=0x7f060026;
        public static final int error=0x7f060027;
        public static final int export=0x7f060028;
        public static final int export_sum=0x7f060029;
        public static final int gallery=0x7f06002a;
        public static final int gallery_camera_message=0x7f06002b;
        public static final int gallery_camera_title=0x7f06002c;
        public static final int incorrect_password=0x7f06002d;
        public static final int introduce_password=0x7f06002e;
        public static final int later=0x7f06002f;
        public static final int month=0x7f060030;
        public static final int my_biography=0x7f060031;
        public static final int new_category_message=0x7f060032;
        public static final int new_category_title=0x7f060033;
        public static final int new_password=0x7f060034;
        public static final int no=0x7f060035;
        public static final int no_details=0x7f060036;
        public static final int no_match_message=0x7f060037;
        public static final int no_match_old_message=0x7f060038;
        public static final int no_memory=0x7f060039;
        public static final int no_old_message=0x7f06003a;
        public static final int no_thanks=0x7f06003b;
        public static final int of=0x7f06003c;
        public static final int old_password=0x7f06003d;
        public static final int other=0x7f06003e;
        public static final int over_about_us=0x7f06003f;
        public static final int over_categories=0x7f060040;
        public static final int password=0x7f060041;
        public static final int password_changed=0x7f060042;
        public static final int password_hint=0x7f060043;
        public static final int password_saved=0x7f060044;
        public static final int pick_date=0x7f060045;
        public static final int picture_path=0x7f060046;
        public static final int rate_message_1=0x7f060047;
        public static final int rate_message_2=0x7f060048;
        public static final int rate_title=0x7f060049;
        public static final int read_correct=0x7f06004a;
        public static final int read_error_1=0x7f06004b;
        public static final int read_error_2=0x7f06004c;
        public static final int read_error_3=0x7f06004d;
        public static final int remember_password=0x7f06004e;
        public static final int remember_password_sum=0x7f06004f;
        public static final int restore=0x7f060050;
        public static final int restore_dialog_message=0x7f060051;
        public static final int restore_sum=0x7f060052;
        public static final int save_entry=0x7f060053;
        public static final int search_hint=0x7f060054;
        public static final int select_image=0x7f060055;
        public static final int settings=0x7f060056;
        public static final int share_settings=0x7f060057;
        public static final int short_message=0x7f060058;
        public static final int short_new_message=0x7f060059;
        public static final int usage_settings=0x7f06005a;
        public static final int year=0x7f06005b;
        public static final int yes=0x7f06005c;
    }
    public static final class array {
        public static final int category_array=0x7f050000;
        public static final int month_array=0x7f050001;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
        public static final int searchable=0x7f040001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class menu {
        public static final int background=0x7f090000;
        public static final int context=0x7f090001;
        public static final int entry=0x7f090002;
        public static final int main=0x7f090003;
    }
    public static final class id {
        public static final int action_delete=0x7f0a0030;
        public static final int action_new=0x7f0a0031;
        public static final int action_save=0x7f0a002d;
        public static final int action_search=0x7f0a0032;
        public static final int back=0x7f0a0001;
        public static final int button1=0x7f0a0009;
        public static final int button2=0x7f0a000a;
        public static final int categories=0x7f0a0012;
        public static final int categories2=0x7f0a002a;
        public static final int categories3=0x7f0a002b;
        public static final int checkBox1=0x7f0a0014;
        public static final int checkBox10=0x7f0a001d;
        public static final int checkBox11=0x7f0a001e;
        public static final int checkBox12=0x7f0a001f;
        public static final int checkBox2=0x7f0a0015;
        public static final int checkBox3=0x7f0a0016;
        public static final int checkBox4=0x7f0a0017;
        public static final int checkBox5=0x7f0a0018;
        public static final int checkBox6=0x7f0a0019;
        public static final int checkBox7=0x7f0a001a;
        public static final int checkBox8=0x7f0a001b;
        public static final int checkBox9=0x7f0a001c;
        public static final int checkBoxPass=0x7f0a0008;
        public static final int content=0x7f0a0029;
        public static final int date=0x7f0a0011;
        public static final int dateText=0x7f0a0028;
        public static final int delete=0x7f0a002f;
        public static final int details=0x7f0a0010;
        public static final int edit=0x7f0a002e;
        public static final int editTextPass=0x7f0a0007;
        public static final int entryInfoLayout=0x7f0a0026;
        public static final int entryList=0x7f0a0004;
        public static final int forward=0x7f0a0002;
        public static final int imageView1=0x7f0a0020;
        public static final int linearLayout1=0x7f0a0013;
        public static final int navigate_Scrollview=0x7f0a000e;
        public static final int over_settings=0x7f0a0033;
        public static final int pass0=0x7f0a0022;
        public static final int pass1=0x7f0a0023;
        public static final int pass2=0x7f0a0024;
        public static final int relativeLayout=0x7f0a0003;
        public static final int relativeLayout1=0x7f0a0027;
        public static final int relativeLayoutBg=0x7f0a0000;
        public static final int relativeLayoutDetail=0x7f0a000d;
        public static final int relativeLayoutPass=0x7f0a0005;
        public static final int relativeLayoutSplash=0x7f0a002c;
        public static final int subject=0x7f0a000f;
        public static final int textView1=0x7f0a000b;
        public static final int textView2=0x7f0a000c;
        public static final int textViewChangePass=0x7f0a0021;
        public static final int textViewNewPass=0x7f0a0025;
        public static final int textViewPass=0x7f0a0006;
    }
}
