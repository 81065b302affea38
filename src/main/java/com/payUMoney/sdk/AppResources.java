/*
 * Groups fixed int constants by kind into nested classes (animations, drawables, animators,
 * colors, strings, styles, layouts, menus, view ids), so other code names each one as a qualified
 * field such as AppResources.Id.webview. There is no logic, mutable state or call order. Every
 * field is a public static final int set from a literal, so each is a compile-time constant.
 * Within each nested class all values share one high part, such as 0x7f04 for Anim or 0x7f0e for
 * Id. That part differs between classes, so fields in different classes never hold equal values,
 * even when their simple names match.
 */
package com.payUMoney.sdk;

/**
 * The class is final, so no subclass can add to these groups, and it declares no instance field,
 * so callers only read static fields of its nested classes. Because each field is a compile-time
 * constant, the compiler copies its number into every class that reads it. Editing a value here
 * changes nothing in already compiled callers until they are rebuilt too. All fields are plain
 * int, so the compiler does not stop a constant from one group being passed where another group's
 * constant is expected.
 */
public final class AppResources 
{
    
    /**
     * Animation constants, all beginning 0x7f04, with no two sharing a value. The low parts are
     * not contiguous: they run 0x01 to 0x06, then 0x0a, 0x0b, 0x0e, 0x0f, 0x13, 0x15, 0x16 and
     * 0x19. Stepping from one constant to another by adding one can land on a number no field here
     * holds. For example, pop_exit 0x7f04000b plus one gives 0x7f04000c, which no field holds.
     */
    public static final class Anim 
    {
        public static final int cb_anim=0x7f040001;
        
        public static final int cb_face_out=0x7f040002;
        
        public static final int cb_fade_in=0x7f040003;
        
        public static final int cb_tranlateup=0x7f040004;
        /**
         * slide_in_down is listed before slide_down yet holds the higher value, 0x7f04000f against
         * 0x7f04000e. Listing order says nothing about numeric order: slide_out_up, listed after
         * slide_up, holds 0x15 against 0x19.
         */
        public static final int slide_in_down = 0x7f04000f;
        public static final int slide_out_down=0x7f040013;
        public static final int slide_right = 0x7f040016;

        public static final int slide_down=0x7f04000e;
        public static final int slide_up=0x7f040019;
        public static final int slide_out_up=0x7f040015;
        /**
         * enter/exit are 0x7f040005/0x7f040006 and pop_enter/pop_exit are 0x7f04000a/0x7f04000b,
         * so each pop_ value happens to be its plain counterpart plus 5. The four are separate
         * literals, and nothing keeps that offset if one of them is edited.
         */
        public static final int enter=0x7f040005;
        public static final int exit=0x7f040006;
        public static final int pop_enter=0x7f04000a;
        public static final int pop_exit=0x7f04000b;
    }
 
    /**
     * Drawable constants, all beginning 0x7f02. Many names differ only by a prefix, suffix or word
     * order yet hold unrelated values. For example, visa is 0x7f02020d, card_visa is 0x7f0200b8
     * and visa_electron_card is 0x7f02020e, so choosing a near-name compiles and yields a
     * different number.
     */
    public static final class Drawable2 
    {
    	public static final int button1=0x7f02009a;
    	/**
    	 * button1, button_backgroud_selector and button_bkg_selector run 0x7f02009a to 0x7f02009c.
    	 * button_text_color_selector and button_txt_selector are 0x7f0200a0 and 0x7f0200a1. Names
    	 * that read alike, such as the two background selectors, are still different values.
    	 */
    	public static final int button_backgroud_selector = 0x7f02009b;
        public static final int button_text_color_selector=0x7f0200a0;
        public static final int button_bkg_selector=0x7f02009c;
        public static final int button_txt_selector=0x7f0200a1;
    	public static final int or_circle_bg=0x7f020193;
    	public static final int dialog_bg=0x7f020102;
            
    	public static final int background_tab=0x7f02008b;
    	public static final int background_drawable=0x7f02008a;
       
        public static final int ic_refresh_black_36dp = 0x7f020149;
        public static final int ic_repeat_black_36dp = 0x7f02014a;
        
        public static final int rectangle_box = 0x7f0201c3;
        public static final int shape_progress = 0x7f0201de;
        
        /**
         * amex (0x7f020079), card_amex (0x7f0200b1) and cb_amex_logo (0x7f0200ba) are three
         * separate values. master and card_master (0x7f02017d, 0x7f0200b6) split the same way, as
         * do maestro and card_maestro (0x7f020172, 0x7f0200b5).
         */
        public static final int amex=0x7f020079;
        public static final int scblogo=0x7f0201d3;
        public static final int idbi=0x7f02014f;
        public static final int hsbc=0x7f02013d;
        public static final int induslogo=0x7f020153;
        public static final int ing_logo=0x7f020154;
        public static final int hdfc_bank=0x7f02013a;
        public static final int kotak=0x7f020158;
        public static final int rbl_bank_logo=0x7f0201c2;
        public static final int sbi=0x7f0201d0;
        public static final int icici=0x7f02014b;
        public static final int axis_logo=0x7f020088;
        public static final int citi=0x7f0200c5;
        public static final int yesbank_logo=0x7f02021b;
        public static final int zigzag_new=0x7f02021c;
    
        public static final int card = 0x7f0200b0;
        public static final int payu_logo_transparent = 0x7f0201a2;
        public static final int background_walletsdk = 0x7f02008e;
        public static final int walletsdk_border = 0x7f020218;
        public static final int walletsdk_shape_contact_outline = 0x7f020219;
        
        /**
         * The green point series is not ordered by the count in its names: nopoint_green is
         * 0x7f02018e, onepoint_green 0x7f020191, twopoint_green 0x7f0201ff and threepoint_green
         * 0x7f0201f3. Because twopoint_green lies above threepoint_green, no arithmetic on a count
         * from zero to three reaches the right field; each count has to be matched to its field by
         * name.
         */
        public static final int checkbox_green=0x7f0200c2;
        public static final int shape=0x7f0201dd;
        public static final int nopoint_green=0x7f02018e;
        public static final int onepoint_green=0x7f020191;
        public static final int twopoint_green=0x7f0201ff;
        public static final int inner_circle = 0x7f020155;
        
