package com.velrario;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font = 0x7f040195;
    public static final int fontProviderAuthority = 0x7f040198;
    public static final int fontProviderCerts = 0x7f040199;
    public static final int fontProviderFetchStrategy = 0x7f04019a;
    public static final int fontProviderFetchTimeout = 0x7f04019b;
    public static final int fontProviderPackage = 0x7f04019c;
    public static final int fontProviderQuery = 0x7f04019d;
    public static final int fontStyle = 0x7f04019e;
    public static final int fontWeight = 0x7f0401a0;
    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f060117;
    public static final int notification_icon_bg_color = 0x7f060118;
    public static final int ripple_material_light = 0x7f060127;
    public static final int secondary_text_default_material_light = 0x7f06012a;
    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f07007c;
    public static final int compat_button_inset_vertical_material = 0x7f07007d;
    public static final int compat_button_padding_horizontal_material = 0x7f07007e;
    public static final int compat_button_padding_vertical_material = 0x7f07007f;
    public static final int compat_control_corner_material = 0x7f070080;
    public static final int notification_action_icon_size = 0x7f070199;
    public static final int notification_action_text_size = 0x7f07019a;
    public static final int notification_big_circle_margin = 0x7f07019b;
    public static final int notification_content_margin_start = 0x7f07019d;
    public static final int notification_large_icon_height = 0x7f07019e;
    public static final int notification_large_icon_width = 0x7f07019f;
    public static final int notification_main_column_padding_top = 0x7f0701a0;
    public static final int notification_media_narrow_margin = 0x7f0701a1;
    public static final int notification_right_icon_size = 0x7f0701a2;
    public static final int notification_right_side_padding_top = 0x7f0701a3;
    public static final int notification_small_icon_background_padding = 0x7f0701a4;
    public static final int notification_small_icon_size_as_large = 0x7f0701a5;
    public static final int notification_subtext_size = 0x7f0701a6;
    public static final int notification_top_pad = 0x7f0701a7;
    public static final int notification_top_pad_large_text = 0x7f0701a8;
    private dimen() {}
  }

  public static final class drawable {
    public static final int ic_sdl = 0x7f0802c6;
    public static final int notification_action_background = 0x7f08030a;
    public static final int notification_bg = 0x7f08030b;
    public static final int notification_bg_low = 0x7f08030c;
    public static final int notification_bg_low_normal = 0x7f08030d;
    public static final int notification_bg_low_pressed = 0x7f08030e;
    public static final int notification_bg_normal = 0x7f08030f;
    public static final int notification_bg_normal_pressed = 0x7f080310;
    public static final int notification_icon_background = 0x7f080311;
    public static final int notification_template_icon_bg = 0x7f080312;
    public static final int notification_template_icon_low_bg = 0x7f080313;
    public static final int notification_tile_bg = 0x7f080314;
    public static final int notify_panel_notification_icon_bg = 0x7f080315;
    public static final int sdl_lockscreen_icon = 0x7f08033d;
    public static final int sdl_tray_icon = 0x7f080340;
    public static final int transparent = 0x7f080478;
    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 0x7f0a0075;
    public static final int action_divider = 0x7f0a0077;
    public static final int action_image = 0x7f0a0079;
    public static final int action_text = 0x7f0a0080;
    public static final int actions = 0x7f0a0084;
    public static final int async = 0x7f0a00b9;
    public static final int blocking = 0x7f0a00e0;
    public static final int chronometer = 0x7f0a019f;
    public static final int device_image = 0x7f0a01fd;
    public static final int forever = 0x7f0a02b8;
    public static final int icon = 0x7f0a0338;
    public static final int icon_group = 0x7f0a033a;
    public static final int info = 0x7f0a0380;
    public static final int italic = 0x7f0a039d;
    public static final int line1 = 0x7f0a03d3;
    public static final int line3 = 0x7f0a03d4;
    public static final int lockscreen_image = 0x7f0a03f3;
    public static final int lockscreen_linear_layout = 0x7f0a03f4;
    public static final int lockscreen_relative_layout = 0x7f0a03f5;
    public static final int lockscreen_text = 0x7f0a03f6;
    public static final int normal = 0x7f0a0460;
    public static final int notification_background = 0x7f0a0462;
    public static final int notification_main_column = 0x7f0a0463;
    public static final int notification_main_column_container = 0x7f0a0464;
    public static final int right_icon = 0x7f0a0528;
    public static final int right_side = 0x7f0a0529;
    public static final int text = 0x7f0a06ce;
    public static final int text2 = 0x7f0a06d0;
    public static final int time = 0x7f0a075b;
    public static final int title = 0x7f0a075c;
    private id() {}
  }

  public static final class integer {
    public static final int sdl_router_service_version_value = 0x7f0b0022;
    public static final int status_bar_notification_info_maxnum = 0x7f0b0025;
    private integer() {}
  }

  public static final class layout {
    public static final int activity_sdllock_screen = 0x7f0d0116;
    public static final int notification_action = 0x7f0d01e8;
    public static final int notification_action_tombstone = 0x7f0d01e9;
    public static final int notification_template_custom_big = 0x7f0d01f0;
    public static final int notification_template_icon_group = 0x7f0d01f1;
    public static final int notification_template_part_chronometer = 0x7f0d01f5;
    public static final int notification_template_part_time = 0x7f0d01f6;
    private layout() {}
  }

  public static final class string {
    public static final int SDL_LIB_VERSION = 0x7f120000;
    public static final int lockscreen_device_image_description = 0x7f12014e;
    public static final int lockscreen_image_description = 0x7f12014f;
    public static final int lockscreen_text = 0x7f120150;
    public static final int sdl_router_service_is_custom_name = 0x7f1201b8;
    public static final int sdl_router_service_version_name = 0x7f1201b9;
    public static final int status_bar_notification_info_overflow = 0x7f1201c2;
    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f1301c0;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f1301c1;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1301c3;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f1301c6;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f1301c8;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f13030d;
    public static final int Widget_Compat_NotificationActionText = 0x7f13030e;
    private style() {}
  }

  public static final class styleable {
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamily = {
      0x7f040198, 0x7f040199, 0x7f04019a, 0x7f04019b, 
      0x7f04019c, 0x7f04019d
    };
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 
      0x01010570, 0x7f040195, 0x7f04019e, 0x7f04019f, 
      0x7f0401a0, 0x7f0403a5
    };
    private styleable() {}
  }

  public static final class xml {
    public static final int accessory_filter = 0x7f150000;
    private xml() {}
  }
}
