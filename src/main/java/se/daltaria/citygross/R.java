package se.daltaria.citygross;

/**
   * auto-generated R.java file 
   * Contains identifiers for resources.   
   */  

public final class R{
	public static final class styleable {
		public static final int[] LoadingImageView={
			0x7f010000,	0x7f010001,0x7f010002
		};
		public static final int LoadingImageView_imageAspectRatioAdjust =0;
		public static final int LoadingImageView_imageAspectRatio=1;
		public static final int LoadingImageView_circleCrop=2;
	}
    public static final class anim {
    	public static final int button_flash=0x7f040000;
    	public static final int fade_in=0x7f040001;
    	public static final int fade_out=0x7f040002;
    	public static final int flash_animation=0x7f040003;
    	public static final int item_appear_animaiton=0x7f040004;
    	public static final int item_disappear_animation=0x7f040005;
    	public static final int scan_bar_animtation=0x7f040006;
    }
    public static final class attr{
    	public static final int imageAspectRatioAdjust=0x7f010000;
    	public static final int imageAspectRatio=0x7f010001;
    	public static final int circleCrop=0x7f010002;


    }
    public static final class color {
    	public static final int background_error=0x7f080000;
    	public static final int black=0x7f080001;
    	public static final int bottom_bar=0x7f080002;
    	public static final int button_down=0x7f080003;
    	public static final int button_release=0x7f080004;
    	public static final int common_action_bar_splitter=0x7f080005;
    	public static final int common_signin_btn_dark_text_default=0x7f080006;
    	public static final int common_signin_btn_dark_text_disabled=0x7f080007;
    	public static final int common_signin_btn_dark_text_focused=0x7f080008;
    	public static final int common_signin_btn_dark_text_pressed=0x7f080009;
    	public static final int common_signin_btn_default_background=0x7f08000a;
    	public static final int common_signin_btn_light_text_default=0x7f08000b;
    	public static final int common_signin_btn_light_text_disabled=0x7f08000c;
    	public static final int common_signin_btn_light_text_focused=0x7f08000d;
    	public static final int common_signin_btn_light_text_pressed=0x7f08000e;
    	public static final int common_signin_btn_text_dark=0x7f080016;
    	public static final int common_signin_btn_text_light=0x7f080017;
    	public static final int item_color=0x7f08000f;
    	public static final int scan_bar=0x7f080010;
    	public static final int scanning_button_text=0x7f080011;
    	public static final int scanning_overlay=0x7f080012;
    	public static final int scanning_overlay_invalid=0x7f080013;
    	public static final int transparent=0x7f080014;
    	public static final int white=0x7f080015;
    }
    public static final class drawable {
    	public static final int bottom_bar=0x7f020000;
    	public static final int common_full_open_on_phone=0x7f020001;
    	public static final int common_ic_googleplayservices=0x7f020002;
    	public static final int common_signin_btn_icon_dark=0x7f020003;
    	public static final int common_signin_btn_icon_disabled_dark=0x7f020004;
    	public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020005;
    	public static final int common_signin_btn_icon_disabled_focus_light=0x7f020006;
    	public static final int common_signin_btn_icon_disabled_light=0x7f020007;
    	public static final int common_signin_btn_icon_focus_dark=0x7f020008;
    	public static final int common_signin_btn_icon_focus_light=0x7f020009;
    	public static final int common_signin_btn_icon_light=0x7f02000a;
    	public static final int common_signin_btn_icon_normal_dark=0x7f02000b;
    	public static final int common_signin_btn_icon_normal_light=0x7f02000c;
    	public static final int common_signin_btn_icon_pressed_dark=0x7f02000d;
    	public static final int common_signin_btn_icon_pressed_light=0x7f02000e;
    	public static final int common_signin_btn_text_dark=0x7f02000f;
    	public static final int common_signin_btn_text_disabled_dark=0x7f020010;
    	public static final int common_signin_btn_text_disabled_focus_dark=0x7f020011;
    	public static final int common_signin_btn_text_disabled_focus_light=0x7f020012;
    	public static final int common_signin_btn_text_disabled_light=0x7f020013;
    	public static final int common_signin_btn_text_focus_dark=0x7f020014;
    	public static final int common_signin_btn_text_focus_light=0x7f020015;
    	public static final int common_signin_btn_text_light=0x7f020016;
    	public static final int common_signin_btn_text_normal_dark=0x7f020017;
    	public static final int common_signin_btn_text_normal_light=0x7f020018;
    	public static final int common_signin_btn_text_pressed_dark=0x7f020019;
    	public static final int common_signin_btn_text_pressed_light=0x7f02001a;
    	public static final int ic_action_error=0x7f02001b;
    	public static final int ic_launcher=0x7f02001c;
    	public static final int ic_plusone_medium_off_client=0x7f02001d;
    	public static final int ic_plusone_small_off_client=0x7f02001e;
    	public static final int ic_plusone_standard_off_client=0x7f02001f;
    	public static final int ic_plusone_tall_off_client=0x7f020020;
    	public static final int laser_bar=0x7f020021;
    	public static final int overlay=0x7f020022;
    	public static final int scanner_button=0x7f020023;
    	public static final int scanning_button=0x7f020024;
    	public static final int scanning_button2=0x7f020025;
    	public static final int splash_screen=0x7f020026;
    	public static final int vs_logo=0x7f020027;
    }
    public static final class id {
    	public static final int adjust_height=0x7f0b0000;
    	public static final int adjust_width=0x7f0b0001;
    	public static final int cameraPreview=0x7f0b000b;
    	public static final int connection_failed_description=0x7f0b0005;
    	public static final int connection_failed_image=0x7f0b0003;
    	public static final int connection_failed_title=0x7f0b0004;
    	public static final int errorPanel=0x7f0b0019;
    	public static final int flashLayout=0x7f0b000e;
    	public static final int footer=0x7f0b0015;
    	public static final int linweb=0x7f0b0013;
    	public static final int loadingPanel=0x7f0b0018;
    	public static final int logoButton=0x7f0b0016;
    	public static final int mainLayout=0x7f0b0006;
    	public static final int mainWebView=0x7f0b0014;
    	public static final int menu_settings=0x7f0b001a;
    	public static final int none=0x7f0b0002;
    	public static final int preview_view=0x7f0b0007;
    	public static final int scanFooter=0x7f0b000c;
    	public static final int scanLayout=0x7f0b000a;
    	public static final int scanLogoButton=0x7f0b000f;
    	public static final int scanSurfaceView=0x7f0b000d;
    	public static final int skannarButton=0x7f0b0010;
    	public static final int skannarButton2=0x7f0b0011;
    	public static final int splashscreen=0x7f0b0012;
    	public static final int skannerButton=0x7f0b0017;
    	public static final int status_view=0x7f0b0009;
    	public static final int viewfinder_view=0x7f0b0008;
    }
    public static final class layout {
    	public static final int error_loading=0x7f030000;
    	public static final int main_layout=0x7f030001;
    	public static final int scaning=0x7f030002;
    	public static final int shop_scanner=0x7f030003;
    	public static final int shopping_item_layout=0x7f030004;
    	public static final int splashscreen=0x7f030005;
    	public static final int virtual_stores=0x7f030006;
    }
    public static final class menu {
    	public static final int activity_virtual_stores=0x7f0a0000;
    }
    public static final class raw {
    	public static final int camera_shutter=0x7f050000;
    	public static final int gtm_analytics=0x7f050001;
    	public static final int scanner_beep=0x7f050002;
    }
    public static final class string {
    	public static final int common_android_wear_notification_needs_update_text=0x7f060000;
    	public static final int common_android_wear_update_text=0x7f060001;
    	public static final int common_android_wear_update_title=0x7f060002;
    	public static final int common_google_play_services_enable_button=0x7f060003;
    	public static final int common_google_play_services_enable_text=0x7f060004;
    	public static final int common_google_play_services_enable_title=0x7f060005;
    	public static final int common_google_play_services_error_notification_requested_by_msg=0x7f060006;
    	public static final int common_google_play_services_install_button=0x7f060007;
    	public static final int common_google_play_services_install_text_phone=0x7f060008;
    	public static final int common_google_play_services_install_text_tablet=0x7f060009;
    	public static final int common_google_play_services_install_title=0x7f06000a;
    	public static final int common_google_play_services_invalid_account_text=0x7f06000b;
    	public static final int common_google_play_services_invalid_account_title=0x7f06000c;
    	public static final int common_google_play_services_needs_enabling_title=0x7f06000d;
    	public static final int common_google_play_services_network_error_text=0x7f06000e;
    	public static final int common_google_play_services_network_error_title=0x7f06000f;
    	public static final int common_google_play_services_notification_needs_installation_title=0x7f060010;
    	public static final int common_google_play_services_notification_needs_update_title=0x7f060011;
    	public static final int common_google_play_services_notification_ticker=0x7f060012;
    	public static final int common_google_play_services_unknown_issue=0x7f060013;
    	public static final int common_google_play_services_unsupported_text=0x7f060014;
    	public static final int common_google_play_services_unsupported_title=0x7f060015;
    	public static final int common_google_play_services_update_button=0x7f060016;
    	public static final int common_google_play_services_update_text=0x7f060017;
    	public static final int common_google_play_services_update_title=0x7f060018;
    	public static final int common_open_on_phone=0x7f060019;
    	public static final int common_signin_button_text=0x7f06001a;
    	public static final int common_signin_button_text_long=0x7f06001b;
    	public static final int added_to_cart=0x7f06001c;
    	public static final int app_name=0x7f06001d;
    	public static final int cancel=0x7f06001e;
    	public static final int cart=0x7f06001f;
    	public static final int cartButtonDesc=0x7f060020;
    	public static final int citygross=0x7f060021;
    	public static final int connection_failed=0x7f060022;
    	public static final int connection_failed_image_desc=0x7f060023;
    	public static final int continue_=0x7f060024;
    	public static final int device_browser_warning=0x7f060025;
    	public static final int empty=0x7f060026;
    	public static final int failed_to_be_added_to_cart=0x7f060027;
    	public static final int gcm_sender_id=0x7f060028;
    	public static final int home=0x7f060029;
    	public static final int infoArrowDesc=0x7f06002a;
    	public static final int infoBackgroundDesc=0x7f06002b;
    	public static final int invalid_item_scanned=0x7f06002c;
    	public static final int max_responce_length=0x7f06002d;
    	public static final int menu_settings=0x7f06002e;
    	public static final int msg_default_status=0x7f06002f;
    	public static final int notification_hub_connection_string=0x7f060030;
    	public static final int notification_hub_name=0x7f060031;
    	public static final int qr_code_separator=0x7f060032;
    	public static final int scan=0x7f060033;
    	public static final int scanning_for_items=0x7f060034;
    	public static final int server_open_in_browser=0x7f060035;
    	public static final int server_responce_separator=0x7f060036;
    	public static final int server_sub_url_product_info=0x7f060037;
    	public static final int server_url_add_item_to_shopping_cart=0x7f060038;
    	public static final int server_url_checkout=0x7f060039;
    	public static final int server_url_home=0x7f06003a;
    	public static final int server_url_index=0x7f06003b;
    	public static final int server_url_sub_scan=0x7f06003c;
    	public static final int shared_prefs_notification=0x7f06003d;
    	public static final int shared_prefs_notification_message=0x7f06003e;
    	public static final int shared_prefs_notification_title=0x7f06003f;
    	public static final int stores_url=0x7f060040;
    	public static final int tap_to_reload=0x7f060041;
    	public static final int title_activity_virtual_stores=0x7f060042;
    	public static final int unit_of_currency=0x7f060043;
    	public static final int url_productID=0x7f060044;
    	public static final int url_shopID=0x7f060045;
    	public static final int virtual_stores_sub_url_key=0x7f060046;
    	public static final int winefinder=0x7f060047;
    }
    public static final class integer {
    	public static final int google_play_services_version=0x7f090000;
    }
    public static final class style {
    	public static final int AppTheme=0x7f070000;
    	public static final int GenericProgressBackground=0x7f070001;
    	public static final int GenericProgressIndicator=0x7f070002;
    }


}