        public static final int master = 0x7f02017d;
        public static final int visa = 0x7f02020d;
        public static final int maestro = 0x7f020172;
        public static final int sdk_outer_circle = 0x7f0201d4;
        public static final int threepoint_green = 0x7f0201f3;
          
        public static final int calendar = 0x7f0200a4;
        
        public static final int checkbox_selector = 0x7f0200c3;
        public static final int selected_checkbox = 0x7f0201d7;
        public static final int unselected_checkbox = 0x7f020204;
        public static final int cb_amex_logo=0x7f0200ba;
        /**
         * Each plain point field sits exactly one below its green counterpart: onepoint 0x7f020190
         * against 0x7f020191, threepoint 0x7f0201f2 against 0x7f0201f3, nopoint 0x7f02018d against
         * 0x7f02018e, and twopoint 0x7f0201fe against 0x7f0201ff. That relation exists only in
         * these eight literals and nothing enforces it. Code that adds one to a plain value to get
         * the green one breaks if either side is edited.
         */
        public static final int onepoint=0x7f020190;
        public static final int threepoint=0x7f0201f2;
        public static final int nopoint=0x7f02018d;
        public static final int twopoint=0x7f0201fe;
        /**
         * l_icon1 to l_icon4 form an unbroken run, 0x7f020159 to 0x7f02015c, in the order of the
         * digit in their names, so l_icon1 plus 3 equals l_icon4. The run is a property of four
         * separate literals, and nothing keeps it if one changes.
         */
        public static final int l_icon1=0x7f020159;
        public static final int l_icon2=0x7f02015a;
        public static final int l_icon3=0x7f02015b;
        public static final int l_icon4=0x7f02015c;
        public static final int diner = 0x7f020103;
        public static final int discover = 0x7f020109;
        public static final int card_rupay = 0x7f0200b7;
        
        public static final int card_maestro = 0x7f0200b5;
        public static final int card_master = 0x7f0200b6;
        public static final int card_visa = 0x7f0200b8;
        public static final int card_amex = 0x7f0200b1;
        /**
         * dinners_club (0x7f020105) is neither diner (0x7f020103) nor card_diner (0x7f0200b2). jcb
         * and card_jcb (0x7f020157, 0x7f0200b3) are likewise distinct values, as are laser and
         * card_laser (0x7f02015d, 0x7f0200b4).
         */
        public static final int dinners_club = 0x7f020105;
        public static final int jcb = 0x7f020157;
        public static final int card_laser = 0x7f0200b4;
        public static final int card_diner = 0x7f0200b2;
        public static final int card_jcb = 0x7f0200b3;

        /**
         * rupay_card (0x7f0201cf) and card_rupay (0x7f0200b7) differ only in word order but are
         * different numbers.
         */
        public static final int rupay_card=0x7f0201cf;
        public static final int message_icon=0x7f020180;
        public static final int password_icon_large=0x7f02019b;
        public static final int mobile=0x7f020183;
        public static final int password_icon_over=0x7f02019c;
        public static final int otp_icon_large=0x7f020196;
        
        /**
         * password here is 0x7f02019a, while String.password is 0x7f0701ac. The simple name alone
         * does not pick a value, so every reference must keep its enclosing class name.
         */
        public static final int password=0x7f02019a;
        public static final int visa_electron_card=0x7f02020e;
        public static final int unchecked=0x7f020201;
        public static final int checked=0x7f0200c4;
        public static final int send_otp=0x7f0201da;
        public static final int approve_otp_button=0x7f02007b;
        public static final int ripple_drawable=0x7f0201c6;
        public static final int logo_color=0x7f02016e;
        public static final int logo_payu=0x7f020170;
        /**
         * logout appears in three groups with three values: Drawable2.logout 0x7f020171,
         * String.logout 0x7f070190 and Id.logout 0x7f0e0007. On-demand static imports of two of
         * these groups make a bare logout ambiguous, which is a compile error wherever it is used.
         */
        public static final int logout = 0x7f020171;
        public static final int logo=0x7f02016b;
        public static final int arrow_off=0x7f020083;
        public static final int green_app_launcher = 0x7f020136;
        
        public static final int splash_shape = 0x7f0201e5;
        
        public static final int otp_button_selector=0x7f020195;
        public static final int unnamed = 0x7f020202;
        public static final int vert_more_dots=0x7f02020c;
        public static final int trusticon = 0x7f0201fc;
        public static final int cb_progress_bar = 0x7f0200bc;
        
        /**
         * cb_edit_text is 0x7f0200bb here and 0x7f0b00c1 in Style. cb_progress_bar, listed just
         * before it, holds the next value up, 0x7f0200bc.
         */
        public static final int cb_edit_text=0x7f0200bb;
        public static final int slider = 0x7f0201e1;
        
        public static final int pin_button_selector=0x7f0201b0;

        public static final int error_icon = 0x7f02011d;
        public static final int laser = 0x7f02015d;
        public static final int lock = 0x7f020166;
        /**
         * Each _over field is one above its _large partner: otp_icon_large and otp_icon_over are
         * 0x7f020196 and 0x7f020197, and password_icon_large and password_icon_over are 0x7f02019b
         * and 0x7f02019c.
         */
        public static final int otp_icon_over = 0x7f020197;
        public static final int security_icons = 0x7f0201d6;
    }
    
    /**
     * Animator constants beginning 0x7f05. The four low parts run 0 to 3 with no gap, in listing
     * order: left before right and in before out.
     */
    public static final class Animator2 {
    	public static final int card_flip_left_in = 0x7f050000;
    	public static final int card_flip_left_out = 0x7f050001;
    	public static final int card_flip_right_in = 0x7f050002;
    	public static final int card_flip_right_out = 0x7f050003;
    }
    
    /**
     * Color constants, all beginning 0x7f0d. success here is 0x7f0d0084 while String.success is
     * 0x7f0701ec, so the class prefix decides which number a caller gets.
     */
    public static final class Color2 
    {
        
    	public static final int help_text=0x7f0d006f;
    	public static final int button_background=0x7f0d0031;
    	public static final int active_text=0x7f0d0025;
    	public static final int button_disabled_background=0x7f0d0032;
    	public static final int payu_blue=0x7f0d007b;
    	public static final int white=0x7f0d00a6;
    	
        public static final int blue=0x7f0d002c;
        public static final int deep_blue=0x7f0d005f;
        
        public static final int cb_grey=0x7f0d0042;
        
