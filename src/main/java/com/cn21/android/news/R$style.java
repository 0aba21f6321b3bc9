/*
 * Maps style names to int ids, one public static final int per style, for use with the Android
 * resource system. The class holds no methods and no mutable state. Code reads a constant by name,
 * but only its int value exists at run time. There are 335 values, running without gaps from
 * 2131558400 to 2131558734, each one greater than the field before it, so every name maps to a
 * distinct id.
 */
package com.cn21.android.news;

/**
 * Being final, the class cannot be subclassed, and every member is static, so no instance is
 * needed to read any of them. Each field is a compile-time constant, a static final int with a
 * literal initializer. Java therefore copies the number into every class that reads it when that
 * class is compiled. Editing a value here leaves already-compiled readers holding the old number
 * until they are recompiled as well.
 */
public final class R$style {
    /**
     * First and lowest id in the run, 2131558400. Each later field adds one in declaration order,
     * so a field's value equals 2131558400 plus its zero-based position. For example,
     * AlertDialogStyle is third in the list, so its value is 2131558400 + 2 = 2131558402, which
     * matches the literal on its line.
     */
    public static final int AlertDialog_AppCompat = 2131558400;
    public static final int AlertDialog_AppCompat_Light = 2131558401;
    public static final int AlertDialogStyle = 2131558402;
    public static final int AlertDialogStyle_Button = 2131558403;
    public static final int AlertDialogStyle_Title = 2131558404;
    public static final int AlertDialogStyle_Title_TextAppearance = 2131558405;
    /**
     * These three entries share only a name prefix and the adjacent ids 2131558406 to 2131558408.
     * No array or enum in this class groups them, and nothing here promises that their numbers
     * stay next to each other. Code that wants one of them should therefore name that constant
     * directly.
     */
    public static final int AndroidImageSlider_Attractive_Rect_Blue = 2131558406;
    public static final int AndroidImageSlider_Corner_Oval_Orange = 2131558407;
    public static final int AndroidImageSlider_Magnifier_Oval_Black = 2131558408;
    public static final int Animation_AppCompat_Dialog = 2131558409;
    public static final int Animation_AppCompat_DropDownUp = 2131558410;
    /**
     * Names such as AppBaseTheme, AppTheme and ArticleDetailTheme carry no AppCompat part, yet
     * they sit in the same numbering run as the AppCompat entries around them. The value alone
     * therefore says nothing about which family of names a style belongs to.
     */
    public static final int AppBaseTheme = 2131558411;
    public static final int AppTheme = 2131558412;
    public static final int AppTheme1 = 2131558413;
    public static final int ArticleDetailTheme = 2131558414;
    /**
     * The Base_ family starts here at 2131558415, the sixteenth field (2131558400 + 15). Many
     * Base_ names reappear later without the prefix under a separate id. The two forms are
     * different ints, so they cannot stand in for one another in a lookup.
     */
    public static final int Base_AlertDialog_AppCompat = 2131558415;
    public static final int Base_AlertDialog_AppCompat_Light = 2131558416;
    public static final int Base_Animation_AppCompat_Dialog = 2131558417;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131558418;
    public static final int Base_DialogWindowTitle_AppCompat = 2131558419;
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131558420;
    public static final int Base_TextAppearance_AppCompat = 2131558421;
    /**
     * Base_TextAppearance_AppCompat_Body1 is 2131558422, while its unprefixed twin
     * TextAppearance_AppCompat_Body1 further down is 2131558569, 147 higher. Both names compile
     * wherever an int is accepted, so choosing the wrong one causes no error and simply yields a
     * different style id.
     */
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131558422;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131558423;
    public static final int Base_TextAppearance_AppCompat_Button = 2131558424;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131558425;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131558426;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131558427;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131558428;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131558429;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131558430;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131558431;
    public static final int Base_TextAppearance_AppCompat_Large = 2131558432;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131558433;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131558434;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131558435;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131558436;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131558437;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131558438;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131558439;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131558440;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131558441;
    public static final int Base_TextAppearance_AppCompat_Small = 2131558442;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131558443;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131558444;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131558445;
    public static final int Base_TextAppearance_AppCompat_Title = 2131558446;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131558447;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131558448;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131558449;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131558450;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131558451;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131558452;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131558453;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131558454;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131558455;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131558456;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131558457;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131558458;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131558459;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131558460;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131558461;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131558462;
    /**
     * Base_Theme_AppCompat is 2131558463, and the unprefixed Theme_AppCompat further down is
     * 2131558618, 155 higher. The two names differ only by their prefix. A slip between them still
     * compiles and quietly selects another style.
     */
    public static final int Base_Theme_AppCompat = 2131558463;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131558464;
    public static final int Base_Theme_AppCompat_Dialog = 2131558465;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131558466;
    /**
     * The two FixedSize dialog themes, here and in the Light variant below, exist only in the
     * Base_ form. The Theme_AppCompat_Dialog and Theme_AppCompat_Light_Dialog groups further down
     * have no FixedSize field.
     */
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131558467;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131558468;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131558469;
    public static final int Base_Theme_AppCompat_Light = 2131558470;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131558471;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131558472;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131558473;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131558474;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131558475;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131558476;
    /**
     * These five Base_ThemeOverlay entries, 2131558477 to 2131558481, each have an unprefixed
     * ThemeOverlay twin. For all five pairs, adding 155 gives the twin's id: Dark is 2131558479 +
     * 155 = 2131558634. This offset holds for these pairs and is not a rule for the whole class.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131558477;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131558478;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131558479;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131558480;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131558481;
    /**
     * The V7 in these names plays no part in the numbering. These four themes and two widgets
     * follow Base_ThemeOverlay directly in the run. The V11, V12, V14 and V21 names, in contrast,
     * are declared after the lowercase block at the end of the class.
     */
    public static final int Base_V7_Theme_AppCompat = 2131558482;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131558483;
    public static final int Base_V7_Theme_AppCompat_Light = 2131558484;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131558485;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131558486;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131558487;
    /**
     * The Base_Widget block covers 51 consecutive ids, from 2131558488 here to 2131558538 at the
     * Toolbar navigation button entry.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131558488;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131558489;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131558490;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131558491;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131558492;
    public static final int Base_Widget_AppCompat_ActionButton = 2131558493;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131558494;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131558495;
    public static final int Base_Widget_AppCompat_ActionMode = 2131558496;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131558497;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131558498;
    public static final int Base_Widget_AppCompat_Button = 2131558499;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131558500;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131558501;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131558502;
    public static final int Base_Widget_AppCompat_Button_Small = 2131558503;
    public static final int Base_Widget_AppCompat_ButtonBar = 2131558504;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131558505;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131558506;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131558507;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131558508;
    /**
     * Only the first of these two has an unprefixed counterpart,
     * Widget_AppCompat_DrawerArrowToggle. The _Common variant exists solely as a Base_ field.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131558509;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131558510;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131558511;
    public static final int Base_Widget_AppCompat_EditText = 2131558512;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131558513;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131558514;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131558515;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131558516;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131558517;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131558518;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131558519;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131558520;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131558521;
    public static final int Base_Widget_AppCompat_ListView = 2131558522;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131558523;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131558524;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131558525;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131558526;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131558527;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131558528;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131558529;
    public static final int Base_Widget_AppCompat_RatingBar = 2131558530;
    public static final int Base_Widget_AppCompat_SearchView = 2131558531;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131558532;
    public static final int Base_Widget_AppCompat_Spinner = 2131558533;
    public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131558534;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131558535;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131558536;
    public static final int Base_Widget_AppCompat_Toolbar = 2131558537;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131558538;
    /**
     * BlankTheme follows the last Base_Widget id, 2131558538, with 2131558539. Name families
     * therefore start and end at arbitrary points in the numbering, not at round boundaries.
     */
    public static final int BlankTheme = 2131558539;
    /**
     * CardView, CardView_Dark and CardView_Light take the adjacent ids 2131558540 to 2131558542.
     * MainCardView, at 2131558544, is tied to them only by its name.
     */
    public static final int CardView = 2131558540;
    public static final int CardView_Dark = 2131558541;
    public static final int CardView_Light = 2131558542;
    public static final int ClubToolbar = 2131558543;
    public static final int MainCardView = 2131558544;
    public static final int MainLayout = 2131558545;
    public static final int MyTheme = 2131558546;
    public static final int MyTheme_NoActionBar = 2131558547;
    public static final int NoAnimActivity = 2131558548;
    public static final int OverflowStyle = 2131558549;
    /**
     * The four Platform_ entries hold 2131558550 to 2131558553. Their versioned forms, such as
     * Platform_V11_AppCompat (2131558725) and Platform_V14_AppCompat (2131558729), are separate
     * ids near the end of the class, not neighbours of these.
     */
    public static final int Platform_AppCompat = 2131558550;
    public static final int Platform_AppCompat_Light = 2131558551;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131558552;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131558553;
    /**
     * The RtlOverlay group spans 14 consecutive ids, from 2131558554 to 2131558567. None of these
     * names appears again with another prefix in this class.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131558554;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131558555;
    public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131558556;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131558557;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131558558;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131558559;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131558560;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131558561;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131558562;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131558563;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131558564;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131558565;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131558566;
    public static final int RtlOverlay_Widget_AppCompat_Toolbar_Button_Navigation = 2131558567;
    public static final int TextAppearance_AppCompat = 2131558568;
    public static final int TextAppearance_AppCompat_Body1 = 2131558569;
    public static final int TextAppearance_AppCompat_Body2 = 2131558570;
    public static final int TextAppearance_AppCompat_Button = 2131558571;
    public static final int TextAppearance_AppCompat_Caption = 2131558572;
    public static final int TextAppearance_AppCompat_Display1 = 2131558573;
    public static final int TextAppearance_AppCompat_Display2 = 2131558574;
    public static final int TextAppearance_AppCompat_Display3 = 2131558575;
    public static final int TextAppearance_AppCompat_Display4 = 2131558576;
    public static final int TextAppearance_AppCompat_Headline = 2131558577;
    public static final int TextAppearance_AppCompat_Inverse = 2131558578;
    public static final int TextAppearance_AppCompat_Large = 2131558579;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131558580;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131558581;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131558582;
    /**
     * The gap between a Base_ name and its unprefixed twin is not fixed even within the
     * TextAppearance family. This Light_Widget_PopupMenu_Large entry is 2131558583, against
     * 2131558434 for its Base_ twin, which is 149 apart rather than 147. The extra two come from
     * the Light_SearchResult entries just above, which have no Base_ form and push later ids up.
     */
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131558583;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131558584;
    public static final int TextAppearance_AppCompat_Medium = 2131558585;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131558586;
    public static final int TextAppearance_AppCompat_Menu = 2131558587;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131558588;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131558589;
    public static final int TextAppearance_AppCompat_Small = 2131558590;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131558591;
    public static final int TextAppearance_AppCompat_Subhead = 2131558592;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131558593;
    public static final int TextAppearance_AppCompat_Title = 2131558594;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131558595;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131558596;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131558597;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131558598;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131558599;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131558600;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131558601;
    /**
     * The Subtitle_Inverse and Title_Inverse ActionMode entries exist only unprefixed. Base_
     * provides only the plain ActionMode Subtitle and Title, at 2131558453 and 2131558454.
     */
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131558602;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131558603;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131558604;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131558605;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131558606;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131558607;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131558608;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131558609;
    /**
     * The five StatusBar_EventContent entries, 2131558610 to 2131558614, have no Base_
     * counterparts anywhere in this class.
     */
    public static final int TextAppearance_StatusBar_EventContent = 2131558610;
    public static final int TextAppearance_StatusBar_EventContent_Info = 2131558611;
    public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131558612;
    public static final int TextAppearance_StatusBar_EventContent_Time = 2131558613;
    public static final int TextAppearance_StatusBar_EventContent_Title = 2131558614;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131558615;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131558616;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131558617;
    public static final int Theme_AppCompat = 2131558618;
    public static final int Theme_AppCompat_CompactMenu = 2131558619;
    public static final int Theme_AppCompat_Dialog = 2131558620;
    public static final int Theme_AppCompat_Dialog_Alert = 2131558621;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131558622;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131558623;
    public static final int Theme_AppCompat_Light = 2131558624;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131558625;
    public static final int Theme_AppCompat_Light_Dialog = 2131558626;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131558627;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131558628;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131558629;
    /**
     * The two NoActionBar themes have no Base_ counterpart in this class. Light_NoActionBar
     * precedes plain NoActionBar, and so holds the lower id, 2131558630 against 2131558631.
     */
    public static final int Theme_AppCompat_Light_NoActionBar = 2131558630;
    public static final int Theme_AppCompat_NoActionBar = 2131558631;
    public static final int ThemeOverlay_AppCompat = 2131558632;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131558633;
    public static final int ThemeOverlay_AppCompat_Dark = 2131558634;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131558635;
    public static final int ThemeOverlay_AppCompat_Light = 2131558636;
    /**
     * ToolBarTheme and Translucent take 2131558637 and 2131558638, between the last ThemeOverlay
     * id and the first Widget_ id.
     */
    public static final int ToolBarTheme = 2131558637;
    public static final int Translucent = 2131558638;
    /**
     * The Widget_AppCompat block covers 65 consecutive ids, from 2131558639 here to 2131558703 at
     * the Toolbar navigation button entry.
     */
    public static final int Widget_AppCompat_ActionBar = 2131558639;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131558640;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131558641;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131558642;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131558643;
    public static final int Widget_AppCompat_ActionButton = 2131558644;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131558645;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131558646;
    public static final int Widget_AppCompat_ActionMode = 2131558647;
    public static final int Widget_AppCompat_ActivityChooserView = 2131558648;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131558649;
    public static final int Widget_AppCompat_Button = 2131558650;
    public static final int Widget_AppCompat_Button_Borderless = 2131558651;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131558652;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131558653;
    public static final int Widget_AppCompat_Button_Small = 2131558654;
    public static final int Widget_AppCompat_ButtonBar = 2131558655;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131558656;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131558657;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131558658;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131558659;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131558660;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131558661;
    public static final int Widget_AppCompat_EditText = 2131558662;
    public static final int Widget_AppCompat_Light_ActionBar = 2131558663;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131558664;
    /**
     * Solid_Inverse, together with TabBar_Inverse and TabView_Inverse below, has no Base_ twin.
     * Among the Light ActionBar Inverse names, only TabText_Inverse exists in both forms, at
     * 2131558517 and 2131558669.
     */
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131558665;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131558666;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131558667;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131558668;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131558669;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131558670;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131558671;
    public static final int Widget_AppCompat_Light_ActionButton = 2131558672;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131558673;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131558674;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131558675;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131558676;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131558677;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131558678;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131558679;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131558680;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131558681;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131558682;
    public static final int Widget_AppCompat_Light_SearchView = 2131558683;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131558684;
    public static final int Widget_AppCompat_ListPopupWindow = 2131558685;
    public static final int Widget_AppCompat_ListView = 2131558686;
    public static final int Widget_AppCompat_ListView_DropDown = 2131558687;
    public static final int Widget_AppCompat_ListView_Menu = 2131558688;
    public static final int Widget_AppCompat_PopupMenu = 2131558689;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131558690;
    public static final int Widget_AppCompat_PopupWindow = 2131558691;
    public static final int Widget_AppCompat_ProgressBar = 2131558692;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131558693;
    public static final int Widget_AppCompat_RatingBar = 2131558694;
    public static final int Widget_AppCompat_SearchView = 2131558695;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131558696;
    public static final int Widget_AppCompat_Spinner = 2131558697;
    /**
     * Plain Spinner_DropDown exists only unprefixed. Base_ defines only the ActionBar drop-down
     * variant, at 2131558534.
     */
    public static final int Widget_AppCompat_Spinner_DropDown = 2131558698;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131558699;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131558700;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131558701;
    public static final int Widget_AppCompat_Toolbar = 2131558702;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131558703;
    /**
     * Lowercase names begin here at 2131558704, after every capitalised name, yet the numbering
     * carries on by one. Letter case in a name has no effect on the id.
     */
    public static final int big_orange_button = 2131558704;
    public static final int big_red_button = 2131558705;
    public static final int boolean_dialog = 2131558706;
    public static final int bottom_in_popup_window_anim = 2131558707;
    public static final int commentTheme = 2131558708;
    public static final int fullScreenTheme = 2131558709;
    /**
     * The single-picture trio takes 2131558710 to 2131558712 and the three-picture trio 2131558713
     * to 2131558715. The similarly named main_singlepic_item_Layout and main_threepic_item_Layout
     * are separate ids, 2131558718 and 2131558719.
     */
    public static final int item_singlepic_image = 2131558710;
    public static final int item_singlepic_layout = 2131558711;
    public static final int item_singlepic_title = 2131558712;
    public static final int item_threepic_image = 2131558713;
    public static final int item_threepic_layout = 2131558714;
    public static final int item_threepic_title = 2131558715;
    public static final int kjAppTheme = 2131558716;
    public static final int main_message_item = 2131558717;
    public static final int main_singlepic_item_Layout = 2131558718;
    public static final int main_threepic_item_Layout = 2131558719;
    public static final int startTheme = 2131558720;
    public static final int swipeActivityTheme = 2131558721;
    public static final int urlcopy_window_animation_style = 2131558722;
    /**
     * The versioned names start after the lowercase block and continue the run at 2131558723, out
     * of alphabetical order with the rest. Fields are referenced by name, so where a line sits has
     * no effect on lookups; only its literal does.
     */
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131558723;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131558724;
    public static final int Platform_V11_AppCompat = 2131558725;
    public static final int Platform_V11_AppCompat_Light = 2131558726;
    /**
     * AutoCompleteTextView and EditText each now have four distinct ids across the class. For
     * AutoCompleteTextView these are 2131558486 under Base_V7, 2131558498 under Base_Widget,
     * 2131558649 under Widget and 2131558727 here. Each name resolves only to its own number.
     */
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131558727;
    public static final int Base_V12_Widget_AppCompat_EditText = 2131558728;
    public static final int Platform_V14_AppCompat = 2131558729;
    public static final int Platform_V14_AppCompat_Light = 2131558730;
    /**
     * These four Base_V21 themes repeat the four Base_V7 theme name endings (Theme_AppCompat,
     * Dialog, Light, Light_Dialog), but hold their own ids, 2131558731 to 2131558734.
     */
    public static final int Base_V21_Theme_AppCompat = 2131558731;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131558732;
    public static final int Base_V21_Theme_AppCompat_Light = 2131558733;
    /**
     * This is the last and highest id, 2131558734 = 2131558400 + 334, which confirms 335 fields
     * with no gaps. Reusing any value from 2131558400 to 2131558734 for another field would make
     * two names resolve to the same style.
     */
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131558734;
}
