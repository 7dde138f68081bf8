package androidx.core;

public final class R {
    
	public static final class string {
		public static final int status_bar_notification_info_overflow = 0x7f11023a;
	}
	
	public static final class attr {
		public static final int alpha = 0x7f04002b;
		public static final int font = 0x7f040141;
		public static final int fontProviderAuthority = 0x7f040143;
		public static final int fontProviderCerts = 0x7f040144;
		public static final int fontProviderFetchStrategy = 0x7f040145;
		public static final int fontProviderFetchTimeout = 0x7f040146;
		public static final int fontProviderPackage = 0x7f040147;
		public static final int fontProviderQuery = 0x7f040148;
		public static final int fontStyle = 0x7f040149;
		public static final int fontVariationSettings = 0x7f04014a;
		public static final int fontWeight = 0x7f04014b;
		public static final int ttcIndex = 0x7f0402e6;
	}
	
	public static final class color {
		public static final int notification_action_color_filter = 0x7f0600bb;
		public static final int notification_icon_bg_color = 0x7f0600bc;
		public static final int ripple_material_light = 0x7f0600d4;
		public static final int secondary_text_default_material_light = 0x7f0600d7;
	}
	
	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 0x7f070078;
		public static final int compat_button_inset_vertical_material = 0x7f070079;
		public static final int compat_button_padding_horizontal_material = 0x7f07007a;
		public static final int compat_button_padding_vertical_material = 0x7f07007b;
		public static final int compat_control_corner_material = 0x7f07007c;
		public static final int compat_notification_large_icon_max_height = 0x7f07007d;
		public static final int compat_notification_large_icon_max_width = 0x7f07007e;
		public static final int notification_action_icon_size = 0x7f07012d;
		public static final int notification_action_text_size = 0x7f07012e;
		public static final int notification_big_circle_margin = 0x7f07012f;
		public static final int notification_content_margin_start = 0x7f070130;
		public static final int notification_large_icon_height = 0x7f070131;
		public static final int notification_large_icon_width = 0x7f070132;
		public static final int notification_main_column_padding_top = 0x7f070133;
		public static final int notification_media_narrow_margin = 0x7f070134;
		public static final int notification_right_icon_size = 0x7f070135;
		public static final int notification_right_side_padding_top = 0x7f070136;
		public static final int notification_small_icon_background_padding = 0x7f070137;
		public static final int notification_small_icon_size_as_large = 0x7f070138;
		public static final int notification_subtext_size = 0x7f070139;
		public static final int notification_top_pad = 0x7f07013a;
		public static final int notification_top_pad_large_text = 0x7f07013b;
	}
	
	public static final class drawable {
		public static final int notification_action_background = 0x7f080216;
		public static final int notification_bg = 0x7f080217;
		public static final int notification_bg_low = 0x7f080218;
		public static final int notification_bg_low_normal = 0x7f080219;
		public static final int notification_bg_low_pressed = 0x7f08021a;
		public static final int notification_bg_normal = 0x7f08021b;
		public static final int notification_bg_normal_pressed = 0x7f08021c;
		public static final int notification_icon_background = 0x7f08021d;
		public static final int notification_template_icon_bg = 0x7f08021e;
		public static final int notification_template_icon_low_bg = 0x7f08021f;
		public static final int notification_tile_bg = 0x7f080220;
		public static final int notify_panel_notification_icon_bg = 0x7f080221;
	}
	
	public static final class id {
		public static final int action_container = 0x7f0a00dc;
		public static final int action_divider = 0x7f0a00de;
		public static final int action_image = 0x7f0a00df;
		public static final int action_text = 0x7f0a00e5;
		public static final int actions = 0x7f0a00e6;
		public static final int async = 0x7f0a00f7;
		public static final int blocking = 0x7f0a010a;
		public static final int chronometer = 0x7f0a0152;
		public static final int forever = 0x7f0a019a;
		public static final int icon = 0x7f0a01b0;
		public static final int icon_group = 0x7f0a01b1;
		public static final int info = 0x7f0a01e3;
		public static final int italic = 0x7f0a01eb;
		public static final int line1 = 0x7f0a01f7;
		public static final int line3 = 0x7f0a01f8;
		public static final int normal = 0x7f0a0246;
		public static final int notification_background = 0x7f0a0247;
		public static final int notification_main_column = 0x7f0a0248;
		public static final int notification_main_column_container = 0x7f0a0249;
		public static final int right_icon = 0x7f0a027c;
		public static final int right_side = 0x7f0a027d;
		public static final int tag_transition_group = 0x7f0a02cf;
		public static final int tag_unhandled_key_event_manager = 0x7f0a02d0;
		public static final int tag_unhandled_key_listeners = 0x7f0a02d1;
		public static final int text = 0x7f0a02d4;
		public static final int text2 = 0x7f0a02d6;
		public static final int time = 0x7f0a02fc;
		public static final int title = 0x7f0a02fd;
	}
	
	public static final class integer {
		public static final int status_bar_notification_info_maxnum = 0x7f0b0016;
	}
	
	public static final class layout {
		public static final int notification_action = 0x7f0d00b6;
		public static final int notification_action_tombstone = 0x7f0d00b7;
		public static final int notification_template_custom_big = 0x7f0d00be;
		public static final int notification_template_icon_group = 0x7f0d00bf;
		public static final int notification_template_part_chronometer = 0x7f0d00c3;
		public static final int notification_template_part_time = 0x7f0d00c4;
	}
	
	public static final class style {
		public static final int TextAppearance_Compat_Notification = 0x7f120142;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f120143;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f120145;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f120148;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f12014a;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f120205;
		public static final int Widget_Compat_NotificationActionText = 0x7f120206;
	}
	
	public static final class styleable {
		public static final int ColorStateListItem_alpha = 0x00000002;
		public static final int ColorStateListItem_android_alpha = 0x00000001;
		public static final int ColorStateListItem_android_color = 0x00000000;
		public static final int FontFamilyFont_android_font = 0x00000000;
		public static final int FontFamilyFont_android_fontStyle = 0x00000002;
		public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
		public static final int FontFamilyFont_android_fontWeight = 0x00000001;
		public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
		public static final int FontFamilyFont_font = 0x00000005;
		public static final int FontFamilyFont_fontStyle = 0x00000006;
		public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
		public static final int FontFamilyFont_fontWeight = 0x00000008;
		public static final int FontFamilyFont_ttcIndex = 0x00000009;
		public static final int FontFamily_fontProviderAuthority = 0x00000000;
		public static final int FontFamily_fontProviderCerts = 0x00000001;
		public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
		public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
		public static final int FontFamily_fontProviderPackage = 0x00000004;
		public static final int FontFamily_fontProviderQuery = 0x00000005;
		public static final int GradientColorItem_android_color = 0x00000000;
		public static final int GradientColorItem_android_offset = 0x00000001;
		public static final int GradientColor_android_centerColor = 0x00000007;
		public static final int GradientColor_android_centerX = 0x00000003;
		public static final int GradientColor_android_centerY = 0x00000004;
		public static final int GradientColor_android_endColor = 0x00000001;
		public static final int GradientColor_android_endX = 0x0000000a;
		public static final int GradientColor_android_endY = 0x0000000b;
		public static final int GradientColor_android_gradientRadius = 0x00000005;
		public static final int GradientColor_android_startColor = 0x00000000;
		public static final int GradientColor_android_startX = 0x00000008;
		public static final int GradientColor_android_startY = 0x00000009;
		public static final int GradientColor_android_tileMode = 0x00000006;
		public static final int GradientColor_android_type = 0x00000002;
		
		public static final int[] ColorStateListItem = new int[]{
    		android.R.attr.color,
    		android.R.attr.alpha,
    		attr.alpha
		};
		
		public static final int[] FontFamily = new int[]{
    		attr.fontProviderAuthority,
    		attr.fontProviderCerts,
    		attr.fontProviderFetchStrategy,
    		attr.fontProviderFetchTimeout,
    		attr.fontProviderPackage,
    		attr.fontProviderQuery
		};
		
		public static final int[] FontFamilyFont = new int[]{
    		android.R.attr.font,
    		android.R.attr.fontWeight,
    		android.R.attr.fontStyle,
    		android.R.attr.ttcIndex,
    		android.R.attr.fontVariationSettings,
    		attr.font,
    		attr.fontStyle,
    		attr.fontVariationSettings,
    		attr.fontWeight,
    		attr.ttcIndex
		};
		
		public static final int[] GradientColor = new int[]{
    		android.R.attr.startColor,
    		android.R.attr.endColor,
    		android.R.attr.type,
    		android.R.attr.centerX,
    		android.R.attr.centerY,
    		android.R.attr.gradientRadius,
    		android.R.attr.tileMode,
    		android.R.attr.centerColor,
    		android.R.attr.startX,
    		android.R.attr.startY,
    		android.R.attr.endX,
    		android.R.attr.endY
		};
		
		public static final int[] GradientColorItem = new int[]{
    		android.R.attr.color,
    		android.R.attr.offset
		};
	}
}