        public static final int active_yellow = 0x7f0d0026;
        public static final int button_green = 0x7f0d0034;
        public static final int inactive_bg = 0x7f0d0073;
        /**
         * cb_payu_blue (0x7f0d0048) and payu_blue (0x7f0d007b) are distinct. cb_grey,
         * cb_dark_grey, light_grey, gray, dark_gray and darker_gray also each hold their own
         * value, so a spelling slip between grey and gray picks a different constant or fails to
         * compile.
         */
        public static final int cb_payu_blue = 0x7f0d0048;
        public static final int dark_gray = 0x7f0d005c;
        public static final int cb_errorRed = 0x7f0d0041;
        public static final int deactivate_text_color = 0x7f0d005e;
        public static final int actionbar_background = 0x7f0d0021;
        public static final int activate_text_color = 0x7f0d0023;
        public static final int inactive_text = 0x7f0d0074;
        public static final int cb_blue_button_light = 0x7f0d003d;
        public static final int cb_blue_button = 0x7f0d003c;
        public static final int slogan_text=0x7f0d0083;
        
        public static final int cb_textColor = 0x7f0d0049;
        public static final int gray = 0x7f0d006b;
        public static final int primary_orange = 0x7f0d0080;
        /**
         * input_glow, input_glow_hidden and input_gray are consecutive values, 0x7f0d0075 to
         * 0x7f0d0077, even though holo_green_dark is listed between them. cb_input_gray
         * (0x7f0d0043) is a separate field.
         */
        public static final int input_glow = 0x7f0d0075;
        public static final int input_glow_hidden = 0x7f0d0076;
        public static final int holo_green_dark = 0x7f0d0071;
        public static final int input_gray = 0x7f0d0077;
        public static final int trans_black = 0x7f0d008e;
                
        public static final int primary_blue = 0x7f0d007e;
        public static final int sky_blue=0x7f0d0082;

        /**
         * The numbered color fields do not rise with the number in their names. color_13 is
         * 0x7f0d004c, color_2 is 0x7f0d004d, color_20 is 0x7f0d004e, color_3 is 0x7f0d004f,
         * color_5 is 0x7f0d0050 and color_9 is 0x7f0d0051, which is the order the names take when
         * sorted as text. Arithmetic on the number in a name therefore does not reach its field.
         */
        public static final int color_20 = 0x7f0d004e;

        public static final int color_13=0x7f0d004c;
        public static final int highlighted_icon=0x7f0d0070;
        public static final int light_blue=0x7f0d0078;
        public static final int color_5=0x7f0d0050;
        
        public static final int color_2 = 0x7f0d004d;     
        public static final int color_3=0x7f0d004f;
         
        public static final int color_9=0x7f0d0051;

        public static final int success = 0x7f0d0084;
        public static final int primary_green = 0x7f0d007f;
        public static final int darker_gray = 0x7f0d005d;
        /**
         * The four cardview fields run 0x7f0d0037 to 0x7f0d003a in the order dark background,
         * light background, shadow end, shadow start, so shadow start is above shadow end although
         * listed first. cards_label_textColor and cards_number_textColor (0x35 and 0x36 in the low
         * part) sit just below them.
         */
        public static final int cardview_shadow_start_color = 0x7f0d003a;
        public static final int cardview_shadow_end_color = 0x7f0d0039;
        public static final int cardview_dark_background = 0x7f0d0037;
        public static final int cardview_light_background = 0x7f0d0038;
        public static final int cards_label_textColor = 0x7f0d0035;
        public static final int cards_number_textColor = 0x7f0d0036;
        public static final int circle_indicator = 0x7f0d004a;
        public static final int title_indicator = 0x7f0d008c;
        public static final int error_strip = 0x7f0d006a;
        public static final int background_tab_pressed = 0x7f0d0029;
        public static final int clouds = 0x7f0d004b;
        public static final int cb_background = 0x7f0d003b;
        public static final int light_grey = 0x7f0d0079;
        public static final int orange = 0x7f0d007a;
        public static final int button_gray = 0x7f0d0033;
        
        /**
         * The four cb_otp fields occupy 0x7f0d0044 to 0x7f0d0047. In rising order they are
         * cb_otpColor, cb_otpDisabledColor, cb_otpDisabledTextColor and cb_otpReceivedColor, which
         * is not the order they are listed in.
         */
        public static final int cb_otpDisabledTextColor = 0x7f0d0046;
        
        public static final int cb_otpReceivedColor = 0x7f0d0047;
        public static final int cb_otpColor = 0x7f0d0044;
        public static final int cb_otpDisabledColor = 0x7f0d0045;
        public static final int transparent = 0x7f0d008f;
        
        public static final int cb_border = 0x7f0d003e;
        public static final int cb_input_gray = 0x7f0d0043;
        public static final int cb_dark_grey = 0x7f0d0040;
        public static final int cb_dark_blue_button = 0x7f0d003f;
    }
    
    /**
     * Because this nested class is named String, an unqualified String anywhere inside
     * AppResources means this class, not java.lang.String, so text-typed code added here must
     * write java.lang.String. Elsewhere, a single-type import of AppResources.String shadows
     * java.lang.String for the whole file. An on-demand import of AppResources.* makes String
     * ambiguous and fails to compile where it is used. Its fields are int constants beginning
     * 0x7f07, not text.
     */
    public static final class String
    {     
        /**
         * public final static and public static final are the same modifiers, since Java ignores
         * their order; the mixed spelling across this class changes nothing about how the fields
         * behave.
         */
        public final static int netbankingNote=0x7f07019d;
        public final static int cashCardNote = 0x7f0700f0;
        public final static int edit_card= 0x7f070149;
        public final static int delete = 0x7f07013a;
        public final static int payment_cancelled_help_offer=0x7f0701b6;
        public static final int not_around = 0x7f0701a2;
        public static final int connect_to_internet = 0x7f07012e;
        public static final int walletsdk_sign_up = 0x7f070216;
        public final static int continue_string = 0x7f07012f;
        public static final int card_label = 0x7f0700eb;
        public final static int enter_credit_card_details=0x7f070156;
        public static final int transaction_history_payment_id=0x7f0701fd;
        public static final int cvv_tnc_text=0x7f070136;
         public static final int card_name= 0x7f0700ec;
         public static final int card_number= 0x7f0700ed;
         public static final int expiry_date_of_card= 0x7f070167;
         public static final int if_expiry_on_card=0x7f07017d;
         public static final int if_cvv_and_expiry_on_card=0x7f07017c;
         public static final int enter_cvv_number_optional = 0x7f070158;
         public static final int cvv_not_stored = 0x7f070135;
         public static final int your_email = 0x7f07021a;
         public static final int message_is_required = 0x7f070194;
         public static final int your_message = 0x7f07021b;
         public static final int go = 0x7f070173;
         public static final int add_card = 0x7f0700e2;
         public static final int submit_feedback = 0x7f0701e9;
         public static final int email_sent_apologies_from_us = 0x7f070150;
         public static final int enter_phone_number = 0x7f07015c;
         public static final int enter_email_id = 0x7f07015a;
         public static final int eg_feedback = 0x7f07014b;
         public static final int eg_email = 0x7f07014a;
         public static final int email_is_required = 0x7f07014f;
         public static final int email_is_invalid = 0x7f07014e;
         public static final int amount_is_required = 0x7f0700e6;
         /**
          * String.amount is 0x7f0700e5 and Id.amount is 0x7f0e0352. email, phone_number, status,
          * description and cvv are also declared in both String and Id with different values.
          */
         public static final int amount = 0x7f0700e5;
         public static final int ok = 0x7f0701a3;
         public static final int failure = 0x7f070168;
         public static final int success = 0x7f0701ec;
         public static final int login_successful = 0x7f07018e;
         public static final int invalid_email_or_password = 0x7f070181;
         public static final int invalid_phone_number = 0x7f070183;
         public static final int valid_phone_number = 0x7f07020f;
         public static final int phone_number = 0x7f0701bf;
         public static final int email = 0x7f07014d;
         public static final int invalid_password = 0x7f070182;
         public static final int password_does_not_match = 0x7f0701ad;
         public static final int password_pattern = 0x7f0701ae;
         public static final int recover_password = 0x7f0701c7;
         public static final int login = 0x7f07018c;
         public static final int password = 0x7f0701ac;
         public static final int sign_up = 0x7f0701de;
         public static final int logout_success = 0x7f070191;
         public static final int logout = 0x7f070190;
         public static final int logging_in = 0x7f07018b;
         public static final int dont_have_account = 0x7f070141;
         public static final int disconnected_from_internet = 0x7f070140;
         public static final int cancel = 0x7f0700e9;
         public static final int enter_your_password = 0x7f07015d;
         public static final int delete_failed = 0x7f07013c;
         public static final int load_wallet = 0x7f070189;
         public static final int slogan = 0x7f0701df;
         public static final int tos_n_privacy = 0x7f0701f9;
         public static final int forgot_password = 0x7f07016c;
         public static final int pay_using_wallet =0x7f0701b4;
         public static final int delete_card =0x7f07013b;
         public static final int activate = 0x7f0700e0;
         public static final int card_will_be_encrypted = 0x7f0700ef;
         public static final int wallet_sufficient=0x7f070215;
         public static final int loading = 0x7f07018a;
         public static final int wallet_in_sufficient=0x7f070214;
         public static final int less_input_balance=0x7f070187;
         public static final int proceed_to_otp_verification = 0x7f0701c4;
         public static final int no_cards = 0x7f0701a0;
         public static final int choose_other_option =0x7f070129;
         public static final int payment_success_thanks =0x7f0701bd;
         public static final int status=0x7f0701e2;
         /**
          * retry_otp (0x7f0701cb) differs from cb_retry_otp (0x7f070120) in this class and from
          * Layout.retry_otp (0x7f03006f).
          */
         public static final int retry_otp=0x7f0701cb;
         
         public static final int transaction_status_in_progress=0x7f0701ff;
         
         /**
          * MR_Error_text (0x7f07007e) and MR_Tap_retry_text, declared much further down, hold
          * consecutive values.
          */
         public static final int MR_Error_text=0x7f07007e;
         public static final int Rs=0x7f0700b1;
         
        public static final int account_type = 0x7f0700de;
        public static final int credit_card = 0x7f070132;
        
        public static final int debit_card = 0x7f070138;
        public static final int my_cards = 0x7f07019a;

        public static final int enter_debit_card_details = 0x7f070159;

        public static final int save_card = 0x7f0701cd;
        public static final int store_card_next_time = 0x7f0701e3;
        public static final int expires=0x7f070166;
        public static final int enter_cvv_number = 0x7f070157;
        public static final int choose_a_card = 0x7f070127;
        /**
         * rs (0x7f0701cc) and Rs (0x7f0700b1) are distinct fields because Java names are
         * case-sensitive; a wrong capital letter compiles and yields the other number.
         */
        public static final int rs = 0x7f0701cc;
        public static final int processing=0x7f0701c6;
        public static final int use_new_card = 0x7f070209;
        public static final int order_summary = 0x7f0701a6;
        public static final int choose_payment_mode = 0x7f07012a;
        public static final int description = 0x7f07013d;
        /**
         * please_wait (0x7f0701c2), cb_please_wait (0x7f070110) and Id.please_wait (0x7f0e0302)
         * are three separate values.
         */
        public static final int please_wait =0x7f0701c2;

        public static final int select_coupon_option = 0x7f0701d5;
        public final static int main_button_text = 0x7f070192;

        public static final int enter_coupon =0x7f070155;
        public static final int something_went_wrong = 0x7f0701e0;
        public static final int something_went_wrong_otp = 0x7f0701e1;
        public static final int enter_here = 0x7f07015b;
        public static final int please_verify_number = 0x7f0701c1;
        public static final int waiting_for_otp = 0x7f070213;
        
        public static final int trans_prompt = 0x7f0701fc;
        public static final int confirmation_sms = 0x7f07012c;
        public static final int congrats = 0x7f07012d;

        /**
         * verify_and_load and verify_and_pay (0x7f070210, 0x7f070211) are adjacent. view_coupon
         * (0x7f070212) and waiting_for_otp (0x7f070213) continue the run, though they are declared
         * elsewhere in the class.
         */
        public static final int verify_and_load=0x7f070210;
        public static final int verify_and_pay=0x7f070211;

        public static final int remove=0x7f0701c9;
		
        public static final int selected_coupon = 0x7f0701da;

		public static final int view_coupon=0x7f070212;
		
		public static final int inactivity=0x7f07017e;
        
		public static final int pay = 0x7f0701b0;
		 
		 public static final int failure_contact_us = 0x7f07016a;

		 public static final int pay_by_emi=0x7f0701b2;
		 public static final int pay_by_cash_card=0x7f0701b1;
		 
		 public static final int activating = 0x7f0700e1;
	       
	        /**
	         * enter_card_details (0x7f070152), enter_credit_card_details (0x7f070156) and
	         * enter_debit_card_details (0x7f070159) are separate values despite their similar
	         * names.
	         */
	        public final static int enter_card_details=0x7f070152;

	        public static final int app_name = 0x7f0700e7;
	        public static final int cc = 0x7f070126;
	        public static final int dc = 0x7f070137;
	        
	        public static final int make_another_payment = 0x7f070193;
	        public static final int load_and_pay = 0x7f070188;
	        
	        /**
	         * The three history_status_msg fields are consecutive, 0x7f070178 to 0x7f07017a. They
	         * do not overlap the transaction_status fields, which hold values from 0x7f0701fe
	         * upward.
	         */
	        public static final int history_status_msg_pending =0x7f070178;
	        public static final int history_status_msg_refund_initiated = 0x7f070179;
	        public static final int history_status_msg_refund_success = 0x7f07017a;
	        
	        public static final int cvv = 0x7f070134;
	              
	        public static final int sdk_tnc_pp_text = 0x7f0701d1;
	        public static final int sdk_card_tnc_pp_text = 0x7f0701d0;
	        public static final int search = 0x7f0701d2;
	        public static final int no_results_found = 0x7f0701a1;
	        public static final int remembered_password = 0x7f0701c8;
	        public static final int choose_another_mode = 0x7f070128;
	        public static final int switch_account = 0x7f0701ed;
	        public static final int card_saved = 0x7f0700ee;

			public final static int help=0x7f070176;

        public static final int MR_Tap_retry_text = 0x7f07007f;
        public static final int action_settings = 0x7f0700df;
        public static final int alert_image_content_description = 0x7f0700e3;
        public static final int already_have_account = 0x7f0700e4;
        public static final int cancelled = 0x7f0700ea;
        /**
         * The cb_ fields from cb_approve_otp to cb_waiting_for_otp form one unbroken run,
         * 0x7f0700f1 to 0x7f070125, in the order listed: 53 fields. A new field placed inside that
         * run needs a value no existing field already holds, since nothing here detects two fields
         * with the same number.
         */
        public static final int cb_approve_otp = 0x7f0700f1;
        public static final int cb_authenticate_with = 0x7f0700f2;
        public static final int cb_b_cancel = 0x7f0700f3;
        public static final int cb_bank_logo = 0x7f0700f4;
        public static final int cb_bank_page_loading = 0x7f0700f5;
        public static final int cb_btn_action = 0x7f0700f6;
        public static final int cb_card_not_registered_with_pin = 0x7f0700f7;
        public static final int cb_choose = 0x7f0700f8;
        public static final int cb_detect_bank = 0x7f0700f9;
        public static final int cb_detect_otp = 0x7f0700fa;
        public static final int cb_enter_manually = 0x7f0700fb;
        public static final int cb_enter_otp = 0x7f0700fc;
        public static final int cb_enter_otp_c = 0x7f0700fd;
        public static final int cb_enter_pin = 0x7f0700fe;
        public static final int cb_error = 0x7f0700ff;
        public static final int cb_error_title = 0x7f070100;
        public static final int cb_find_otp = 0x7f070101;
        public static final int cb_incorrect_OTP_2 = 0x7f070102;
        public static final int cb_incorrect_otp_e = 0x7f070103;
        public static final int cb_incorrect_password = 0x7f070104;
        public static final int cb_incorrect_pin = 0x7f070105;
        public static final int cb_init = 0x7f070106;
        public static final int cb_nb_image = 0x7f070107;
        public static final int cb_no_internet = 0x7f070108;
        public static final int cb_otp = 0x7f070109;
        public static final int cb_otp_received = 0x7f07010a;
        public static final int cb_password = 0x7f07010b;
        public static final int cb_password_value = 0x7f07010c;
        public static final int cb_payu_icon = 0x7f07010d;
        public static final int cb_payu_response = 0x7f07010e;
        public static final int cb_pin = 0x7f07010f;
        public static final int cb_please_wait = 0x7f070110;
        public static final int cb_populate_user_id = 0x7f070111;
        public static final int cb_powered_by = 0x7f070112;
        public static final int cb_process_otp = 0x7f070113;
        public static final int cb_process_request = 0x7f070114;
        public static final int cb_regen_otp = 0x7f070115;
        public static final int cb_regenerate = 0x7f070116;
        public static final int cb_regenerate_otp = 0x7f070117;
        public static final int cb_regenerate_otp_text = 0x7f070118;
        public static final int cb_register = 0x7f070119;
        public static final int cb_register_for_pin = 0x7f07011a;
        public static final int cb_register_option = 0x7f07011b;
        public static final int cb_registeration_detail = 0x7f07011c;
        public static final int cb_remember_user = 0x7f07011d;
        public static final int cb_result = 0x7f07011e;
        public static final int cb_retry = 0x7f07011f;
        public static final int cb_retry_otp = 0x7f070120;
        public static final int cb_skip_screen = 0x7f070121;
        public static final int cb_sms_otp = 0x7f070122;
        public static final int cb_top_arrow = 0x7f070123;
        public static final int cb_use_sms_otp = 0x7f070124;
        public static final int cb_waiting_for_otp = 0x7f070125;
        public static final int click_here = 0x7f07012b;
        public static final int drawer_close = 0x7f070142;
        public static final int drawer_open = 0x7f070143;
        public static final int eligible_for_discount = 0x7f07014c;
        public static final int hello_world = 0x7f070175;
        public static final int help_text = 0x7f070177;
        public static final int how_does_it_work = 0x7f07017b;
        public static final int invalid_email_id = 0x7f070180;
        public static final int name_on_card = 0x7f07019b;
        public static final int no_card_found = 0x7f07019f;
        public static final int otp_verfication_failed_try_again = 0x7f0701ab;
        public static final int password_updated = 0x7f0701af;
        public static final int pay_now = 0x7f0701b3;
        public static final int phone_pattern = 0x7f0701c0;
        public static final int saving = 0x7f0701ce;
        public static final int scan_help_text = 0x7f0701cf;
        public static final int search_error_broken = 0x7f0701d3;
        public static final int search_error_no_result = 0x7f0701d4;
        public static final int select_payment_method = 0x7f0701d7;
        public static final int select_save_card = 0x7f0701d8;
        public static final int show_password = 0x7f0701dd;
        public static final int title_activity_auth = 0x7f0701f2;
        public static final int title_activity_auth_service = 0x7f0701f3;
        public static final int title_activity_authenticator = 0x7f0701f4;
        public static final int title_activity_otp_progress_dialog = 0x7f0701f5;
        public static final int title_activity_sdk_home_activity_new = 0x7f0701f8;
        public static final int trans_history = 0x7f0701fb;
        /**
         * transaction_status_failed, transaction_status_in_progress, pending, refund_initiated,
         * refund_success and success run 0x7f0701fe to 0x7f070203 without a gap.
         * transaction_status_in_progress fills 0x7f0701ff between failed and pending even though
         * it is declared far above.
         */
        public static final int transaction_status_failed = 0x7f0701fe;
        public static final int transaction_status_pending = 0x7f070200;
        public static final int transaction_status_refund_initiated = 0x7f070201;
        public static final int transaction_status_refund_success = 0x7f070202;
        public static final int transaction_status_success = 0x7f070203;
        public static final int try_again_different_method = 0x7f070204;
        public static final int turn_on_torch = 0x7f070206;
        public static final int unknown_error = 0x7f070207;
        public static final int update_version_message = 0x7f070208;
        public static final int user_type_new_user = 0x7f07020d;
        public static final int user_type_old_user = 0x7f07020e;
        public static final int yes = 0x7f070217;
    }
    
    /**
     * Style constants beginning 0x7f0b, with no two sharing a value. cb_approve_otp and
     * cb_edit_text share their names with String.cb_approve_otp and Drawable2.cb_edit_text. Here
     * they hold 0x7f0b00c0 and 0x7f0b00c1, not 0x7f0700f1 and 0x7f0200bb, so the wrong class
     * prefix compiles and gives the wrong number.
     */
    public static final class Style 
    {

	/**
	 * CardView, CardView_Dark and CardView_Light are consecutive, 0x7f0b004d to 0x7f0b004f.
	 * AppTheme_Transparent (0x7f0b0040) is lower than all three despite being listed after them.
	 */
	public static final int CardView = 0x7f0b004d;
	public static final int CardView_Dark = 0x7f0b004e;
	public static final int CardView_Light = 0x7f0b004f;
	
	public static final int MyActionBar = 0x7f0b006d;
	public static final int AppTheme_Transparent=0x7f0b0040;
	/**
	 * CouponDialogAnimation is one above CouponDialog (0x7f0b0051, 0x7f0b0050), and
	 * PauseDialogAnimation is one above PauseDialog (0x7f0b007f, 0x7f0b007e). The pairing holds
	 * only in these literals.
	 */
	public static final int CouponDialog = 0x7f0b0050;
	public static final int CouponDialogAnimation = 0x7f0b0051;
	public static final int MyTheme = 0x7f0b006f;
	public static final int PauseDialog = 0x7f0b007e;
	public static final int PauseDialogAnimation = 0x7f0b007f;
	public static final int ProgressBar_Horizontal = 0x7f0b0080;
	public static final int ProgressDialog = 0x7f0b0081;
	public static final int autoCompleteTextViewStyle = 0x7f0b00bb;
	public static final int button = 0x7f0b00bf;
	public static final int cb_approve_otp = 0x7f0b00c0;
	public static final int cb_edit_text = 0x7f0b00c1;
	public static final int cb_progress_dialog = 0x7f0b00c2;
	public static final int editTextViewStyle = 0x7f0b00c3;

    }    
    
    /**
     * Layout constants beginning 0x7f03, with no two sharing a value. loading and retry_otp share
     * simple names with fields in String, and loading also with a field in Id, but hold different
     * numbers from them.
     */
    public static final class Layout 
    {
       
        /**
         * cb_prog_dialog and cb_progressdialog (0x7f030030, 0x7f030031) are adjacent but separate
         * values. sdk_prog_dialog and sdk_progressdialog_sendingotp (0x7f030080, 0x7f030081) are
         * the same, so a near-name mix-up compiles without warning.
         */
        public static final int cb_prog_dialog = 0x7f030030;
        public static final int cb_progressdialog = 0x7f030031;
        public static final int bank = 0x7f030023;
        public static final int error_page = 0x7f03003d;
        public static final int loading = 0x7f030048;
        public static final int nb_layout = 0x7f030059;
        public static final int register = 0x7f030069;
        public static final int register_pin = 0x7f03006b;
        public static final int retry_otp = 0x7f03006f;
        public static final int wait_for_otp = 0x7f03009d;
        public static final int sdk_activity_home_new = 0x7f030073;
        public static final int sdk_history_activity = 0x7f03007d;
        public static final int sdk_card = 0x7f030075;
        public static final int sdk_custom_month_year_picker = 0x7f030078;
        public static final int sdk_coupons = 0x7f030077;
        public static final int sdk_fragment_net_banking = 0x7f03007b;
        public static final int sdk_fragment_card_details = 0x7f03007a;
        public static final int sdk_fragment_stored_card = 0x7f03007c;
        public static final int sdk_prog_dialog = 0x7f030080;
        public static final int sdk_coupon_list = 0x7f030076;
        public static final int sdk_progressdialog_sendingotp = 0x7f030081;
        public static final int sdk_list_group = 0x7f03007e;
        public static final int sdk_payumoney_points = 0x7f03007f;   

        public static final int activity_main = 0x7f030016;
        public static final int choose_action = 0x7f030033;
        public static final int magicretry_fragment = 0x7f03004c;
        public static final int magicretry_main = 0x7f03004d;
        public static final int mainprogress = 0x7f03004e;
        public static final int sdk_activity_web_view = 0x7f030074;
        public static final int sdk_enter_cvv = 0x7f030079;
        public static final int sdk_qustom_dialog_layout = 0x7f030082;
        public static final int sdk_toast_layout = 0x7f030083;
        public static final int wallet_history = 0x7f03009e;
        public static final int wallet_payment_fragment = 0x7f03009f;
        /**
         * wallet_history and wallet_payment_fragment (0x7f03009e, 0x7f03009f) are followed by
         * walletasdk_activity_signup and the walletsdk_ fields. Those run 0x7f0300a0 to 0x7f0300a7
         * in listing order.
         */
        public static final int walletasdk_activity_signup = 0x7f0300a0;
        public static final int walletsdk_activity_login_sign_up = 0x7f0300a1;
        public static final int walletsdk_fragment_otpverify_signup_login = 0x7f0300a2;
        public static final int walletsdk_list_group = 0x7f0300a3;
        public static final int walletsdk_listview_footer = 0x7f0300a4;
        public static final int walletsdk_load_wallet_fragment = 0x7f0300a5;
        public static final int walletsdk_logout_fragment = 0x7f0300a6;
        public static final int walletsdk_screen_popup = 0x7f0300a7;
    }
    
    /**
     * Menu constants with low parts 4, 0, 1 and 3 in listing order. No field uses 2, and sdk_menu,
     * listed first, holds the highest value.
     */
    public static final class Menu 
    {
        public static final int sdk_menu=0x7f0f0004;
        public static final int activity_forgot_password=0x7f0f0000;
        public static final int activity_web_view=0x7f0f0001;
        public static final int menu_main=0x7f0f0003;
    }
    
    /**
     * View id constants, all beginning 0x7f0e. Many names also appear in another group with a
     * different value, among them amount, cancel, cvv, email, logout, status and action_settings,
     * so each reference must keep the Id prefix.
     */
    public static final class Id 
    {

        /**
         * Enter_manually_gone, sdkAmountText and coupon_list are declared ahead of the rest; their
         * position has no bearing on their values.
         */
        public static final int Enter_manually_gone = 0x7f0e02ad;
			public static final int sdkAmountText = 0x7f0e02c4;
			public static final int coupon_list = 0x7f0e02e3;

        public static final int PayByWallet = 0x7f0e02d2;
        public static final int Regenerate_layout_gone = 0x7f0e02af;
        public static final int action_settings = 0x7f0e0385;
        public static final int activate = 0x7f0e0379;
        /**
         * add_account (0x7f0e0006), logout (0x7f0e0007) and skip (0x7f0e0009) hold far smaller
         * values than every other field in this class. The numbers therefore do not follow the
         * order in which the fields are listed.
         */
        public static final int add_account = 0x7f0e0006;
        public static final int alertTitle = 0x7f0e030a;
        public static final int amount = 0x7f0e0352;
        public static final int amountHint = 0x7f0e02c3;
        public static final int amountTextView = 0x7f0e02c2;
        public static final int amount_label = 0x7f0e035b;
        public static final int amount_layout = 0x7f0e037e;
        public static final int amount_to_pay = 0x7f0e035c;
        public static final int approve = 0x7f0e02aa;
        public static final int arrow = 0x7f0e011a;
        public static final int balance_after_payment = 0x7f0e037c;
        public static final int balance_after_payment_layout = 0x7f0e037b;
        public static final int balance_payment = 0x7f0e037d;
        public static final int bank_logo = 0x7f0e0153;
        public static final int btn_close_popup = 0x7f0e0380;
        public static final int cancel = 0x7f0e018d;
        public static final int cardNumberEditText = 0x7f0e02f0;
        public static final int cash_back = 0x7f0e036a;
        public static final int cash_back_layout = 0x7f0e0369;
        public static final int cash_back_value = 0x7f0e036b;
        public static final int central_message_text_view = 0x7f0e02f8;
        public static final int checkbox = 0x7f0e0223;
        public static final int checkout = 0x7f0e0301;
        public static final int chooseExistingCoupons = 0x7f0e02de;
        public static final int choose_text = 0x7f0e0150;
        public static final int contentPanel = 0x7f0e030c;
        public static final int convenience_charges = 0x7f0e0367;
        public static final int convenience_charges_layout = 0x7f0e0366;
        public static final int convenience_charges_value = 0x7f0e0368;
        public static final int coupanNameForUser = 0x7f0e02e5;
        public static final int coupanSelect = 0x7f0e02e4;
        public static final int coupanValidDate = 0x7f0e02e6;
        public static final int couponSection = 0x7f0e02ca;
        public static final int current_balance = 0x7f0e0361;
        public static final int current_balance_layout = 0x7f0e0360;
        public static final int cvv = 0x7f0e02ea;
        public static final int cvvBox = 0x7f0e02e9;
        public static final int cvvEditText = 0x7f0e02f2;
        public static final int cvv_tnc_link = 0x7f0e02ce;
        public static final int description = 0x7f0e0356;
        public static final int details_cardview = 0x7f0e02ee;
        public static final int divider = 0x7f0e02cf;
        public static final int done = 0x7f0e0374;
        public static final int dotsProgressBar = 0x7f0e0148;
        public static final int email = 0x7f0e0371;
        public static final int enterCardDetailsLayout = 0x7f0e02ed;
        public static final int enter_manually = 0x7f0e02ae;
        public static final int error_message = 0x7f0e014f;
        public static final int error_title = 0x7f0e018c;
        public static final int error_title2 = 0x7f0e01e8;
        public static final int expiryCvvLinearLayout = 0x7f0e02ef;
        public static final int expiryDatePickerEditText = 0x7f0e02f1;
        /**
         * firstOuterCircle through fifthOuterCircle, with forthOuterCircle fourth, run 0x7f0e0303
         * to 0x7f0e0307 in ordinal order. please_wait sits just below at 0x7f0e0302. Code that
         * reaches one circle by adding to firstOuterCircle depends on these five literals staying
         * consecutive.
         */
        public static final int fifthOuterCircle = 0x7f0e0307;
        public static final int firstOuterCircle = 0x7f0e0303;
        public static final int footer_message = 0x7f0e037a;
        public static final int forthOuterCircle = 0x7f0e0306;
        public static final int header = 0x7f0e0129;
        public static final int header_layout = 0x7f0e0351;
        public static final int help_view = 0x7f0e011b;
        public static final int imageView = 0x7f0e0145;
        public static final int img_view = 0x7f0e0222;
        public static final int info = 0x7f0e0378;
        public static final int l_nativebutton = 0x7f0e0221;
        public static final int label = 0x7f0e02f4;
        public static final int label_email = 0x7f0e0370;
        public static final int label_mobile = 0x7f0e0373;
        public static final int lblListHeader = 0x7f0e02fe;
        public static final int linear_layout_waiting_for_otp = 0x7f0e034d;
        public static final int load_more = 0x7f0e02fd;
        public static final int loading = 0x7f0e01c9;
        public static final int loadingPanel = 0x7f0e02f9;
        public static final int loading_trans = 0x7f0e02fa;
        public static final int logo = 0x7f0e0359;
        public static final int logout = 0x7f0e0007;
        public static final int lv = 0x7f0e02df;
        public static final int lvExp = 0x7f0e02d1;
        public static final int magic_reload_progress = 0x7f0e01eb;
        public static final int magic_retry_container = 0x7f0e01ee;
        public static final int magic_retry_parent = 0x7f0e01e7;
        public static final int main_layout = 0x7f0e036f;
        public static final int makePayment = 0x7f0e02eb;
        public static final int mannualCouponEditText = 0x7f0e02e0;
        public static final int message = 0x7f0e030d;
        public static final int monthNumberPicker = 0x7f0e02e7;
        public static final int native_button = 0x7f0e0224;
        public static final int nbPayButton = 0x7f0e02f6;
        public static final int netBankingSpinner = 0x7f0e02f5;
        public static final int no_trans = 0x7f0e02fb;
        public static final int orderSummary = 0x7f0e02c5;
        public static final int order_amount = 0x7f0e0364;
        public static final int order_amount_layout = 0x7f0e0363;
        public static final int order_amount_value = 0x7f0e0365;
        public static final int otp = 0x7f0e0152;
        public static final int otpPayment = 0x7f0e035d;
        public static final int otp_recieved = 0x7f0e034f;
        public static final int otp_sms = 0x7f0e02a9;
        public static final int pagerContainer = 0x7f0e02d0;
        public static final int parent = 0x7f0e02d4;
        public static final int pay_button = 0x7f0e035a;
        public static final int payment_id = 0x7f0e0357;
        public static final int pbwaitotp = 0x7f0e0377;
        public static final int phone_number = 0x7f0e0372;
        public static final int pin = 0x7f0e0151;
        public static final int pin_layout_gone = 0x7f0e02ac;
        public static final int please_wait = 0x7f0e0302;
        public static final int popup_element = 0x7f0e037f;
        public static final int progress = 0x7f0e01ca;
        public static final int progressBar = 0x7f0e0300;
        public static final int progress_bar = 0x7f0e0354;
        public static final int r_layout = 0x7f0e02d3;
        public static final int regenerate_layout = 0x7f0e02ab;
        public static final int regenerate_text = 0x7f0e02a8;
        public static final int rem_bal = 0x7f0e036e;
        public static final int remaining_balance = 0x7f0e036d;
        public static final int remaining_balance_layout = 0x7f0e036c;
        public static final int resend = 0x7f0e035e;
        /**
         * retry (0x7f0e02b0), retry_btn (0x7f0e01e9) and retry_text (0x7f0e0350) are three
         * unrelated values.
         */
        public static final int retry = 0x7f0e02b0;
        public static final int retry_btn = 0x7f0e01e9;
        public static final int retry_text = 0x7f0e0350;
        public static final int savings = 0x7f0e02c6;
        public static final int sdk_card_container_layout = 0x7f0e02d8;
        public static final int sdk_card_label_textView = 0x7f0e02db;
        public static final int sdk_card_number_layout = 0x7f0e02d9;
        public static final int sdk_card_number_textView = 0x7f0e02da;
        public static final int sdk_card_type_imageView = 0x7f0e02dc;
        public static final int sdk_card_view = 0x7f0e02d7;
        public static final int sdk_tnc = 0x7f0e02ec;
        public static final int secondOuterCircle = 0x7f0e0304;
        /**
         * selectCoupon and selectCoupon1 are adjacent, 0x7f0e02cb and 0x7f0e02cc.
         */
        public static final int selectCoupon = 0x7f0e02cb;
        public static final int selectCoupon1 = 0x7f0e02cc;
        public static final int sign_in = 0x7f0e0382;
        public static final int skip = 0x7f0e0009;
        public static final int status = 0x7f0e035f;
        public static final int status_text_message = 0x7f0e0353;
        public static final int store_card = 0x7f0e02f3;
        public static final int storedCardListView = 0x7f0e02f7;
        public static final int thirdOuterCircle = 0x7f0e0305;
        public static final int timer = 0x7f0e034e;
        public static final int titleDivider = 0x7f0e030b;
        public static final int title_template = 0x7f0e0309;
        public static final int toast_layout_root = 0x7f0e0164;
        public static final int toast_textView = 0x7f0e030e;
        public static final int topPanel = 0x7f0e0308;
        public static final int tos_n_privacy = 0x7f0e0375;
        public static final int trans_list = 0x7f0e02fc;
        public static final int trans_overlay = 0x7f0e02d6;
        public static final int transaction_date = 0x7f0e0358;
        public static final int tv1 = 0x7f0e02ff;
        public static final int user_profile_is_cvv_less_checkbox = 0x7f0e02cd;
        public static final int vault_action = 0x7f0e0355;
        public static final int verifyCoupon = 0x7f0e02e1;
        public static final int verifyCouponProgress = 0x7f0e02e2;
        public static final int view = 0x7f0e011c;
        public static final int waiting = 0x7f0e01cb;
        public static final int waiting_dots = 0x7f0e01ec;
        public static final int waiting_dots_parent = 0x7f0e01ea;
        /**
         * wal_bal (0x7f0e0362) and walletbalance (0x7f0e02c9) are distinct. wal_bal sits one above
         * current_balance (0x7f0e0361).
         */
        public static final int wal_bal = 0x7f0e0362;
        public static final int walletLayout = 0x7f0e02c7;
        public static final int wallet_login_signup_fragment_container = 0x7f0e0376;
        public static final int walletbalance = 0x7f0e02c9;
        public static final int walletcheck = 0x7f0e02c8;
        public static final int webview = 0x7f0e02d5;
        public static final int whenHideChooseCouponLayoutRequired = 0x7f0e02dd;
        public static final int wv1 = 0x7f0e01ed;
        /**
         * yearNumberPicker (0x7f0e02e8) is one above monthNumberPicker (0x7f0e02e7), which is
         * declared far above it, and cvvBox (0x7f0e02e9) is the next value after it.
         */
        public static final int yearNumberPicker = 0x7f0e02e8;
    }
}
