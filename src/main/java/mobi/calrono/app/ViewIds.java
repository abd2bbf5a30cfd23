/*
 * Declares 2854 named int values as static final fields of ViewIds and nothing else: no methods,
 * no instances, and no field that changes after the class is initialized. In declaration order the
 * values rise by one per field, from 2131296256 for ALT to 2131299109 for zxing_viewfinder_view,
 * and the names follow character-code order except for three calrono fields. Most fields get their
 * value on the declaration line and so are compile-time constants. The 57 fields declared without
 * a value are blank finals that the static block at the end fills in once, when the class is first
 * initialized. Callers only read these values.
 */
package mobi.calrono.app;

/**
 * Declared final, so it cannot be subclassed. Every member is static, so callers read values as
 * ViewIds.NAME without making an instance. The fields come in two kinds. Fields with an
 * initializer on their own line are constant variables, and javac copies their values into any
 * class that reads them. Fields declared without one are blank finals, and the static block must
 * assign each of them exactly once. If an assignment is missing or repeated, the class does not
 * compile.
 */
public final class ViewIds {

  /**
   * ALT holds the lowest value in the class. Each later field in declaration order is one above
   * the field before it, so a field's distance from ALT equals its position in the list. AboutTv
   * is ALT + 1 and CTRL is ALT + 2. Names that begin with a capital letter come first. Names are
   * compared character by character, and the codes for uppercase letters (65 to 90) are smaller
   * than those for lowercase letters (97 to 122).
   */
  public static final int ALT = 2131296256;

  /**
   * AboutTv comes after ALT, although a dictionary would put it first. The comparison is by
   * character code: at the second character, 'L' (76) is below 'b' (98). So ALT takes 2131296256
   * and AboutTv takes 2131296257.
   */
  public static final int AboutTv = 2131296257;

  public static final int CTRL = 2131296258;

  public static final int CropOverlayView = 2131296259;

  /**
   * CropProgressBar (2131296260) follows CropOverlayView (2131296259) because 'O' comes before
   * 'P'. Both follow CTRL (2131296258), since at the second character uppercase 'T' is below
   * lowercase 'r'. So case affects the order even in the middle of a name, not only at its first
   * letter.
   */
  public static final int CropProgressBar = 2131296260;

  public static final int FUNCTION = 2131296261;

  public static final int HelpTv = 2131296262;

  public static final int ImageView_image = 2131296263;

  public static final int META = 2131296264;

  /**
   * Name is a different field from the lowercase name further down. Java identifiers are
   * case-sensitive, so the two spellings pick numbers 1545 apart: 2131296265 here, and 2131297810
   * for name, which the static block assigns.
   */
  public static final int Name = 2131296265;

  public static final int SHIFT = 2131296266;

  public static final int SYM = 2131296267;

  public static final int TVCount = 2131296268;

  public static final int TVLbl = 2131296269;

  /**
   * VIEW_ID_STICKYLIST (2131296270) is the last name that starts with an uppercase letter. The
   * next field, _header, takes 2131296271 because the underscore code (95) lies between the
   * uppercase letters and the lowercase ones. Every name starting with a lowercase letter
   * therefore gets a value of at least 2131296272.
   */
  public static final int VIEW_ID_STICKYLIST = 2131296270;

  public static final int _header = 2131296271;

  /**
   * aboutSection is a blank final with no value on this line. The static block assigns it
   * 2131296272, which is exactly the slot between _header (2131296271) and about_version
   * (2131296273). The one-step sequence therefore holds across both ways of setting values.
   * Because aboutSection is not a constant variable, it cannot be a switch case label or an
   * annotation element value. When another class reads it, ViewIds is initialized first, after
   * which the field holds 2131296272.
   */
  public static final int aboutSection;

  public static final int about_version = 2131296273;

  public static final int aboveCardView = 2131296274;

  public static final int aboveText = 2131296275;

  public static final int absenceTypeLayout = 2131296276;

  public static final int accountList = 2131296277;

  /**
   * accountName (2131296278), account_name (2131296279), account_name_textView (2131296280) and
   * account_recyclerView (2131296281) are four separate values. Spellings that differ only by case
   * or by an underscore select different numbers. A caller must use the exact spelling it needs,
   * because comparing with == against one of these never matches another.
   */
  public static final int accountName = 2131296278;

  public static final int account_name = 2131296279;

  public static final int account_name_textView = 2131296280;

  public static final int account_recyclerView = 2131296281;

  public static final int accuracy = 2131296282;

  public static final int action = 2131296283;

  /**
   * action0 (2131296284) comes straight after action (2131296283) because a name that is a prefix
   * of a longer name sorts first. It also comes before actionBtn (2131296285), because digit codes
   * (48 to 57) are below every letter, uppercase included.
   */
  public static final int action0 = 2131296284;

  public static final int actionBtn = 2131296285;

  public static final int actionButtonsGroup = 2131296286;

  public static final int actionCount = 2131296287;

  public static final int actionIcon1 = 2131296288;

  public static final int actionInfo1 = 2131296289;

  public static final int actionName = 2131296290;

  public static final int actionSection = 2131296291;

  public static final int actionTime1 = 2131296292;

  public static final int actionTitle = 2131296293;

  /**
   * The action_ names begin only after actionTitle (2131296293). The underscore (95) is above
   * every uppercase letter used in the actionX names, so action_bar gets 2131296294. The action_
   * group then runs to action_text at 2131296328, and actions follows at 2131296329, because
   * lowercase 's' (115) is above '_'.
   */
  public static final int action_bar = 2131296294;

  public static final int action_bar_activity_content = 2131296295;

  public static final int action_bar_container = 2131296296;

  public static final int action_bar_root = 2131296297;

  public static final int action_bar_spinner = 2131296298;

  public static final int action_bar_subtitle = 2131296299;

  public static final int action_bar_title = 2131296300;

  public static final int action_block = 2131296301;

  public static final int action_call = 2131296302;

  public static final int action_chat = 2131296303;

  public static final int action_container = 2131296304;

  public static final int action_context_bar = 2131296305;

  public static final int action_copy = 2131296306;

  public static final int action_delete_msg = 2131296307;

  public static final int action_discard = 2131296308;

  public static final int action_divider = 2131296309;

  public static final int action_done = 2131296310;

  public static final int action_filter = 2131296311;

  public static final int action_history = 2131296312;

  public static final int action_image = 2131296313;

  public static final int action_inbox = 2131296314;

  public static final int action_loc = 2131296315;

  public static final int action_menu_divider = 2131296316;

  public static final int action_menu_presenter = 2131296317;

  public static final int action_mode_bar = 2131296318;

  public static final int action_mode_bar_stub = 2131296319;

  public static final int action_mode_close_button = 2131296320;

  public static final int action_navigate = 2131296321;

  public static final int action_phone = 2131296322;

  public static final int action_save = 2131296323;

  public static final int action_search = 2131296324;

  public static final int action_settings = 2131296325;

  public static final int action_submit = 2131296326;

  public static final int action_taken = 2131296327;

  public static final int action_text = 2131296328;

  public static final int actions = 2131296329;

  public static final int activities = 2131296330;

  public static final int activitiesList = 2131296331;

  public static final int activity = 2131296332;

  public static final int activityCount = 2131296333;

  public static final int activityDate = 2131296334;

  public static final int activityLbl = 2131296335;

  public static final int activityList = 2131296336;

  public static final int activitySec = 2131296337;

  public static final int activityTxt = 2131296338;

  public static final int activity_card_label = 2131296339;

  public static final int activity_chooser_view_content = 2131296340;

  public static final int activity_contact_list = 2131296341;

  public static final int activity_invoice = 2131296342;

  public static final int activity_invoice_preview = 2131296343;

  public static final int activity_label = 2131296344;

  public static final int activity_map = 2131296345;

  public static final int activity_pick_item_list = 2131296346;

  public static final int activity_report_view = 2131296347;

  public static final int activity_trip_monitor_layout = 2131296348;

  public static final int activity_workflow_assign = 2131296349;

  /**
   * add (2131296350), addBtn (2131296353), addButton (2131296354), addNewBtn (2131296363) and
   * add_more (2131296372) are five separate values. None of them equals another, so a comparison
   * against one spelling does not match the others. Similar names here are separate numbers, not
   * shared ones.
   */
  public static final int add = 2131296350;

  public static final int addAttachments = 2131296351;

  public static final int addBatch = 2131296352;

  public static final int addBtn = 2131296353;

  public static final int addButton = 2131296354;

  public static final int addDesc = 2131296355;

  public static final int addDue = 2131296356;

  public static final int addImg = 2131296357;

  /**
   * addInfo is a blank final that the static block sets to 2131296358, between addImg (2131296357)
   * and addItem (2131296359). The static block only stores literals and calls nothing, so no code
   * can see this field before it holds 2131296358.
   */
  public static final int addInfo;

  public static final int addItem = 2131296359;

  public static final int addMember = 2131296360;

  public static final int addMemberSection = 2131296361;

  public static final int addMore = 2131296362;

  public static final int addNewBtn = 2131296363;

  public static final int addNewPoll = 2131296364;

  public static final int addOnLayout = 2131296365;

  public static final int addPhoto = 2131296366;

  public static final int addSection = 2131296367;

  public static final int addSubTasks = 2131296368;

  public static final int addTags = 2131296369;

  public static final int addTxt = 2131296370;

  public static final int addUsers = 2131296371;

  /**
   * add_more (2131296372) sits after addUsers (2131296371) rather than next to addMore
   * (2131296362). The underscore (95) is above the uppercase 'M' and 'U' used in the addX names
   * but below lowercase 'r'. As a result, address follows directly at 2131296373.
   */
  public static final int add_more = 2131296372;

  public static final int address = 2131296373;

  public static final int address1 = 2131296374;

  public static final int addressHolder = 2131296375;

  public static final int addressSec = 2131296376;

  public static final int addressSection = 2131296377;

  public static final int address_lbl = 2131296378;

  public static final int address_name = 2131296379;

  public static final int adjust_height = 2131296380;

  public static final int adjust_width = 2131296381;

  public static final int admin = 2131296382;

  public static final int adminCount = 2131296383;

  public static final int adminIcon = 2131296384;

  public static final int adminSection = 2131296385;

  public static final int advance = 2131296386;

  public static final int advanceSection = 2131296387;

  public static final int alertTitle = 2131296388;

  public static final int all = 2131296389;

  public static final int always = 2131296390;

  public static final int amount = 2131296391;

  public static final int amountBtn = 2131296392;

  public static final int amountPayable = 2131296393;

  public static final int amountPayableSection = 2131296394;

  public static final int amountSection = 2131296395;

  public static final int amountToPay = 2131296396;

  public static final int amount_block = 2131296397;

  public static final int amount_textview = 2131296398;

  /**
   * amoutPayableSection, spelled as shown, has the value 2131296399. It is a different field from
   * amountPayableSection (2131296394). At the fifth character, 'n' (110) is below 't' (116), so
   * every amount name, from amount (2131296391) to amount_textview (2131296398), takes a lower
   * value first. That explains the five-step gap.
   */
  public static final int amoutPayableSection = 2131296399;

  public static final int answer_textView = 2131296400;

  /**
   * appBar (2131296401), app_bar (2131296405) and appbar (2131296406) are three distinct values.
   * The uppercase 'B' form sorts first and the underscore form next, with the lowercase form last.
   * appLoaderSection, appName and appTitle, at 2131296402 to 2131296404, fall in between because
   * their uppercase letters also rank below '_'.
   */
  public static final int appBar = 2131296401;

  public static final int appLoaderSection = 2131296402;

  public static final int appName = 2131296403;

  public static final int appTitle = 2131296404;

  public static final int app_bar = 2131296405;

  public static final int appbar = 2131296406;

  public static final int appbarBottomLine = 2131296407;

  public static final int applied_date = 2131296408;

  public static final int apply = 2131296409;

  public static final int applyBtn = 2131296410;

  public static final int applyLeaveActivity = 2131296411;

  public static final int approve_btn = 2131296412;

  public static final int approver_note = 2131296413;

  public static final int approver_note_layout = 2131296414;

  /**
   * appsSection is a blank final assigned 2131296415 in the static block, between
   * approver_note_layout (2131296414) and appsTv (2131296416). If its line in the static block
   * were removed, the class would not compile. Every blank static final must be definitely
   * assigned by the end of static initialization.
   */
  public static final int appsSection;

  public static final int appsTv = 2131296416;

  public static final int arrow = 2131296417;

  public static final int arrow_postin = 2131296418;

  public static final int arrow_type = 2131296419;

  public static final int assignList = 2131296420;

  public static final int assignSection = 2131296421;

  public static final int assign_text = 2131296422;

  public static final int assignedBy = 2131296423;

  public static final int assignedByLbl = 2131296424;

  public static final int assignedBySection = 2131296425;

  public static final int assignedFromLbl = 2131296426;

  public static final int assignedUserImg = 2131296427;

  public static final int assigned_person = 2131296428;

  public static final int async = 2131296429;

  public static final int attachFiles = 2131296430;

  public static final int attachImage = 2131296431;

  public static final int attachedThumbnail = 2131296432;

  public static final int attachmentIcon = 2131296433;

  public static final int attachmentSection = 2131296434;

  public static final int attachmentsLbl = 2131296435;

  public static final int attachmentsList = 2131296436;

  public static final int attachments_wrapper = 2131296437;

  public static final int attnd_page_layout = 2131296438;

  public static final int audioLayout = 2131296439;

  public static final int audio_playButton = 2131296440;

  public static final int author_block = 2131296441;

  public static final int author_designation = 2131296442;

  public static final int author_name = 2131296443;

  public static final int auto = 2131296444;

  public static final int autoAssignSection = 2131296445;

  public static final int autoAssignSectionLayout = 2131296446;

  public static final int availableUsersView = 2131296447;

  /**
   * avgAccurac (2131296448) and avgAccuracy (2131296449) differ only by the last letter of the
   * longer name. They sit side by side because the shorter name is a prefix of the longer one, and
   * no other name falls between them in character order.
   */
  public static final int avgAccurac = 2131296448;

  public static final int avgAccuracy = 2131296449;

  public static final int ba = 2131296450;

  public static final int back = 2131296451;

  public static final int backBtn = 2131296452;

  public static final int backBtn1 = 2131296453;

  public static final int back_button = 2131296454;

  public static final int background = 2131296455;

  public static final int background_image = 2131296456;

  public static final int background_image1 = 2131296457;

  public static final int background_image3 = 2131296458;

  public static final int balanceLeaveHeader = 2131296459;

  public static final int balanceLeaveLinearLayout = 2131296460;

  public static final int balanceMainLinearLayout = 2131296461;

  public static final int bankInfo = 2131296462;

  public static final int bankSection = 2131296463;

  public static final int barChart_parentLayout = 2131296464;

  public static final int barGraph = 2131296465;

  public static final int bargraph_layout = 2131296466;

  public static final int barrier = 2131296467;

  public static final int baseline = 2131296468;

  public static final int batch = 2131296469;

  public static final int batchId = 2131296470;

  public static final int batchItemHolder = 2131296471;

  public static final int batchItems = 2131296472;

  public static final int beginning = 2131296473;

  public static final int belowText = 2131296474;

  public static final int billingGstn = 2131296475;

  public static final int bio = 2131296476;

  public static final int birthday_cardView = 2131296477;

  public static final int birthday_person_image = 2131296478;

  public static final int birthday_person_name = 2131296479;

  public static final int birthday_person_role = 2131296480;

  public static final int blank = 2131296481;

  public static final int blocker = 2131296482;

  public static final int blocking = 2131296483;

  public static final int border_top = 2131296484;

  public static final int bottom = 2131296485;

  public static final int bottom6 = 2131296486;

  public static final int bottomDivider = 2131296487;

  public static final int bottomHolder = 2131296488;

  public static final int bottomInfo = 2131296489;

  public static final int bottomLayout = 2131296490;

  public static final int bottomLbl = 2131296491;

  public static final int bottomLine = 2131296492;

  public static final int bottomMenu = 2131296493;

  public static final int bottomOptions = 2131296494;

  /**
   * bottomProgress is set to 2131296495 in the static block, one above bottomOptions (2131296494)
   * and one below bottomSec (2131296496). As a blank final, it is read from ViewIds at run time.
   * If its literal in the static block changes, callers get the new number without being
   * recompiled. The inline fields around it behave differently, because their values are copied
   * into each reading class when that class is compiled.
   */
  public static final int bottomProgress;

  public static final int bottomSec = 2131296496;

  public static final int bottomSection = 2131296497;

  public static final int bottomSheet = 2131296498;

  public static final int bottomView = 2131296499;

  public static final int bottom_bar = 2131296500;

  public static final int bottom_footer = 2131296501;

  public static final int bottom_header = 2131296502;

  /**
   * The bottom_item names, bottom_item_add to bottom_item_myday (2131296503 to 2131296507), and
   * the bottombar_item names, bottombar_item_add to bottombar_item_myday (2131296510 to
   * 2131296514), are two sets of five. Their suffixes match, but their values are seven apart.
   * bottom_layout and bottom_navigation sit between the two sets, and every bottom_ name comes
   * before every bottombar name because '_' (95) is below 'b' (98).
   */
  public static final int bottom_item_add = 2131296503;

  public static final int bottom_item_chat = 2131296504;

  public static final int bottom_item_dashboard = 2131296505;

  public static final int bottom_item_more = 2131296506;

  public static final int bottom_item_myday = 2131296507;

  public static final int bottom_layout = 2131296508;

  public static final int bottom_navigation = 2131296509;

  public static final int bottombar_item_add = 2131296510;

  public static final int bottombar_item_chat = 2131296511;

  public static final int bottombar_item_dashboard = 2131296512;

  public static final int bottombar_item_more = 2131296513;

  public static final int bottombar_item_myday = 2131296514;

  public static final int browserImage = 2131296515;

  public static final int btCreate = 2131296516;

  public static final int btCrop = 2131296517;

  public static final int btDone = 2131296518;

  public static final int btm = 2131296519;

  public static final int btn = 2131296520;

  public static final int btn_Submit = 2131296521;

  public static final int btn_add_members = 2131296522;

  public static final int btn_apply = 2131296523;

  public static final int btn_cancel = 2131296524;

  public static final int btn_change = 2131296525;

  public static final int btn_clearText = 2131296526;

  public static final int btn_confirm = 2131296527;

  public static final int btn_done = 2131296528;

  public static final int btn_exit_group = 2131296529;

  public static final int btn_goback = 2131296530;

  public static final int btn_playVideo = 2131296531;

  public static final int btn_save = 2131296532;

  public static final int bundleIcon = 2131296533;

  public static final int button = 2131296534;

  public static final int button1 = 2131296535;

  public static final int button2 = 2131296536;

  public static final int button3 = 2131296537;

  public static final int button7 = 2131296538;

  public static final int buttonPanel = 2131296539;

  public static final int button_layout = 2131296540;

  public static final int calHolder = 2131296541;

  public static final int calendar1 = 2131296542;

  public static final int calendarView = 2131296543;

  public static final int calendar_gridview = 2131296544;

  public static final int calendar_left_arrow = 2131296545;

  public static final int calendar_month_year_textview = 2131296546;

  public static final int calendar_right_arrow = 2131296547;

  public static final int calendar_title_view = 2131296548;

  public static final int calendar_tv = 2131296549;

  /**
   * calender (2131296550) comes after all the calendar names instead of sitting among them. At the
   * sixth character, 'e' (101) is above 'a' (97), so calendar1 through calendar_tv take 2131296542
   * to 2131296549 first.
   */
  public static final int calender = 2131296550;

  public static final int call = 2131296551;

  public static final int camera = 2131296552;

  public static final int cameraBtnIcon = 2131296553;

  public static final int cameraImagePick = 2131296554;

  public static final int cameraLayout = 2131296555;

  public static final int cameraSection = 2131296556;

  public static final int cancel = 2131296557;

  public static final int cancelBtn = 2131296558;

  public static final int cancelRmb = 2131296559;

  public static final int cancel_action = 2131296560;

  public static final int captionText = 2131296561;

  public static final int carQtyTotal = 2131296562;

  public static final int carTotal = 2131296563;

  public static final int carTotalLbl = 2131296564;

  public static final int carTotalQtyLbl = 2131296565;

  public static final int card = 2131296566;

  public static final int cardBaseUrl = 2131296567;

  public static final int cardDescription = 2131296568;

  public static final int cardImage = 2131296569;

  public static final int cardTitle = 2131296570;

  public static final int cardView = 2131296571;

  public static final int cardView2 = 2131296572;

  public static final int card_header_textView = 2131296573;

  public static final int card_leave = 2131296574;

  public static final int card_top_layout = 2131296575;

  public static final int card_view = 2131296576;

  public static final int cartHolder = 2131296577;

  public static final int cartItemDelete = 2131296578;

  public static final int cartItems = 2131296579;

  public static final int cartSubTotal = 2131296580;

  public static final int cartSummary = 2131296581;

  public static final int categoryCount = 2131296582;

  public static final int categoryList = 2131296583;

  public static final int categorySection = 2131296584;

  public static final int cbClosed = 2131296585;

  public static final int cbOpen = 2131296586;

  public static final int center = 2131296587;

  public static final int centerCrop = 2131296588;

  public static final int centerInside = 2131296589;

  public static final int centerLbl = 2131296590;

  public static final int center_horizontal = 2131296591;

  public static final int center_vertical = 2131296592;

  public static final int cgstLbl = 2131296593;

  public static final int cgstSection = 2131296594;

  public static final int cgstVal = 2131296595;

  public static final int chains = 2131296596;

  public static final int changeOwner = 2131296597;

  public static final int changeUser = 2131296598;

  public static final int changing = 2131296599;

  public static final int channelItemBackground = 2131296600;

  public static final int channelName = 2131296601;

  public static final int channelNameTextView = 2131296602;

  public static final int channelProfilePic = 2131296603;

  /**
   * channelSection is a blank final that holds 2131296604 once the static block has run. It fills
   * the slot between channelProfilePic (2131296603) and channelTv (2131296605). It is not a
   * constant expression, so switch labels and annotation elements cannot use it, while the inline
   * channel fields beside it can.
   */
  public static final int channelSection;

  public static final int channelTv = 2131296605;

  public static final int channelViewDivider = 2131296606;

  public static final int channel_comment_count_textView = 2131296607;

  public static final int channel_comment_imageView = 2131296608;

  public static final int channel_follow_button = 2131296609;

  public static final int channel_followers_count_textView = 2131296610;

  public static final int channel_following = 2131296611;

  public static final int channel_imageView = 2131296612;

  public static final int channel_like_count_textView = 2131296613;

  public static final int channel_like_imageView = 2131296614;

  public static final int channel_name_textView = 2131296615;

  public static final int channel_toolbar = 2131296616;

  public static final int channel_update_divider = 2131296617;

  public static final int channel_update_textView = 2131296618;

  public static final int chartDataList = 2131296619;

  public static final int chartDataTotal = 2131296620;

  public static final int chartDataTotalTitle = 2131296621;

  public static final int chartLoadingProgress = 2131296622;

  public static final int chartTitleLayout = 2131296623;

  public static final int chart_name = 2131296624;

  public static final int chart_view_pager = 2131296625;

  public static final int chat = 2131296626;

  public static final int check = 2131296627;

  /**
   * checkBox (2131296628) and checkbox (2131296634) differ only in the case of one letter, yet
   * their values are six apart. checkInBtn, checkListLbl, checkLocationPermission, check_in_option
   * and check_update take 2131296629 to 2131296633 between them, because uppercase letters and '_'
   * both rank below lowercase 'b'.
   */
  public static final int checkBox = 2131296628;

  public static final int checkInBtn = 2131296629;

  public static final int checkListLbl = 2131296630;

  public static final int checkLocationPermission = 2131296631;

  public static final int check_in_option = 2131296632;

  public static final int check_update = 2131296633;

  public static final int checkbox = 2131296634;

  public static final int checkin_btn = 2131296635;

  public static final int chk = 2131296636;

  public static final int chronometer = 2131296637;

  public static final int chronometer1 = 2131296638;

  public static final int circle = 2131296639;

  public static final int circle1 = 2131296640;

  public static final int circle2 = 2131296641;

  public static final int circle3 = 2131296642;

  public static final int circleLayout = 2131296643;

  public static final int circleView = 2131296644;

  public static final int circle_progress_bar = 2131296645;

  public static final int circle_progress_bar_normal = 2131296646;

  public static final int city = 2131296647;

  public static final int claim_amount_textView = 2131296648;

  public static final int claim_approval_tick_imageView = 2131296649;

  public static final int claim_card_textView = 2131296650;

  public static final int claim_name_textView = 2131296651;

  public static final int claim_profile_picture = 2131296652;

  public static final int claims_card = 2131296653;

  public static final int clear = 2131296654;

  public static final int clearAddress = 2131296655;

  public static final int clearBtn = 2131296656;

  public static final int clearBtnLay = 2131296657;

  public static final int clearButton = 2131296658;

  public static final int clearButtonAssign = 2131296659;

  public static final int clearButtonClose = 2131296660;

  public static final int clearButtonComment = 2131296661;

  public static final int clearButtonCreate = 2131296662;

  public static final int clearButtonDate = 2131296663;

  public static final int clearButtonStatus = 2131296664;

  public static final int clearLayout = 2131296665;

  public static final int clearPollSection = 2131296666;

  public static final int clearText = 2131296667;

  public static final int clear_btn = 2131296668;

  public static final int clickToUpload = 2131296669;

  public static final int clientAddress = 2131296670;

  public static final int clientName = 2131296671;

  public static final int clip_horizontal = 2131296672;

  public static final int clip_vertical = 2131296673;

  /**
   * cloaseBtn (2131296674) is a separate field from closeBtn (2131296677), three values away. It
   * comes before clockImg (2131296675) because at the fourth character 'a' is below 'c'. close
   * (2131296676) then sits between clockImg and closeBtn.
   */
  public static final int cloaseBtn = 2131296674;

  public static final int clockImg = 2131296675;

  public static final int close = 2131296676;

  public static final int closeBtn = 2131296677;

  public static final int closeCard = 2131296678;

  public static final int closeIcon = 2131296679;

  public static final int closeReminder = 2131296680;

  public static final int closeSection = 2131296681;

  public static final int closedBy = 2131296682;

  public static final int closedByLbl = 2131296683;

  public static final int closedBySection = 2131296684;

  public static final int closedItemCount = 2131296685;

  public static final int collapseActionView = 2131296686;

  public static final int collapsing_toolbar = 2131296687;

  public static final int colorCode = 2131296688;

  public static final int colorView = 2131296689;

  public static final int column = 2131296690;

  public static final int column_reverse = 2131296691;

  public static final int comboTag = 2131296692;

  public static final int comment = 2131296693;

  public static final int commentBox = 2131296694;

  public static final int commentBtn = 2131296695;

  public static final int commentCount = 2131296696;

  public static final int commentLayout = 2131296697;

  public static final int commentLbl = 2131296698;

  public static final int commentList = 2131296699;

  public static final int commentLoader = 2131296700;

  public static final int commentName = 2131296701;

  public static final int commentSection = 2131296702;

  public static final int commentText = 2131296703;

  public static final int commentTxt = 2131296704;

  public static final int comment_box = 2131296705;

  public static final int comment_len = 2131296706;

  public static final int comment_length = 2131296707;

  public static final int comment_section = 2131296708;

  public static final int commentedBy = 2131296709;

  public static final int commentedByLbl = 2131296710;

  public static final int commentedBySection = 2131296711;

  public static final int commenter_block = 2131296712;

  public static final int commenter_designation = 2131296713;

  public static final int commenter_details = 2131296714;

  public static final int commenter_name = 2131296715;

  public static final int commenter_pic = 2131296716;

  public static final int comments = 2131296717;

  public static final int compOffDatesList = 2131296718;

  public static final int companyName = 2131296719;

  public static final int companyPhone = 2131296720;

  public static final int complete = 2131296721;

  public static final int completeBtn = 2131296722;

  public static final int completeTxt = 2131296723;

  public static final int completed = 2131296724;

  public static final int compofTag = 2131296725;

  public static final int compositeView = 2131296726;

  public static final int compositeView1 = 2131296727;

  public static final int constraintLayout = 2131296728;

  public static final int constraintLayout2 = 2131296729;

  public static final int consumeBtn = 2131296730;

  public static final int consumeCounterView = 2131296731;

  public static final int consumeSection = 2131296732;

  public static final int consumedItemCount = 2131296733;

  public static final int contactName = 2131296734;

  public static final int contactSection = 2131296735;

  public static final int contactView = 2131296736;

  public static final int container = 2131296737;

  public static final int content = 2131296738;

  public static final int content1 = 2131296739;

  public static final int contentHolder = 2131296740;

  public static final int contentLayout = 2131296741;

  public static final int contentPanel = 2131296742;

  public static final int contentRelativeLayout = 2131296743;

  public static final int contentScroll = 2131296744;

  public static final int contentSection = 2131296745;

  public static final int content_layout = 2131296746;

  public static final int content_list = 2131296747;

  public static final int content_section = 2131296748;

  public static final int continueButton = 2131296749;

  public static final int continuedText = 2131296750;

  public static final int conversation_list = 2131296751;

  public static final int coordinator = 2131296752;

  public static final int cost = 2131296753;

  public static final int cost_tv = 2131296754;

  public static final int count = 2131296755;

  public static final int countHolder = 2131296756;

  public static final int country = 2131296757;

  public static final int countryCode = 2131296758;

  public static final int countryCodesList = 2131296759;

  public static final int countryName = 2131296760;

  public static final int coverPic = 2131296761;

  public static final int coverPicLayout = 2131296762;

  public static final int coverPictureSection = 2131296763;

  public static final int create = 2131296764;

  public static final int createNew = 2131296765;

  public static final int createProjectRecyclerView = 2131296766;

  public static final int createdAt = 2131296767;

  public static final int createdAtSection = 2131296768;

  public static final int createdBy = 2131296769;

  public static final int createdByLbl = 2131296770;

  public static final int createdBySection = 2131296771;

  public static final int createdOn = 2131296772;

  public static final int createdTimeLbl = 2131296773;

  public static final int created_on_lbl = 2131296774;

  public static final int created_on_val = 2131296775;

  public static final int criteriaLayout = 2131296776;

  public static final int criticalItemDivider = 2131296777;

  public static final int cropImageView = 2131296778;

  public static final int crop_image = 2131296779;

  public static final int crop_image_menu_crop = 2131296780;

  public static final int crop_image_menu_flip = 2131296781;

  public static final int crop_image_menu_flip_horizontally = 2131296782;

  public static final int crop_image_menu_flip_vertically = 2131296783;

  public static final int crop_image_menu_rotate_left = 2131296784;

  public static final int crop_image_menu_rotate_right = 2131296785;

  public static final int crown = 2131296786;

  public static final int current = 2131296787;

  public static final int currentUserPic = 2131296788;

  public static final int current_month = 2131296789;

  public static final int custom = 2131296790;

  public static final int customDate = 2131296791;

  public static final int customDays = 2131296792;

  public static final int customFields = 2131296793;

  public static final int customPanel = 2131296794;

  public static final int customTaxSection = 2131296795;

  public static final int customerHolder = 2131296796;

  public static final int customerLbl = 2131296797;

  public static final int customerName = 2131296798;

  public static final int customerSec = 2131296799;

  public static final int customerSection = 2131296800;

  public static final int customerSummaryLbl = 2131296801;

  public static final int customerSummaryVal = 2131296802;

  public static final int customize_button = 2131296803;

  public static final int dailyTripList = 2131296804;

  public static final int dark = 2131296805;

  public static final int dark_overlay = 2131296806;

  public static final int dashboadFolderPager = 2131296807;

  public static final int dashboardLabelBottomView = 2131296808;

  /**
   * dashboardSection is assigned 2131296809 by the static block. Its neighbours are
   * dashboardLabelBottomView (2131296808) and dashboardTv (2131296810). The first read of this
   * field from another class makes ViewIds initialize. Initialization runs every statement of the
   * static block once, in the order written.
   */
  public static final int dashboardSection;

  public static final int dashboardTv = 2131296810;

  public static final int dashboardViewpager = 2131296811;

  public static final int dashboard_card = 2131296812;

  public static final int dashboard_label = 2131296813;

  public static final int dashboard_table_header = 2131296814;

  public static final int dashboard_toolbar = 2131296815;

  public static final int dataBinding = 2131296816;

  public static final int dataIndicator = 2131296817;

  public static final int dataLabelLayout = 2131296818;

  public static final int dataSection = 2131296819;

  public static final int date = 2131296820;

  public static final int date1 = 2131296821;

  public static final int date2 = 2131296822;

  public static final int date3 = 2131296823;

  public static final int dateDisplay = 2131296824;

  public static final int dateDisplaySection = 2131296825;

  public static final int dateFromRL = 2131296826;

  public static final int dateHeader = 2131296827;

  public static final int dateIcon = 2131296828;

  public static final int dateImg = 2131296829;

  public static final int dateLabel = 2131296830;

  public static final int dateLayout = 2131296831;

  public static final int dateLbl = 2131296832;

  public static final int datePicker = 2131296833;

  public static final int datePicker1 = 2131296834;

  public static final int dateRangeLayout = 2131296835;

  public static final int dateRangeTxt = 2131296836;

  public static final int dateSec = 2131296837;

  public static final int dateSection = 2131296838;

  public static final int dateSelectSection = 2131296839;

  public static final int dateTime = 2131296840;

  public static final int dateTimeSection = 2131296841;

  public static final int dateTitle = 2131296842;

  public static final int dateToRL = 2131296843;

  public static final int dateTxt = 2131296844;

  public static final int dateTxtView = 2131296845;

  public static final int date_section = 2131296846;

  /**
   * date_textView (2131296847) and date_textview (2131296848) are adjacent but distinct. Uppercase
   * 'V' (86) sorts before lowercase 'v' (118), and no other name falls between them. A typo in the
   * case of that one letter therefore gives a value that is off by exactly one.
   */
  public static final int date_textView = 2131296847;

  public static final int date_textview = 2131296848;

  public static final int date_time = 2131296849;

  public static final int date_time_label = 2131296850;

  public static final int datesList = 2131296851;

  public static final int day = 2131296852;

  public static final int day_textview = 2131296853;

  public static final int daysLeft = 2131296854;

  public static final int daytext = 2131296855;

  public static final int ddSectionBreak = 2131296856;

  public static final int deadline_days = 2131296857;

  public static final int deadline_textView = 2131296858;

  public static final int decor_content_parent = 2131296859;

  public static final int defText = 2131296860;

  public static final int defaultImage = 2131296861;

  public static final int default_activity_button = 2131296862;

  public static final int delBtn = 2131296863;

  public static final int delButton = 2131296864;

  public static final int delContact = 2131296865;

  public static final int delRepItemBtn = 2131296866;

  public static final int delete = 2131296867;

  public static final int deleteBtn = 2131296868;

  public static final int deleteButton = 2131296869;

  public static final int deleteTrackingLogs = 2131296870;

  public static final int delete_picture = 2131296871;

  public static final int desc = 2131296872;

  public static final int desc_textview = 2131296873;

  public static final int description = 2131296874;

  public static final int descriptionLayout = 2131296875;

  public static final int descriptionLbl = 2131296876;

  public static final int descriptionSection = 2131296877;

  public static final int desig = 2131296878;

  public static final int design_bottom_sheet = 2131296879;

  public static final int design_menu_item_action_area = 2131296880;

  public static final int design_menu_item_action_area_stub = 2131296881;

  public static final int design_menu_item_text = 2131296882;

  public static final int design_navigation_view = 2131296883;

  /**
   * designation is a blank final set to 2131296884 in the static block, between
   * design_navigation_view (2131296883) and detail (2131296885). It follows the design_ names
   * because at the seventh character 'a' (97) is above '_' (95). desig (2131296878), the shorter
   * prefix, comes before all of them.
   */
  public static final int designation;

  public static final int detail = 2131296885;

  public static final int detailLayout = 2131296886;

  public static final int detailRecyclerView = 2131296887;

  public static final int detailSection = 2131296888;

  public static final int detailsHolder = 2131296889;

  public static final int detailsIcon = 2131296890;

  public static final int detailsToolbar = 2131296891;

  public static final int dev_env_indicator = 2131296892;

  public static final int deviceList = 2131296893;

  public static final int dfSectionBreak = 2131296894;

  public static final int dimensions = 2131296895;

  public static final int direct = 2131296896;

  public static final int disableHome = 2131296897;

  public static final int disableLayer = 2131296898;

  public static final int disable_activities = 2131296899;

  public static final int disbledView = 2131296900;

  public static final int discount = 2131296901;

  public static final int discountBtn = 2131296902;

  public static final int discountDetail = 2131296903;

  public static final int discountLbl = 2131296904;

  public static final int discountSection = 2131296905;

  public static final int discountSection1 = 2131296906;

  public static final int displayAddress = 2131296907;

  public static final int display_more_cardView = 2131296908;

  public static final int displyDate = 2131296909;

  public static final int distance = 2131296910;

  public static final int distrNextBtn = 2131296911;

  public static final int divider = 2131296912;

  public static final int divider1 = 2131296913;

  public static final int dividerLine = 2131296914;

  public static final int dividerSection = 2131296915;

  public static final int divider_description = 2131296916;

  public static final int divider_event = 2131296917;

  public static final int divider_eventDuration = 2131296918;

  public static final int divider_eventname = 2131296919;

  public static final int divider_location = 2131296920;

  public static final int divider_postIn = 2131296921;

  public static final int divider_seats = 2131296922;

  public static final int divider_tag = 2131296923;

  public static final int divider_type = 2131296924;

  public static final int divider_view = 2131296925;

  public static final int dlgMsg = 2131296926;

  public static final int docCollectionLayout = 2131296927;

  public static final int docImg = 2131296928;

  public static final int docLayout = 2131296929;

  public static final int docSection = 2131296930;

  public static final int docType = 2131296931;

  public static final int docsHolder = 2131296932;

  public static final int documentContainer = 2131296933;

  public static final int done = 2131296934;

  public static final int doneBtn = 2131296935;

  public static final int doneBtn1 = 2131296936;

  public static final int done_cancel_bar = 2131296937;

  public static final int dot = 2131296938;

  public static final int dottedLine = 2131296939;

  public static final int down = 2131296940;

  public static final int downArrow = 2131296941;

  public static final int downIcon = 2131296942;

  public static final int downIconHolder = 2131296943;

  public static final int downloadButton = 2131296944;

  public static final int downloadPercentage = 2131296945;

  public static final int download_progress_bar = 2131296946;

  public static final int draftTxt = 2131296947;

  public static final int drawer_layout = 2131296948;

  public static final int dropDown = 2131296949;

  public static final int dropDownIcon = 2131296950;

  public static final int dropDownItem = 2131296951;

  public static final int dropDownLayout = 2131296952;

  public static final int dropDownProgress = 2131296953;

  public static final int dropdownDetailsList = 2131296954;

  public static final int drp_status = 2131296955;

  public static final int dueDate = 2131296956;

  public static final int dueDateIcon = 2131296957;

  public static final int dueDateLbl = 2131296958;

  public static final int dueDateSection = 2131296959;

  public static final int dueOver = 2131296960;

  public static final int dueToday = 2131296961;

  public static final int dueTomorrow = 2131296962;

  public static final int duedateSection = 2131296963;

  public static final int duration = 2131296964;

  public static final int durationAndDistance = 2131296965;

  public static final int durationLayout = 2131296966;

  public static final int durationSection = 2131296967;

  public static final int edit = 2131296968;

  public static final int editButton = 2131296969;

  public static final int editManualTrip = 2131296970;

  public static final int editProfile = 2131296971;

  public static final int editSection = 2131296972;

  public static final int editTags = 2131296973;

  public static final int editTagsInEmpty = 2131296974;

  public static final int editText = 2131296975;

  public static final int edit_query = 2131296976;

  public static final int elapsedTime = 2131296977;

  public static final int elevationView = 2131296978;

  public static final int emailAddress = 2131296979;

  public static final int emailSection = 2131296980;

  public static final int empId = 2131296981;

  public static final int empty = 2131296982;

  /**
   * emptyImage is a blank final assigned 2131296983, right after empty (2131296982) and before
   * emptyLayout (2131296984). It and empty_data_image (2131296994) are separate values eleven
   * apart. The emptyL through emptyU names lie between them.
   */
  public static final int emptyImage;

  public static final int emptyLayout = 2131296984;

  public static final int emptyScreen = 2131296985;

  public static final int emptyScreenButtonsGroup = 2131296986;

  public static final int emptyScreenImg = 2131296987;

  public static final int emptyScreenTxt = 2131296988;

  public static final int emptyTextSubTitle = 2131296989;

  public static final int emptyTextTitle = 2131296990;

  public static final int emptyTopView = 2131296991;

  public static final int emptyTxt = 2131296992;

  public static final int emptyUser = 2131296993;

  /**
   * empty_data_image (2131296994) is the first of the empty_ names. The underscore outranks every
   * uppercase letter used in the emptyX names, so it follows emptyUser (2131296993). Like
   * emptyImage, it gets its value from the static block rather than from this line.
   */
  public static final int empty_data_image;

  public static final int empty_desc = 2131296995;

  public static final int empty_image = 2131296996;

  public static final int empty_label1 = 2131296997;

  public static final int empty_label2 = 2131296998;

  public static final int empty_list = 2131296999;

  public static final int empty_list_item_template = 2131297000;

  public static final int empty_list_layout = 2131297001;

  public static final int empty_list_msg = 2131297002;

  public static final int empty_list_msg_line1 = 2131297003;

  public static final int empty_list_msg_line2 = 2131297004;

  public static final int empty_list_msg_pic = 2131297005;

  public static final int empty_space = 2131297006;

  public static final int empty_title = 2131297007;

  public static final int empty_view = 2131297008;

  public static final int end = 2131297009;

  public static final int endAddress = 2131297010;

  public static final int endDate = 2131297011;

  public static final int endDateLbl = 2131297012;

  public static final int endDateSec = 2131297013;

  public static final int endDateSection = 2131297014;

  public static final int endPoint = 2131297015;

  public static final int endSection = 2131297016;

  public static final int endTime = 2131297017;

  public static final int end_lay = 2131297018;

  public static final int end_padder = 2131297019;

  public static final int enterAlways = 2131297020;

  public static final int enterAlwaysCollapsed = 2131297021;

  public static final int enter_message_layout = 2131297022;

  public static final int error = 2131297023;

  public static final int errorBox = 2131297024;

  public static final int errorIcon = 2131297025;

  public static final int errorMsg = 2131297026;

  public static final int errorSection = 2131297027;

  public static final int errorTitle = 2131297028;

  public static final int error_msg = 2131297029;

  public static final int errormsg = 2131297030;

  public static final int etAdvance = 2131297031;

  public static final int etBatch = 2131297032;

  public static final int etBuyingPrice = 2131297033;

  public static final int etCCEmailAddress = 2131297034;

  public static final int etChannel = 2131297035;

  public static final int etDescription = 2131297036;

  public static final int etDiscount = 2131297037;

  public static final int etEmailAddress = 2131297038;

  public static final int etGroup = 2131297039;

  public static final int etName = 2131297040;

  public static final int etQuantity = 2131297041;

  public static final int etQuestion = 2131297042;

  public static final int etReason = 2131297043;

  public static final int etSellingPrice = 2131297044;

  public static final int etTag = 2131297045;

  public static final int etTax = 2131297046;

  public static final int etWeb = 2131297047;

  public static final int et_bio = 2131297048;

  public static final int et_comment = 2131297049;

  public static final int et_name = 2131297050;

  public static final int et_val = 2131297051;

  public static final int eventActions = 2131297052;

  public static final int eventAddress = 2131297053;

  public static final int eventCreator = 2131297054;

  public static final int eventDate = 2131297055;

  public static final int eventDateContainer = 2131297056;

  public static final int eventDateTime = 2131297057;

  public static final int eventDay = 2131297058;

  public static final int eventDesc = 2131297059;

  public static final int eventDescription = 2131297060;

  public static final int eventDetails = 2131297061;

  public static final int eventGoingCount = 2131297062;

  public static final int eventInfo = 2131297063;

  public static final int eventInvitedCount = 2131297064;

  public static final int eventItem = 2131297065;

  public static final int eventList = 2131297066;

  public static final int eventLocation = 2131297067;

  public static final int eventMaybeCount = 2131297068;

  public static final int eventMonth = 2131297069;

  public static final int eventName = 2131297070;

  public static final int eventPopupLayout = 2131297071;

  public static final int eventReadMore = 2131297072;

  /**
   * eventSection is a blank final that the static block sets to 2131297073, between eventReadMore
   * (2131297072) and eventTime (2131297074). Inline fields such as eventTime are copied into the
   * class files of code that reads them, so those callers keep an old number until they are
   * recompiled. eventSection is instead read from ViewIds itself.
   */
  public static final int eventSection;

  public static final int eventTime = 2131297074;

  public static final int eventTitle = 2131297075;

  public static final int eventTv = 2131297076;

  public static final int eventUrl = 2131297077;

  public static final int event_cardView = 2131297078;

  public static final int event_name_textView = 2131297079;

  public static final int event_status = 2131297080;

  public static final int event_toolbar = 2131297081;

  public static final int exitSection = 2131297082;

  public static final int exitUntilCollapsed = 2131297083;

  /**
   * The exo_ names occupy 2131297084 to 2131297107, which is 24 values in a row.
   * exo_fullscreen_icon is the only one of them without a value on its declaration line; all the
   * others are compile-time constants.
   */
  public static final int exo_artwork = 2131297084;

  public static final int exo_buffering = 2131297085;

  public static final int exo_content_frame = 2131297086;

  public static final int exo_controller = 2131297087;

  public static final int exo_controller_placeholder = 2131297088;

  public static final int exo_duration = 2131297089;

  public static final int exo_error_message = 2131297090;

  public static final int exo_ffwd = 2131297091;

  public static final int exo_fullscreen_button = 2131297092;

  /**
   * exo_fullscreen_icon is set to 2131297093 in the static block. exo_fullscreen_button
   * (2131297092) and exo_next (2131297094) bracket it. It follows exo_fullscreen_button because at
   * the sixteenth character 'b' is below 'i'.
   */
  public static final int exo_fullscreen_icon;

  public static final int exo_next = 2131297094;

  public static final int exo_overlay = 2131297095;

  public static final int exo_pause = 2131297096;

  public static final int exo_play = 2131297097;

  public static final int exo_position = 2131297098;

  public static final int exo_prev = 2131297099;

  public static final int exo_progress = 2131297100;

  public static final int exo_repeat_toggle = 2131297101;

  public static final int exo_rew = 2131297102;

  public static final int exo_shuffle = 2131297103;

  public static final int exo_shutter = 2131297104;

  public static final int exo_sound = 2131297105;

  public static final int exo_subtitles = 2131297106;

  public static final int exo_track_selection_view = 2131297107;

  public static final int expandView = 2131297108;

  public static final int expand_activities_button = 2131297109;

  public static final int expanded_menu = 2131297110;

  public static final int expense_btn = 2131297111;

  public static final int expense_count = 2131297112;

  public static final int expense_info_list = 2131297113;

  public static final int export = 2131297114;

  public static final int extraInfo = 2131297115;

  public static final int extra_info = 2131297116;

  public static final int fab = 2131297117;

  /**
   * fab_addLeaveBalance (2131297118) and fab_applyLeave (2131297119) are consecutive blank finals,
   * assigned on adjacent lines of the static block. fab_parent, the third blank final in this
   * group, gets 2131297123. It comes after fab_btn, fab_label and fab_new_expense (2131297120 to
   * 2131297122), because 'p' is above 'b', 'l' and 'n'.
   */
  public static final int fab_addLeaveBalance;

  public static final int fab_applyLeave;

  public static final int fab_btn = 2131297120;

  public static final int fab_label = 2131297121;

  public static final int fab_new_expense = 2131297122;

  public static final int fab_parent;

  public static final int feedAudioContainer = 2131297124;

  public static final int feedItem = 2131297125;

  public static final int feedItemContainer = 2131297126;

  public static final int feedItemLayout = 2131297127;

  public static final int feedPostContainer = 2131297128;

  public static final int feed_home_title = 2131297129;

  public static final int feed_profile_pic = 2131297130;

  /**
   * feedbackSection is a blank final that holds 2131297131. feed_profile_pic (2131297130) comes
   * before it because at the fifth character '_' (95) is below 'b' (98). feedbackTv (2131297132)
   * follows, because uppercase 'S' is below 'T'.
   */
  public static final int feedbackSection;

  public static final int feedbackTv = 2131297132;

  public static final int feedsFab = 2131297133;

  public static final int feedsList = 2131297134;

  public static final int feedsRecyclerView = 2131297135;

  public static final int feedsSwipeRefreshLayout = 2131297136;

  public static final int feeds_toolbar = 2131297137;

  public static final int field1 = 2131297138;

  public static final int field2 = 2131297139;

  public static final int field3 = 2131297140;

  public static final int fieldSection = 2131297141;

  public static final int fieldSection1 = 2131297142;

  public static final int fieldSection2 = 2131297143;

  public static final int fieldSection3 = 2131297144;

  public static final int fieldSection4 = 2131297145;

  public static final int fieldSection5 = 2131297146;

  public static final int field_title = 2131297147;

  public static final int field_val = 2131297148;

  public static final int fifteenDays = 2131297149;

  public static final int fifth_label = 2131297150;

  public static final int file = 2131297151;

  public static final int fileName = 2131297152;

  public static final int fileSize = 2131297153;

  public static final int fileTypeImage = 2131297154;

  public static final int filerManagerInbox = 2131297155;

  public static final int filerUserInbox = 2131297156;

  public static final int files_attached = 2131297157;

  public static final int fill = 2131297158;

  public static final int fill_horizontal = 2131297159;

  public static final int fill_vertical = 2131297160;

  public static final int filled = 2131297161;

  public static final int filterBtn = 2131297162;

  public static final int filterContainer = 2131297163;

  public static final int filterContainerLayout = 2131297164;

  public static final int filterCount = 2131297165;

  public static final int filterCriteria = 2131297166;

  public static final int filterHeaders = 2131297167;

  public static final int filterIcon = 2131297168;

  public static final int filterIconView = 2131297169;

  public static final int filterItems = 2131297170;

  public static final int filterLayout = 2131297171;

  public static final int filterLine = 2131297172;

  public static final int filterList = 2131297173;

  public static final int filterName = 2131297174;

  public static final int filterPeriod = 2131297175;

  public static final int filterValue = 2131297176;

  public static final int filterView = 2131297177;

  public static final int filter_header_name = 2131297178;

  public static final int filter_qty_name = 2131297179;

  public static final int filter_size_name = 2131297180;

  public static final int filtered = 2131297181;

  public static final int firstAction = 2131297182;

  public static final int firstActivity = 2131297183;

  public static final int firstActivityGroup = 2131297184;

  public static final int firstPage = 2131297185;

  public static final int first_label = 2131297186;

  public static final int first_layer = 2131297187;

  public static final int fit = 2131297188;

  public static final int fitCenter = 2131297189;

  public static final int fitXY = 2131297190;

  public static final int five = 2131297191;

  public static final int fixed = 2131297192;

  public static final int fixed_height = 2131297193;

  public static final int fixed_width = 2131297194;

  public static final int fl_profile_pic = 2131297195;

  public static final int flex_end = 2131297196;

  public static final int flex_start = 2131297197;

  public static final int flex_taglayout = 2131297198;

  public static final int folderLayout = 2131297199;

  public static final int follow = 2131297200;

  public static final int followBtn = 2131297201;

  public static final int followButton = 2131297202;

  public static final int followLayout = 2131297203;

  public static final int followSection = 2131297204;

  public static final int followers = 2131297205;

  public static final int followersCount = 2131297206;

  public static final int followersLbl = 2131297207;

  public static final int followesSection = 2131297208;

  public static final int following = 2131297209;

  public static final int followingButton = 2131297210;

  public static final int followingCount = 2131297211;

  public static final int followingLayout = 2131297212;

  public static final int followingLbl = 2131297213;

  public static final int footer = 2131297214;

  public static final int footer_address_wrapper = 2131297215;

  public static final int forever = 2131297216;

  public static final int forwardSection = 2131297217;

  public static final int four = 2131297218;

  public static final int fourth_label = 2131297219;

  public static final int fourth_label_left = 2131297220;

  public static final int fourth_label_right = 2131297221;

  public static final int fragment2 = 2131297222;

  public static final int fragmentHolder = 2131297223;

  public static final int fragment_holder = 2131297224;

  public static final int fragment_preview = 2131297225;

  public static final int frameLayout = 2131297226;

  public static final int freeDraw = 2131297227;

  public static final int freeDrawContainer = 2131297228;

  public static final int freeDrawLayout = 2131297229;

  public static final int freeDrawPick = 2131297230;

  public static final int freeDrawTitle = 2131297231;

  public static final int freedraw = 2131297232;

  public static final int freedrawContainer = 2131297233;

  public static final int frequencies = 2131297234;

  public static final int frequency = 2131297235;

  public static final int frequencyContainer = 2131297236;

  public static final int frequencyLable = 2131297237;

  public static final int frequencyLayout = 2131297238;

  public static final int from = 2131297239;

  public static final int fromAddress = 2131297240;

  public static final int fromAddressHolder = 2131297241;

  public static final int fromAddressIcon = 2131297242;

  public static final int fromBillingAddressSection = 2131297243;

  public static final int fromClearButtom = 2131297244;

  public static final int fromDate = 2131297245;

  public static final int fromDateSection = 2131297246;

  public static final int fromGstn = 2131297247;

  public static final int fromGstnHolder = 2131297248;

  public static final int fromLbl = 2131297249;

  public static final int fromName = 2131297250;

  public static final int fromToDateSection = 2131297251;

  public static final int fromView = 2131297252;

  public static final int from_to_guidline = 2131297253;

  public static final int from_to_places = 2131297254;

  public static final int ftView = 2131297255;

  public static final int fulfillBtn = 2131297256;

  public static final int fulfillment = 2131297257;

  public static final int fullAddress = 2131297258;

  public static final int fullFillDetail = 2131297259;

  public static final int galleryContainer = 2131297260;

  public static final int galleryImagePick = 2131297261;

  public static final int gallerySection = 2131297262;

  public static final int generic_header_textView = 2131297263;

  public static final int generic_linear_layout = 2131297264;

  public static final int generic_recyclerview = 2131297265;

  public static final int geoLocationTxt = 2131297266;

  public static final int gesture_area = 2131297267;

  public static final int getLoginInfoProgress = 2131297268;

  public static final int gettingLocationLoader = 2131297269;

  public static final int ghost_view = 2131297270;

  public static final int globalListView = 2131297271;

  public static final int goBtn = 2131297272;

  public static final int going = 2131297273;

  public static final int gone = 2131297274;

  public static final int gradiantImage = 2131297275;

  public static final int graphContainer = 2131297276;

  public static final int graphDescription = 2131297277;

  public static final int graphLayout = 2131297278;

  public static final int graphName = 2131297279;

  public static final int graphPreview_toolbar = 2131297280;

  public static final int gridColumnHeader = 2131297281;

  public static final int gridView = 2131297282;

  public static final int group = 2131297283;

  public static final int groupDetailaSection = 2131297284;

  public static final int groupIcon = 2131297285;

  public static final int groupInfo = 2131297286;

  public static final int groupName = 2131297287;

  public static final int groupPic = 2131297288;

  /**
   * groupSection is set to 2131297289 by the static block, between groupPic (2131297288) and
   * groupTv (2131297290). All three share the prefix group, so the order comes from 'P', 'S' and
   * 'T' at the sixth character.
   */
  public static final int groupSection;

  public static final int groupTv = 2131297290;

  public static final int group_divider = 2131297291;

  public static final int groups = 2131297292;

  public static final int grp1 = 2131297293;

  public static final int grp2 = 2131297294;

  public static final int grp_fromDateTime = 2131297295;

  public static final int grp_location = 2131297296;

  public static final int grp_member_profile = 2131297297;

  public static final int grp_options = 2131297298;

  public static final int grp_profile = 2131297299;

  public static final int grp_tag = 2131297300;

  public static final int grp_toDateTime = 2131297301;

  public static final int grp_toolbar = 2131297302;

  public static final int grp_type = 2131297303;

  public static final int grp_where = 2131297304;

  public static final int gstSection = 2131297305;

  public static final int gstn = 2131297306;

  public static final int gstnHolder = 2131297307;

  public static final int gstnToHolder = 2131297308;

  public static final int guideline = 2131297309;

  public static final int guideline2 = 2131297310;

  public static final int guideline3 = 2131297311;

  public static final int guideline4 = 2131297312;

  public static final int guideline5 = 2131297313;

  public static final int guideline8 = 2131297314;

  public static final int hTagLayout = 2131297315;

  public static final int head = 2131297316;

  public static final int headLayout = 2131297317;

  public static final int headSeciton = 2131297318;

  public static final int head_content_section = 2131297319;

  public static final int head_section = 2131297320;

  public static final int header = 2131297321;

  public static final int headerImageSection = 2131297322;

  public static final int headerLayout = 2131297323;

  public static final int headerMainBlock = 2131297324;

  public static final int headerSection = 2131297325;

  public static final int header_author_block = 2131297326;

  public static final int header_card = 2131297327;

  public static final int header_icon = 2131297328;

  public static final int header_icon_textView = 2131297329;

  public static final int header_layout = 2131297330;

  public static final int header_saperator = 2131297331;

  public static final int header_text = 2131297332;

  public static final int header_title = 2131297333;

  public static final int hedderlayout = 2131297334;

  public static final int height = 2131297335;

  /**
   * helpSection is a blank final assigned 2131297336. height (2131297335) sorts before it because
   * at the third character 'i' precedes 'l'. helpcenter_webview (2131297337) follows because
   * uppercase 'S' (83) is below lowercase 'c' (99).
   */
  public static final int helpSection;

  public static final int helpcenter_webview = 2131297337;

  public static final int hintLabel = 2131297338;

  public static final int hintText = 2131297339;

  public static final int history_list = 2131297340;

  public static final int holder = 2131297341;

  public static final int holder_header = 2131297342;

  public static final int home = 2131297343;

  public static final int homeAsUp = 2131297344;

  public static final int horizontalDivider = 2131297345;

  public static final int horizontalLineSection = 2131297346;

  public static final int htab_appbar = 2131297347;

  public static final int htab_collapse_toolbar = 2131297348;

  public static final int htab_maincontent = 2131297349;

  /**
   * calronoTextView, calronoToolbar and calrono_toolbar (2131297350 to 2131297352) sit between
   * htab_maincontent (2131297349) and hybrid (2131297353), although their names start with 'c'.
   * Here the declaration order follows the values, not the names, and the one-step sequence
   * continues through them. Anyone looking for these three near the other names starting with 'c'
   * will not find them there.
   */
  public static final int calronoTextView = 2131297350;

  /**
   * calronoToolbar (2131297351) and calrono_toolbar (2131297352) are distinct ids, as is
   * calronoTextView (2131297350) just before them.
   */
  public static final int calronoToolbar = 2131297351;

  public static final int calrono_toolbar = 2131297352;

  /**
   * Character order of the names resumes at hybrid (2131297353). The three calrono fields just
   * above fill 2131297350 to 2131297352, so hybrid is still exactly one above calrono_toolbar and
   * one above the value before that.
   */
  public static final int hybrid = 2131297353;

  public static final int icon = 2131297354;

  public static final int icon1 = 2131297355;

  public static final int icon2 = 2131297356;

  public static final int iconRight = 2131297357;

  public static final int iconSection = 2131297358;

  public static final int iconUser = 2131297359;

  public static final int icon_group = 2131297360;

  public static final int icon_invite = 2131297361;

  public static final int icon_only = 2131297362;

  public static final int id = 2131297363;

  public static final int idle_time = 2131297364;

  public static final int idle_time_block = 2131297365;

  public static final int ifRoom = 2131297366;

  public static final int igstLbl = 2131297367;

  public static final int igstSection = 2131297368;

  public static final int igstVal = 2131297369;

  /**
   * image is a blank final set to 2131297370, one above igstVal (2131297369) and one below image1
   * (2131297371). image1 to image4 (2131297371 to 2131297374) follow it directly, because a name
   * that is a prefix of another sorts first.
   */
  public static final int image;

  public static final int image1 = 2131297371;

  public static final int image2 = 2131297372;

  public static final int image3 = 2131297373;

  public static final int image4 = 2131297374;

  public static final int imageBackground = 2131297375;

  public static final int imageContainer = 2131297376;

  public static final int imageConteiner = 2131297377;

  public static final int imageGallery1 = 2131297378;

  public static final int imageGallery2 = 2131297379;

  public static final int imageGallery3 = 2131297380;

  public static final int imageGallery4 = 2131297381;

  public static final int imageGallery4Layout = 2131297382;

  public static final int imageHolder = 2131297383;

  public static final int imageLayout = 2131297384;

  public static final int imageLayout1 = 2131297385;

  public static final int imageLayout2 = 2131297386;

  public static final int imageLayout3 = 2131297387;

  public static final int imageList = 2131297388;

  public static final int imageLoader = 2131297389;

  public static final int imageLoaderProgress = 2131297390;

  public static final int imagePicker = 2131297391;

  public static final int imageSection = 2131297392;

  public static final int imageSelector = 2131297393;

  public static final int imageUploadBtn = 2131297394;

  /**
   * imageVi4 (2131297395), imageVie4 (2131297396) and imageView (2131297397) are three different
   * values. The digit '4' (52) sorts below every letter, so imageVi4 and imageVie4 come before
   * imageView, whose ninth and tenth characters are letters.
   */
  public static final int imageVi4 = 2131297395;

  public static final int imageVie4 = 2131297396;

  public static final int imageView = 2131297397;

  public static final int imageView1 = 2131297398;

  /**
   * imageView10 (2131297399) comes between imageView1 (2131297398) and imageView2 (2131297400).
   * Names are compared one character at a time, not by the number they end in. Code that assumes
   * imageView2 equals imageView1 + 1 would get imageView10.
   */
  public static final int imageView10 = 2131297399;

  public static final int imageView2 = 2131297400;

  public static final int imageView3 = 2131297401;

  public static final int imageView4 = 2131297402;

  public static final int imageView5 = 2131297403;

  public static final int imageView7 = 2131297404;

  public static final int imageView8 = 2131297405;

  public static final int imageView9 = 2131297406;

  public static final int imageViewContainer = 2131297407;

  public static final int image_counter_textView = 2131297408;

  public static final int image_gridview = 2131297409;

  public static final int image_view = 2131297410;

  public static final int imagejView = 2131297411;

  public static final int imagejView3 = 2131297412;

  public static final int imagejsView3 = 2131297413;

  public static final int imagseView4 = 2131297414;

  public static final int img = 2131297415;

  public static final int img1 = 2131297416;

  public static final int img2 = 2131297417;

  public static final int imgSent = 2131297418;

  public static final int img_FirstHalf = 2131297419;

  public static final int img_GroupProfile = 2131297420;

  public static final int img_SecondHalf = 2131297421;

  public static final int img_admin = 2131297422;

  public static final int img_bg = 2131297423;

  public static final int img_dateClear = 2131297424;

  public static final int img_doc = 2131297425;

  public static final int img_event = 2131297426;

  public static final int img_eventNameClear = 2131297427;

  public static final int img_eventProfile = 2131297428;

  public static final int img_event_poster = 2131297429;

  public static final int img_firstHalf_bg = 2131297430;

  public static final int img_locpicker = 2131297431;

  public static final int img_org = 2131297432;

  public static final int img_phone_number = 2131297433;

  public static final int img_poll = 2131297434;

  public static final int img_search = 2131297435;

  public static final int img_secondHalf_bg = 2131297436;

  public static final int img_session_period = 2131297437;

  /**
   * img_sound is assigned 2131297438 by the static block. img_session_period (2131297437) comes
   * before it because at the sixth character 'e' precedes 'o', and img_tag (2131297439) comes
   * after it.
   */
  public static final int img_sound;

  public static final int img_tag = 2131297439;

  public static final int img_videoUpload = 2131297440;

  public static final int img_voide = 2131297441;

  public static final int importContact = 2131297442;

  public static final int import_contact = 2131297443;

  public static final int inboxLayout = 2131297444;

  public static final int inbox_list = 2131297445;

  public static final int include = 2131297446;

  public static final int indicatorIcon = 2131297447;

  /**
   * info is a blank final that holds 2131297448 once ViewIds is initialized. indicatorIcon
   * (2131297447) and infoHolder (2131297449) surround it. info comes first among the info names
   * because it is a prefix of all of them.
   */
  public static final int info;

  public static final int infoHolder = 2131297449;

  public static final int infoText = 2131297450;

  public static final int info_btn = 2131297451;

  public static final int info_listview = 2131297452;

  public static final int inner_rv = 2131297453;

  public static final int inputEditText = 2131297454;

  public static final int inputTxt = 2131297455;

  public static final int insert = 2131297456;

  public static final int inside = 2131297457;

  public static final int interval = 2131297458;

  public static final int invisible = 2131297459;

  public static final int invite = 2131297460;

  public static final int inviteCount = 2131297461;

  public static final int inviteIcon = 2131297462;

  public static final int inviteLayout = 2131297463;

  public static final int inviteSection = 2131297464;

  public static final int inviteText = 2131297465;

  public static final int invite_people_section = 2131297466;

  public static final int invite_section = 2131297467;

  public static final int invoice = 2131297468;

  public static final int invoiceDate = 2131297469;

  public static final int invoiceDateSection = 2131297470;

  public static final int invoiceLbl = 2131297471;

  public static final int invoiceNo = 2131297472;

  public static final int invoiceNumber = 2131297473;

  public static final int invoiceSection = 2131297474;

  public static final int invoiceTotal = 2131297475;

  public static final int italic = 2131297476;

  public static final int item = 2131297477;

  public static final int itemDivider = 2131297478;

  public static final int itemImg = 2131297479;

  public static final int item_admin = 2131297480;

  public static final int item_clear = 2131297481;

  public static final int item_conflict = 2131297482;

  public static final int item_delete = 2131297483;

  public static final int item_going = 2131297484;

  public static final int item_going1 = 2131297485;

  public static final int item_invite = 2131297486;

  public static final int item_maybe = 2131297487;

  public static final int item_name = 2131297488;

  public static final int item_remove_admin = 2131297489;

  public static final int item_touch_helper_previous_elevation = 2131297490;

  public static final int item_tv = 2131297491;

  public static final int items = 2131297492;

  public static final int itemsList = 2131297493;

  public static final int itemslbl = 2131297494;

  public static final int iv = 2131297495;

  public static final int iv1 = 2131297496;

  public static final int ivAbout = 2131297497;

  public static final int ivAdd = 2131297498;

  public static final int ivApps = 2131297499;

  public static final int ivBackButton = 2131297500;

  public static final int ivChannel = 2131297501;

  public static final int ivClose = 2131297502;

  public static final int ivComment = 2131297503;

  public static final int ivCoverPage = 2131297504;

  public static final int ivCoverPic = 2131297505;

  public static final int ivCoverPicBlur = 2131297506;

  public static final int ivDelete = 2131297507;

  public static final int ivEvent = 2131297508;

  public static final int ivFeedComment = 2131297509;

  public static final int ivGroup = 2131297510;

  public static final int ivHelp = 2131297511;

  public static final int ivLike = 2131297512;

  public static final int ivMessage = 2131297513;

  public static final int ivMore = 2131297514;

  public static final int ivNext = 2131297515;

  public static final int ivNext1 = 2131297516;

  public static final int ivNext2 = 2131297517;

  public static final int ivNotification = 2131297518;

  public static final int ivOption = 2131297519;

  public static final int ivPlay = 2131297520;

  public static final int ivPoll = 2131297521;

  public static final int ivPolls = 2131297522;

  public static final int ivSearch = 2131297523;

  public static final int ivSettings = 2131297524;

  public static final int ivShare = 2131297525;

  public static final int ivSocial = 2131297526;

  public static final int ivTag = 2131297527;

  public static final int ivVideo = 2131297528;

  public static final int iv_action = 2131297529;

  public static final int iv_action1 = 2131297530;

  public static final int iv_action2 = 2131297531;

  public static final int iv_action3 = 2131297532;

  public static final int iv_add = 2131297533;

  public static final int iv_calendar = 2131297534;

  public static final int iv_camera = 2131297535;

  public static final int iv_clear = 2131297536;

  public static final int iv_cover_pic = 2131297537;

  public static final int iv_location = 2131297538;

  public static final int iv_phonebook = 2131297539;

  public static final int iv_remove = 2131297540;

  public static final int iv_sync_status = 2131297541;

  /**
   * The iv names that continue in lowercase, from ivdashboard (2131297542) to ivweblogin
   * (2131297547), come after iv_sync_status (2131297541), because lowercase codes exceed '_'.
   * ivmessage (2131297545) is therefore a different value from ivMessage (2131297513), 32 values
   * earlier.
   */
  public static final int ivdashboard = 2131297542;

  public static final int ivdefault = 2131297543;

  public static final int ivfeedback = 2131297544;

  public static final int ivmessage = 2131297545;

  public static final int ivtagStatus = 2131297546;

  public static final int ivweblogin = 2131297547;

  public static final int jobDate = 2131297548;

  public static final int jobDateSection = 2131297549;

  public static final int jobDateTitle = 2131297550;

  public static final int jobSection = 2131297551;

  public static final int joinChannelButton = 2131297552;

  public static final int l1 = 2131297553;

  public static final int label = 2131297554;

  public static final int label1 = 2131297555;

  public static final int label2 = 2131297556;

  public static final int label3 = 2131297557;

  public static final int labeled = 2131297558;

  public static final int landMark = 2131297559;

  public static final int large = 2131297560;

  public static final int largeLabel = 2131297561;

  public static final int last30days = 2131297562;

  public static final int last60days = 2131297563;

  public static final int last7days = 2131297564;

  public static final int lastActiveText = 2131297565;

  public static final int lastCheckinTxt = 2131297566;

  public static final int latest_msg = 2131297567;

  public static final int latlong = 2131297568;

  public static final int layout = 2131297569;

  public static final int layout1 = 2131297570;

  public static final int layout_note = 2131297571;

  public static final int layout_server_error = 2131297572;

  public static final int layout_status = 2131297573;

  public static final int lbl = 2131297574;

  public static final int lbl1 = 2131297575;

  public static final int lbl2 = 2131297576;

  public static final int lbl3 = 2131297577;

  public static final int lblLeft = 2131297578;

  public static final int lblNote = 2131297579;

  public static final int lblPoll = 2131297580;

  public static final int lblQty = 2131297581;

  public static final int lblRight = 2131297582;

  public static final int lblUser = 2131297583;

  public static final int lblVideo = 2131297584;

  public static final int lbl_date = 2131297585;

  public static final int lbl_grp_name = 2131297586;

  public static final int leaderboardGridImage = 2131297587;

  public static final int learder1Designation = 2131297588;

  public static final int learder1Name = 2131297589;

  public static final int learder2Designation = 2131297590;

  public static final int learder2Name = 2131297591;

  public static final int learder3Designation = 2131297592;

  public static final int learder3Name = 2131297593;

  public static final int leaveItem1 = 2131297594;

  public static final int leaveItem2 = 2131297595;

  public static final int leaveItem3 = 2131297596;

  public static final int leaveItem4 = 2131297597;

  public static final int leaveItem5 = 2131297598;

  public static final int leaveType = 2131297599;

  public static final int leaveTypeLbl = 2131297600;

  public static final int leave_alert = 2131297601;

  public static final int leave_amount_textView = 2131297602;

  public static final int leave_approval_tick_imageView = 2131297603;

  public static final int leave_card = 2131297604;

  public static final int leave_details_preview = 2131297605;

  public static final int leave_duration = 2131297606;

  public static final int leave_filter = 2131297607;

  public static final int leave_name_textView = 2131297608;

  public static final int leave_profile_picture = 2131297609;

  public static final int leave_scroll_view = 2131297610;

  public static final int leave_time_textView = 2131297611;

  public static final int leave_toolbar = 2131297612;

  public static final int left = 2131297613;

  public static final int leftBottom = 2131297614;

  public static final int leftBottom1LblVal = 2131297615;

  public static final int leftBottom1Val = 2131297616;

  public static final int leftBottom2LblVal = 2131297617;

  public static final int leftBottom2Val = 2131297618;

  public static final int leftBottomLbl = 2131297619;

  public static final int leftBottomVal = 2131297620;

  public static final int leftBottomlbl = 2131297621;

  public static final int leftCenterLbl = 2131297622;

  public static final int leftCount = 2131297623;

  public static final int leftLbl = 2131297624;

  public static final int leftSection = 2131297625;

  public static final int leftTop = 2131297626;

  public static final int leftTopLbl = 2131297627;

  public static final int leftVal = 2131297628;

  public static final int left_block = 2131297629;

  public static final int left_label = 2131297630;

  public static final int left_nav = 2131297631;

  public static final int legendColor = 2131297632;

  public static final int legendLabel = 2131297633;

  public static final int legendParent = 2131297634;

  public static final int legendsLayout = 2131297635;

  public static final int legendsScrollView = 2131297636;

  public static final int light = 2131297637;

  public static final int likeCommentSection = 2131297638;

  public static final int likeCount = 2131297639;

  public static final int likeSection = 2131297640;

  public static final int likesListView = 2131297641;

  public static final int line = 2131297642;

  public static final int line1 = 2131297643;

  public static final int line2 = 2131297644;

  public static final int line3 = 2131297645;

  public static final int line5 = 2131297646;

  public static final int lineChart_parentLayout = 2131297647;

  public static final int lineGraph = 2131297648;

  public static final int lineGraphLayout = 2131297649;

  public static final int lineGrey = 2131297650;

  public static final int lineHolder = 2131297651;

  public static final int lineLeft = 2131297652;

  public static final int lineRight = 2131297653;

  public static final int lineTax = 2131297654;

  public static final int lineTicket = 2131297655;

  public static final int lineTop = 2131297656;

  public static final int line_chart = 2131297657;

  public static final int line_chart_cardview = 2131297658;

  public static final int line_invite = 2131297659;

  public static final int linearButtonContainer = 2131297660;

  public static final int linearLayout = 2131297661;

  public static final int linkDisplySection = 2131297662;

  public static final int list = 2131297663;

  public static final int listHeader = 2131297664;

  public static final int listHolder = 2131297665;

  public static final int listItem = 2131297666;

  public static final int listMode = 2131297667;

  public static final int listOfLoggedAccounts = 2131297668;

  public static final int listOfTrips = 2131297669;

  public static final int listProgressBar = 2131297670;

  public static final int listView = 2131297671;

  public static final int listView1 = 2131297672;

  public static final int list_item = 2131297673;

  public static final int list_view = 2131297674;

  public static final int ll = 2131297675;

  public static final int ll1 = 2131297676;

  public static final int ll2 = 2131297677;

  public static final int ll_add = 2131297678;

  public static final int ll_add_expense = 2131297679;

  public static final int ll_are_going = 2131297680;

  public static final int ll_empty_list = 2131297681;

  public static final int ll_error = 2131297682;

  public static final int ll_value_section = 2131297683;

  public static final int loadAccounts = 2131297684;

  public static final int loader = 2131297685;

  public static final int loader1 = 2131297686;

  public static final int loader2 = 2131297687;

  public static final int loaderSection = 2131297688;

  public static final int loadingLayout = 2131297689;

  /**
   * loadingProgress is set to 2131297690 in the static block. loadingLayout (2131297689) comes
   * before it. loadloginsInfoProgress (2131297691) comes after it because at the fifth character
   * 'l' follows 'i'.
   */
  public static final int loadingProgress;

  public static final int loadloginsInfoProgress = 2131297691;

  public static final int loc = 2131297692;

  public static final int locIcon = 2131297693;

  public static final int location = 2131297694;

  public static final int locationAddress = 2131297695;

  public static final int locationLayout = 2131297696;

  public static final int locationMarker = 2131297697;

  public static final int locationSection = 2131297698;

  public static final int location_List = 2131297699;

  public static final int location_loader = 2131297700;

  public static final int loggedInTitle = 2131297701;

  public static final int loginSection = 2131297702;

  public static final int logo = 2131297703;

  public static final int logoSection = 2131297704;

  public static final int logoutAll = 2131297705;

  public static final int logoutFromWeb = 2131297706;

  /**
   * logout_textView is a blank final set to 2131297707. It follows logoutFromWeb (2131297706)
   * because '_' (95) is above uppercase 'F', and it precedes lowProducts (2131297708) because 'o'
   * is below 'w' at the third character.
   */
  public static final int logout_textView;

  public static final int lowProducts = 2131297708;

  public static final int lowStockSection = 2131297709;

  public static final int lv = 2131297710;

  public static final int lvRepeatingItem = 2131297711;

  public static final int mainEventLayout = 2131297712;

  public static final int mainLayout = 2131297713;

  public static final int main_content = 2131297714;

  public static final int main_layout = 2131297715;

  public static final int main_recyclerview = 2131297716;

  public static final int manualAmountField = 2131297717;

  public static final int manualTripAmountInputLayout = 2131297718;

  public static final int manualTripsHeader = 2131297719;

  public static final int map = 2131297720;

  public static final int mapFragment = 2131297721;

  public static final int mapIcon = 2131297722;

  public static final int mapLoader = 2131297723;

  public static final int mapSection = 2131297724;

  public static final int mapView = 2131297725;

  public static final int map_footer = 2131297726;

  public static final int map_footer_address = 2131297727;

  public static final int map_footer_img = 2131297728;

  public static final int map_header = 2131297729;

  public static final int map_layout = 2131297730;

  public static final int map_loc = 2131297731;

  public static final int map_loc_line1 = 2131297732;

  public static final int map_loc_line2 = 2131297733;

  public static final int map_overlay = 2131297734;

  public static final int marker = 2131297735;

  public static final int markerLayout = 2131297736;

  public static final int marker_bg = 2131297737;

  public static final int marquee = 2131297738;

  public static final int maskView = 2131297739;

  public static final int masked = 2131297740;

  public static final int maybe = 2131297741;

  public static final int mediaGrid = 2131297742;

  public static final int mediaPlayer = 2131297743;

  public static final int mediaType = 2131297744;

  public static final int media_actions = 2131297745;

  public static final int media_btns_content = 2131297746;

  public static final int medium = 2131297747;

  public static final int memberCount = 2131297748;

  public static final int memberCountLbl = 2131297749;

  public static final int memberCountTextView = 2131297750;

  public static final int member_profile = 2131297751;

  public static final int member_toolbar = 2131297752;

  public static final int membersCount = 2131297753;

  public static final int membersList = 2131297754;

  public static final int members_count = 2131297755;

  public static final int menuIconHolder = 2131297756;

  public static final int menuItemText = 2131297757;

  public static final int menu_discard = 2131297758;

  public static final int menu_item_cart = 2131297759;

  public static final int menu_item_comment = 2131297760;

  public static final int menu_item_done = 2131297761;

  public static final int menu_item_filter = 2131297762;

  public static final int menu_item_qrscaner = 2131297763;

  public static final int menu_item_search = 2131297764;

  public static final int menu_save = 2131297765;

  public static final int menu_submit = 2131297766;

  public static final int message = 2131297767;

  public static final int messageButton = 2131297768;

  public static final int messageEditText = 2131297769;

  /**
   * messageSection is assigned 2131297770 in the static block, between messageEditText
   * (2131297769) and messageTv (2131297771). Like all 57 blank finals, it can be assigned only
   * inside ViewIds, and only once. Any assignment from another class fails to compile.
   */
  public static final int messageSection;

  public static final int messageTv = 2131297771;

  public static final int middle = 2131297772;

  public static final int mini = 2131297773;

  public static final int minusBtn = 2131297774;

  public static final int missingPermissionsLayout = 2131297775;

  public static final int mobileNo = 2131297776;

  public static final int mode = 2131297777;

  public static final int monitor2Text = 2131297778;

  public static final int monitor3Text = 2131297779;

  public static final int monitorDivider = 2131297780;

  public static final int monitorVal1 = 2131297781;

  public static final int monitorVal2 = 2131297782;

  public static final int monitorVal3 = 2131297783;

  public static final int month = 2131297784;

  public static final int monthTxt = 2131297785;

  public static final int months_infinite_pager = 2131297786;

  public static final int more = 2131297787;

  public static final int moreAddresses = 2131297788;

  public static final int moreEmails = 2131297789;

  public static final int moreInfo = 2131297790;

  public static final int moreNumbers = 2131297791;

  public static final int moreOptions = 2131297792;

  public static final int mote_items_textView = 2131297793;

  public static final int motitor1 = 2131297794;

  public static final int msg = 2131297795;

  public static final int msg_btn_wrapper = 2131297796;

  public static final int msg_count = 2131297797;

  public static final int msg_time = 2131297798;

  public static final int msg_unread_count = 2131297799;

  public static final int mtrl_child_content_container = 2131297800;

  public static final int mtrl_internal_children_alpha_tag = 2131297801;

  public static final int multiPollLbl = 2131297802;

  public static final int multiSelectSwitch = 2131297803;

  public static final int multiple_user_layout = 2131297804;

  public static final int multiply = 2131297805;

  public static final int myImageViewText = 2131297806;

  public static final int my_animation = 2131297807;

  public static final int my_image_view = 2131297808;

  public static final int my_toolbar = 2131297809;

  /**
   * name is a blank final set to 2131297810 in the static block. It is a different field from Name
   * near the top (2131296265). nameClearButtom (2131297811) follows it as the longer name that
   * shares its prefix.
   */
  public static final int name;

  public static final int nameClearButtom = 2131297811;

  public static final int nameInitials = 2131297812;

  public static final int nameSection = 2131297813;

  public static final int nav_about = 2131297814;

  public static final int nav_channels = 2131297815;

  public static final int nav_events = 2131297816;

  public static final int nav_feedback = 2131297817;

  public static final int nav_groups = 2131297818;

  public static final int nav_logout = 2131297819;

  public static final int nav_polls = 2131297820;

  public static final int nav_scan_qr = 2131297821;

  public static final int navigation_header_container = 2131297822;

  public static final int negativeBtn = 2131297823;

  public static final int nestedScrollView = 2131297824;

  public static final int networkSection = 2131297825;

  public static final int never = 2131297826;

  public static final int newPollText = 2131297827;

  public static final int newPostToolbar = 2131297828;

  public static final int newTag = 2131297829;

  public static final int newTotalAmount = 2131297830;

  public static final int newTotalQuantity = 2131297831;

  public static final int newTransactionSection = 2131297832;

  public static final int new_generic_linear_layout = 2131297833;

  public static final int new_generic_recyclerview = 2131297834;

  public static final int new_header_icon = 2131297835;

  public static final int new_header_icon_textView = 2131297836;

  public static final int new_header_textView = 2131297837;

  public static final int new_member_card = 2131297838;

  public static final int new_member_follow_button = 2131297839;

  public static final int new_member_imageView = 2131297840;

  public static final int new_member_name_textView = 2131297841;

  public static final int new_member_role_textView = 2131297842;

  public static final int new_post_options_bottom_divider = 2131297843;

  public static final int next = 2131297844;

  public static final int nextBtn = 2131297845;

  public static final int next_btn = 2131297846;

  public static final int noDataImage = 2131297847;

  public static final int noDataMsg = 2131297848;

  public static final int noDataText = 2131297849;

  public static final int noOfTrips = 2131297850;

  public static final int no_data_layout = 2131297851;

  public static final int no_of_ppl_going = 2131297852;

  public static final int none = 2131297853;

  public static final int noneselected = 2131297854;

  public static final int normal = 2131297855;

  public static final int nos = 2131297856;

  public static final int notGoing = 2131297857;

  public static final int notStarted = 2131297858;

  public static final int note = 2131297859;

  public static final int noteClearBtn = 2131297860;

  public static final int notificationCount = 2131297861;

  public static final int notificationDataLoadProgress = 2131297862;

  public static final int notificationIcon = 2131297863;

  public static final int notificationList = 2131297864;

  public static final int notificationSection = 2131297865;

  public static final int notification_background = 2131297866;

  public static final int notification_main_column = 2131297867;

  public static final int notification_main_column_container = 2131297868;

  public static final int nowrap = 2131297869;

  public static final int numOfClosedSubtasks = 2131297870;

  public static final int numOfTaskSec = 2131297871;

  public static final int num_of_trips_txt = 2131297872;

  public static final int numberOfBugs = 2131297873;

  public static final int numberSection = 2131297874;

  public static final int ofCount = 2131297875;

  public static final int ofView = 2131297876;

  public static final int off = 2131297877;

  public static final int okBtn = 2131297878;

  public static final int okbtn = 2131297879;

  public static final int on = 2131297880;

  public static final int onAttachStateChangeListener = 2131297881;

  public static final int onDateChanged = 2131297882;

  public static final int onGoingView = 2131297883;

  public static final int onTouch = 2131297884;

  public static final int on_scroll_header = 2131297885;

  public static final int one = 2131297886;

  public static final int opacityFilter = 2131297887;

  public static final int openAccountsMenuArrow = 2131297888;

  public static final int openAccountsMenuArrowLayout = 2131297889;

  public static final int openCamera = 2131297890;

  public static final int openCameraInEmpty = 2131297891;

  public static final int openDocs = 2131297892;

  public static final int openDocsInEmpty = 2131297893;

  public static final int openGallery = 2131297894;

  public static final int openGalleryInEmpty = 2131297895;

  /**
   * option10 (2131297897) sits between option1 (2131297896) and option2 (2131297898) because the
   * comparison is per character, so '10' ranks below '2'. Computing option2 as option1 + 1 would
   * give option10 instead. option3 to option9 then run 2131297899 to 2131297905.
   */
  public static final int option1 = 2131297896;

  public static final int option10 = 2131297897;

  public static final int option2 = 2131297898;

  public static final int option3 = 2131297899;

  public static final int option4 = 2131297900;

  public static final int option5 = 2131297901;

  public static final int option6 = 2131297902;

  public static final int option7 = 2131297903;

  public static final int option8 = 2131297904;

  public static final int option9 = 2131297905;

  public static final int optionSection = 2131297906;

  public static final int optional_counter = 2131297907;

  public static final int options = 2131297908;

  public static final int optionsContainer = 2131297909;

  public static final int orderBy = 2131297910;

  public static final int orderSection = 2131297911;

  public static final int org = 2131297912;

  public static final int orgChannelLbl = 2131297913;

  /**
   * org_Channel (2131297914) follows orgChannelLbl (2131297913). After the shared prefix org,
   * uppercase 'C' (67) sorts below '_' (95). So two names that contain the same word get adjacent
   * values.
   */
  public static final int org_Channel = 2131297914;

  public static final int original = 2131297915;

  public static final int osName = 2131297916;

  public static final int othersCount = 2131297917;

  public static final int otp1 = 2131297918;

  public static final int otp2 = 2131297919;

  public static final int otp3 = 2131297920;

  public static final int otp4 = 2131297921;

  public static final int otp5 = 2131297922;

  public static final int otp6 = 2131297923;

  public static final int otpSection = 2131297924;

  public static final int outline = 2131297925;

  public static final int oval = 2131297926;

  public static final int overflow_menu = 2131297927;

  public static final int ownerSection = 2131297928;

  public static final int ownerTxt = 2131297929;

  public static final int ownersIconSection = 2131297930;

  public static final int packed = 2131297931;

  public static final int pageIndicatorLayout = 2131297932;

  public static final int pageIndicators = 2131297933;

  public static final int pageNo = 2131297934;

  public static final int pager = 2131297935;

  public static final int paintColors = 2131297936;

  public static final int paintOptions = 2131297937;

  public static final int parallax = 2131297938;

  public static final int parent = 2131297939;

  public static final int parentLayout = 2131297940;

  public static final int parentPanel = 2131297941;

  public static final int parentProject = 2131297942;

  public static final int parentView = 2131297943;

  public static final int parent_matrix = 2131297944;

  /**
   * patch is a blank final that holds 2131297945, one below patch1 (2131297946). patch1 to patch4
   * run 2131297946 to 2131297949. parent_matrix (2131297944) comes before patch because at the
   * third character 'r' is below 't'.
   */
  public static final int patch;

  public static final int patch1 = 2131297946;

  public static final int patch2 = 2131297947;

  public static final int patch3 = 2131297948;

  public static final int patch4 = 2131297949;

  public static final int pauseBtn = 2131297950;

  public static final int pausedTxtView = 2131297951;

  public static final int paymentInfo = 2131297952;

  public static final int pending = 2131297953;

  public static final int pendingCount = 2131297954;

  public static final int pendingSection = 2131297955;

  public static final int pendingTasksView = 2131297956;

  public static final int percent = 2131297957;

  public static final int percentComplete = 2131297958;

  public static final int percentage = 2131297959;

  public static final int period = 2131297960;

  public static final int phone = 2131297961;

  public static final int phoneNumber = 2131297962;

  public static final int phoneSection = 2131297963;

  public static final int photos = 2131297964;

  public static final int picSection = 2131297965;

  public static final int pickCountryCodeManually = 2131297966;

  public static final int picture = 2131297967;

  public static final int pieChart = 2131297968;

  public static final int pieChart_parentLayout = 2131297969;

  public static final int pin = 2131297970;

  public static final int pinCode = 2131297971;

  /**
   * The places_autocomplete_ names take eighteen consecutive values, from
   * places_autocomplete_action_bar (2131297972) to places_autocomplete_try_again (2131297989).
   * Within the group they are ordered by the characters after the shared prefix, so the prediction
   * and progress names come before search, separator and try_again.
   */
  public static final int places_autocomplete_action_bar = 2131297972;

  public static final int places_autocomplete_back_button = 2131297973;

  public static final int places_autocomplete_clear_button = 2131297974;

  public static final int places_autocomplete_edit_text = 2131297975;

  public static final int places_autocomplete_error = 2131297976;

  public static final int places_autocomplete_error_message = 2131297977;

  public static final int places_autocomplete_error_progress = 2131297978;

  public static final int places_autocomplete_list = 2131297979;

  public static final int places_autocomplete_overlay_content = 2131297980;

  public static final int places_autocomplete_overlay_root = 2131297981;

  public static final int places_autocomplete_powered_by_google = 2131297982;

  public static final int places_autocomplete_prediction_primary_text = 2131297983;

  public static final int places_autocomplete_prediction_secondary_text = 2131297984;

  public static final int places_autocomplete_progress = 2131297985;

  public static final int places_autocomplete_search_button = 2131297986;

  public static final int places_autocomplete_search_input = 2131297987;

  public static final int places_autocomplete_separator = 2131297988;

  public static final int places_autocomplete_try_again = 2131297989;

  public static final int playButton = 2131297990;

  public static final int play_pause = 2131297991;

  public static final int playerView = 2131297992;

  public static final int plusButtun = 2131297993;

  public static final int poCount = 2131297994;

  public static final int poDate = 2131297995;

  public static final int poInvoiceList = 2131297996;

  public static final int poList = 2131297997;

  public static final int poName = 2131297998;

  public static final int poView = 2131297999;

  public static final int pointCount = 2131298000;

  public static final int pointList = 2131298001;

  public static final int pointsLbl = 2131298002;

  public static final int poll = 2131298003;

  public static final int pollHead = 2131298004;

  public static final int pollImage = 2131298005;

  public static final int pollItem = 2131298006;

  public static final int pollItemContainer = 2131298007;

  public static final int pollItemHolder = 2131298008;

  public static final int pollItems = 2131298009;

  public static final int pollOptionsContainer = 2131298010;

  public static final int pollProgress = 2131298011;

  public static final int pollProgressBar = 2131298012;

  public static final int pollSection = 2131298013;

  public static final int pollTv = 2131298014;

  public static final int poll_cardView = 2131298015;

  public static final int poll_toolbar = 2131298016;

  public static final int polls = 2131298017;

  /**
   * pollsSection is set to 2131298018 by the static block. polls (2131298017), its prefix, sorts
   * first. popupMenu (2131298019) follows because at the third character 'p' is above 'l'.
   */
  public static final int pollsSection;

  public static final int popupMenu = 2131298019;

  public static final int positiveBtn = 2131298020;

  public static final int post = 2131298021;

  public static final int postContainer = 2131298022;

  public static final int postIn = 2131298023;

  public static final int postInRowItem = 2131298024;

  public static final int postText = 2131298025;

  public static final int post_cardView = 2131298026;

  public static final int post_comment_imageView = 2131298027;

  public static final int post_imageView = 2131298028;

  public static final int post_imageView_1 = 2131298029;

  public static final int post_imageView_2 = 2131298030;

  public static final int post_imageView_3 = 2131298031;

  public static final int post_like_imageView = 2131298032;

  public static final int post_name_textView = 2131298033;

  public static final int post_role_textView = 2131298034;

  public static final int post_share_button = 2131298035;

  public static final int post_textView = 2131298036;

  public static final int post_update_comment_count_textView = 2131298037;

  public static final int post_update_like_count_textView = 2131298038;

  public static final int post_update_time_textView = 2131298039;

  public static final int prefixImage = 2131298040;

  public static final int prev_btn = 2131298041;

  public static final int previewImg = 2131298042;

  public static final int previewProgress = 2131298043;

  public static final int previousBtn = 2131298044;

  public static final int price = 2131298045;

  public static final int priceLbl = 2131298046;

  public static final int priceUnderline = 2131298047;

  public static final int primaryBack = 2131298048;

  public static final int printBtn = 2131298049;

  public static final int printPreview = 2131298050;

  public static final int priority = 2131298051;

  public static final int priorityImg = 2131298052;

  public static final int privacySection = 2131298053;

  public static final int productDetail = 2131298054;

  public static final int productDetailLbl = 2131298055;

  public static final int productImg = 2131298056;

  public static final int productName = 2131298057;

  public static final int prof = 2131298058;

  public static final int profile = 2131298059;

  public static final int profileActions = 2131298060;

  public static final int profileContainer = 2131298061;

  public static final int profileLayout = 2131298062;

  public static final int profilePic = 2131298063;

  public static final int profilePicBackgroundStroke = 2131298064;

  public static final int profilePicLayout = 2131298065;

  public static final int profilePicSection = 2131298066;

  public static final int profilePictureSection = 2131298067;

  public static final int profileSec = 2131298068;

  /**
   * profileSection is a blank final assigned 2131298069. It sits between profileSec (2131298068),
   * which is its prefix, and profileSectionToolbar (2131298070), which extends it. So the three
   * names form a prefix chain with consecutive values.
   */
  public static final int profileSection;

  public static final int profileSectionToolbar = 2131298070;

  public static final int profileTileSection = 2131298071;

  public static final int profileView = 2131298072;

  /**
   * profile_img is a blank final set to 2131298073. profileView (2131298072) precedes it because
   * 'V' is below '_'. profile_img_toolbar (2131298074) follows it as the longer name that shares
   * its prefix.
   */
  public static final int profile_img;

  public static final int profile_img_toolbar = 2131298074;

  public static final int profile_pic = 2131298075;

  public static final int profile_pic_section = 2131298076;

  public static final int profile_toolbar = 2131298077;

  public static final int profile_toolbar_layout = 2131298078;

  public static final int progress = 2131298079;

  /**
   * progressBar (2131298080) and progress_bar (2131298090) are both blank finals, but their values
   * are ten apart. Nine names come between them: progressBar1 to progressBar3, progressBg,
   * progressBottom, progressIndicator, progressLayout, progressSection and progressViews.
   */
  public static final int progressBar;

  public static final int progressBar1 = 2131298081;

  public static final int progressBar2 = 2131298082;

  public static final int progressBar3 = 2131298083;

  public static final int progressBg = 2131298084;

  public static final int progressBottom = 2131298085;

  public static final int progressIndicator = 2131298086;

  public static final int progressLayout = 2131298087;

  public static final int progressSection = 2131298088;

  public static final int progressViews = 2131298089;

  /**
   * progress_bar is assigned 2131298090 in the static block, on the line right after progressBar.
   * progress_bar_text (2131298091) follows it as the longer name, so the two values differ by one
   * although only one of them is set inline.
   */
  public static final int progress_bar;

  public static final int progress_bar_text = 2131298091;

  public static final int progress_circular = 2131298092;

  public static final int progress_horizontal = 2131298093;

  public static final int progress_layout = 2131298094;

  public static final int projectDate = 2131298095;

  public static final int projectIcon = 2131298096;

  public static final int projectMonitor = 2131298097;

  public static final int projectName = 2131298098;

  public static final int projectSection = 2131298099;

  public static final int project_card = 2131298100;

  public static final int project_monitor = 2131298101;

  public static final int project_name_textView = 2131298102;

  public static final int project_progress = 2131298103;

  public static final int project_progressBar = 2131298104;

  public static final int projectsList = 2131298105;

  public static final int publishBtn = 2131298106;

  public static final int pulseAnimationView = 2131298107;

  public static final int purchase = 2131298108;

  public static final int qrScanner = 2131298109;

  public static final int qty = 2131298110;

  public static final int qtyUnderline = 2131298111;

  public static final int quantity = 2131298112;

  public static final int questionSection = 2131298113;

  public static final int question_textView = 2131298114;

  public static final int radio = 2131298115;

  public static final int radioBtnView = 2131298116;

  public static final int radioButton = 2131298117;

  public static final int radioGroup = 2131298118;

  public static final int rangeSelectionList = 2131298119;

  public static final int rank = 2131298120;

  public static final int rating = 2131298121;

  public static final int rbOrg = 2131298122;

  public static final int rbPub = 2131298123;

  public static final int rbPvt = 2131298124;

  public static final int rdPrivate = 2131298125;

  public static final int rdPublic = 2131298126;

  public static final int reachout = 2131298127;

  public static final int readMore = 2131298128;

  public static final int reassign = 2131298129;

  public static final int recButton = 2131298130;

  public static final int recordingOptions = 2131298131;

  public static final int recordingTime = 2131298132;

  public static final int rectangle = 2131298133;

  public static final int recycler = 2131298134;

  /**
   * recyclerView is a blank final set to 2131298135. recycler (2131298134), recyclerView2
   * (2131298136) and recycler_view (2131298137) are three more distinct values. Each spelling
   * picks its own number, and this one is the only blank final among the four.
   */
  public static final int recyclerView;

  public static final int recyclerView2 = 2131298136;

  public static final int recycler_view = 2131298137;

  public static final int recyclerview_header = 2131298138;

  public static final int recyclerview_header_textView = 2131298139;

  public static final int recyclerview_row_card = 2131298140;

  public static final int regionLabel = 2131298141;

  public static final int regionPercentage = 2131298142;

  public static final int reimbursementItem1 = 2131298143;

  public static final int reimbursementItem2 = 2131298144;

  public static final int reimbursementItem3 = 2131298145;

  public static final int reimbursementItem4 = 2131298146;

  public static final int reimbursementItem5 = 2131298147;

  public static final int rejectSection = 2131298148;

  public static final int reject_btn = 2131298149;

  public static final int relMonitor1 = 2131298150;

  public static final int relMonitorPart3 = 2131298151;

  public static final int relativeLayout = 2131298152;

  public static final int relativeLayout1 = 2131298153;

  public static final int remind = 2131298154;

  public static final int reminder = 2131298155;

  public static final int reminder_info = 2131298156;

  public static final int reminder_switch = 2131298157;

  public static final int remove = 2131298158;

  public static final int removeImg = 2131298159;

  public static final int removeUser = 2131298160;

  public static final int repFieldItemCountLbl = 2131298161;

  public static final int repFieldItemCountVal = 2131298162;

  public static final int repFieldMonitorLbl = 2131298163;

  public static final int repFieldMonitorVal = 2131298164;

  public static final int repFieldOpenPageBackBtn = 2131298165;

  public static final int repFieldOpenPageDoneBtn = 2131298166;

  public static final int repFieldOpenPageTitle = 2131298167;

  public static final int repMainTxt = 2131298168;

  public static final int repeatingMonitor = 2131298169;

  public static final int replyLayout = 2131298170;

  public static final int reportDateCustomDate = 2131298171;

  public static final int reportDateLastMonth = 2131298172;

  public static final int reportDateLastWeek = 2131298173;

  public static final int reportDateToday = 2131298174;

  public static final int reportHeader = 2131298175;

  public static final int reportSection = 2131298176;

  public static final int reportSection1 = 2131298177;

  public static final int reportView = 2131298178;

  public static final int report_creator_lbl = 2131298179;

  public static final int report_creator_value = 2131298180;

  public static final int report_holder = 2131298181;

  public static final int report_id_lbl = 2131298182;

  public static final int report_id_value = 2131298183;

  public static final int report_location_lbl = 2131298184;

  public static final int report_location_value = 2131298185;

  public static final int report_name_lbl = 2131298186;

  public static final int report_name_value = 2131298187;

  public static final int report_status_indicator = 2131298188;

  public static final int reportee_designation = 2131298189;

  public static final int reportee_name = 2131298190;

  public static final int reptIdSection = 2131298191;

  /**
   * request_heading is a blank final assigned 2131298192. reptIdSection (2131298191) sorts before
   * it because 'p' is below 'q' at the third character. resend (2131298193) sorts after it because
   * 'q' is below 's' at the same position.
   */
  public static final int request_heading;

  public static final int resend = 2131298193;

  public static final int resetAll = 2131298194;

  public static final int restrictedAttendanceSwipeTxt = 2131298195;

  public static final int resume_btn = 2131298196;

  public static final int resume_btn_center = 2131298197;

  public static final int resume_btn_tail = 2131298198;

  public static final int resume_btn_text = 2131298199;

  public static final int resume_coffee = 2131298200;

  public static final int resume_page = 2131298201;

  public static final int resume_right_arrow = 2131298202;

  public static final int retry_button = 2131298203;

  public static final int retry_message = 2131298204;

  public static final int right = 2131298205;

  public static final int rightBottom = 2131298206;

  public static final int rightBottomLbl = 2131298207;

  public static final int rightCenter = 2131298208;

  public static final int rightCount = 2131298209;

  public static final int rightLbl = 2131298210;

  public static final int rightSection = 2131298211;

  public static final int rightVal = 2131298212;

  public static final int right_arrow = 2131298213;

  public static final int right_block = 2131298214;

  public static final int right_icon = 2131298215;

  public static final int right_label = 2131298216;

  public static final int right_label_wrapper = 2131298217;

  public static final int right_nav = 2131298218;

  public static final int right_side = 2131298219;

  public static final int rlCancel = 2131298220;

  public static final int rlDuration = 2131298221;

  public static final int rl_cover_pic = 2131298222;

  public static final int rl_name = 2131298223;

  public static final int rl_remove = 2131298224;

  public static final int rl_repeating = 2131298225;

  public static final int rl_text = 2131298226;

  public static final int rl_userProfile = 2131298227;

  public static final int role = 2131298228;

  public static final int rootLayout = 2131298229;

  public static final int rootView = 2131298230;

  public static final int root_layout = 2131298231;

  public static final int row = 2131298232;

  public static final int row_reverse = 2131298233;

  public static final int row_title = 2131298234;

  public static final int rptId = 2131298235;

  public static final int rptLbl = 2131298236;

  public static final int rptName = 2131298237;

  public static final int rsIcon = 2131298238;

  public static final int rupee = 2131298239;

  public static final int rv = 2131298240;

  public static final int rv_add_expense = 2131298241;

  /**
   * rv_applied_leave is set to 2131298242 by the static block. The rv names run from rv
   * (2131298240) to rv_userOnLeave (2131298264). Seven of them are blank finals: rv_applied_leave,
   * rv_leave_landing, rv_main, rv_memberlist, rv_memberstat, rv_new_members and rv_userOnLeave.
   */
  public static final int rv_applied_leave;

  public static final int rv_attachment_list = 2131298243;

  public static final int rv_expense_card = 2131298244;

  public static final int rv_holiday_list = 2131298245;

  public static final int rv_inboxFrag = 2131298246;

  public static final int rv_interest = 2131298247;

  public static final int rv_leave_landing;

  public static final int rv_leave_request_cards = 2131298249;

  public static final int rv_leave_takers = 2131298250;

  public static final int rv_main;

  public static final int rv_managerInbox = 2131298252;

  /**
   * rv_memberlist (2131298253) and rv_memberstat (2131298254) are adjacent blank finals, assigned
   * on consecutive lines of the static block in the same order. rv_managerInbox (2131298252) is
   * below them and rv_my_claims_list (2131298255) above them, so the one-step pattern holds.
   */
  public static final int rv_memberlist;

  public static final int rv_memberstat;

  public static final int rv_my_claims_list = 2131298255;

  public static final int rv_new_members;

  public static final int rv_onleave_user = 2131298257;

  public static final int rv_piechartLegend = 2131298258;

  public static final int rv_quick_actions = 2131298259;

  public static final int rv_repeating = 2131298260;

  public static final int rv_tags_list = 2131298261;

  public static final int rv_team = 2131298262;

  public static final int rv_update_profile = 2131298263;

  public static final int rv_userOnLeave;

  public static final int satellite = 2131298265;

  public static final int saveSection = 2131298266;

  public static final int save_image_matrix = 2131298267;

  public static final int save_non_transition_alpha = 2131298268;

  public static final int save_scale_type = 2131298269;

  public static final int scanProgress = 2131298270;

  public static final int screen = 2131298271;

  public static final int scroll = 2131298272;

  public static final int scrollIndicatorDown = 2131298273;

  public static final int scrollIndicatorUp = 2131298274;

  public static final int scrollLayout = 2131298275;

  public static final int scrollView = 2131298276;

  public static final int scrollable = 2131298277;

  public static final int scroller = 2131298278;

  public static final int search = 2131298279;

  public static final int searchClose = 2131298280;

  public static final int searchList = 2131298281;

  public static final int searchParentLayout = 2131298282;

  public static final int searchSection = 2131298283;

  public static final int searchText = 2131298284;

  public static final int searchTextView = 2131298285;

  public static final int searchTextlayout = 2131298286;

  public static final int searchView = 2131298287;

  public static final int search_badge = 2131298288;

  public static final int search_bar = 2131298289;

  public static final int search_button = 2131298290;

  public static final int search_close_btn = 2131298291;

  public static final int search_content = 2131298292;

  public static final int search_edit_frame = 2131298293;

  public static final int search_go_btn = 2131298294;

  public static final int search_location = 2131298295;

  public static final int search_mag_icon = 2131298296;

  public static final int search_plate = 2131298297;

  public static final int search_src_text = 2131298298;

  public static final int search_voice_btn = 2131298299;

  public static final int secondActivity = 2131298300;

  public static final int secondActivityGroup = 2131298301;

  public static final int secondDoc = 2131298302;

  public static final int secondPage = 2131298303;

  public static final int second_label = 2131298304;

  public static final int second_label_img = 2131298305;

  public static final int second_layer = 2131298306;

  public static final int secondaryBack = 2131298307;

  public static final int section = 2131298308;

  public static final int section1 = 2131298309;

  public static final int section2 = 2131298310;

  public static final int section3 = 2131298311;

  public static final int sectionBreak = 2131298312;

  public static final int sectionView = 2131298313;

  public static final int section_header = 2131298314;

  public static final int seekBar = 2131298315;

  public static final int seekBar1 = 2131298316;

  public static final int selectAll = 2131298317;

  public static final int selectBtn = 2131298318;

  public static final int selectDateRange = 2131298319;

  public static final int selectDatelbl = 2131298320;

  public static final int selectDueDate = 2131298321;

  public static final int selectEndDate = 2131298322;

  public static final int selectInvoiceDate = 2131298323;

  public static final int selectTeamLbl = 2131298324;

  public static final int select_1 = 2131298325;

  public static final int select_2 = 2131298326;

  public static final int select_dates_sec = 2131298327;

  public static final int select_dialog_listview = 2131298328;

  public static final int select_main = 2131298329;

  public static final int selected = 2131298330;

  public static final int selectedContainer = 2131298331;

  public static final int selectedCount = 2131298332;

  public static final int selectedCountLayout = 2131298333;

  public static final int selectedTax = 2131298334;

  public static final int selectedUsers = 2131298335;

  public static final int selectedView = 2131298336;

  public static final int selected_image = 2131298337;

  public static final int selected_item_1 = 2131298338;

  public static final int selected_item_2 = 2131298339;

  public static final int selected_item_main = 2131298340;

  public static final int selection_item_1 = 2131298341;

  public static final int selection_item_2 = 2131298342;

  public static final int selection_item_main = 2131298343;

  public static final int selector_layout = 2131298344;

  public static final int sell = 2131298345;

  public static final int semiBoldTextView = 2131298346;

  public static final int sendBtn = 2131298347;

  public static final int sendButton = 2131298348;

  public static final int sendMessageSection = 2131298349;

  public static final int send_btn = 2131298350;

  public static final int send_image = 2131298351;

  public static final int send_tracking_pts = 2131298352;

  public static final int separator = 2131298353;

  public static final int serverTime = 2131298354;

  public static final int serviceTax = 2131298355;

  public static final int serviceTaxLbl = 2131298356;

  public static final int serviceTaxSection = 2131298357;

  public static final int session = 2131298358;

  public static final int sessionTv = 2131298359;

  public static final int session_spinner = 2131298360;

  public static final int setting = 2131298361;

  public static final int settings_btn = 2131298362;

  public static final int sevenDays = 2131298363;

  public static final int sgstLbl = 2131298364;

  public static final int sgstSection = 2131298365;

  public static final int sgstVal = 2131298366;

  public static final int shadow = 2131298367;

  public static final int shadow2 = 2131298368;

  public static final int shadow3 = 2131298369;

  public static final int share = 2131298370;

  public static final int shareBtn = 2131298371;

  public static final int shareSection = 2131298372;

  public static final int shareview = 2131298373;

  public static final int shipTpNextBtn = 2131298374;

  public static final int shippingAddress = 2131298375;

  public static final int shippingAddressSection = 2131298376;

  public static final int shippingToLbl = 2131298377;

  public static final int shortcut = 2131298378;

  public static final int shortcut_card = 2131298379;

  public static final int shortcut_card_recyclerview = 2131298380;

  public static final int shortcut_header = 2131298381;

  public static final int showAllBatches = 2131298382;

  public static final int showCustom = 2131298383;

  public static final int showHideOptions = 2131298384;

  public static final int showHome = 2131298385;

  public static final int showTitle = 2131298386;

  public static final int show_dialog_button = 2131298387;

  public static final int signup = 2131298388;

  public static final int singleDoc = 2131298389;

  public static final int singleDoc1 = 2131298390;

  public static final int singleLetter = 2131298391;

  public static final int size = 2131298392;

  public static final int skeltonViewHolder = 2131298393;

  public static final int skip = 2131298394;

  public static final int skipBtn = 2131298395;

  public static final int sku = 2131298396;

  public static final int slideFrame = 2131298397;

  public static final int small = 2131298398;

  public static final int smallLabel = 2131298399;

  public static final int snackbar_action = 2131298400;

  public static final int snackbar_text = 2131298401;

  public static final int snap = 2131298402;

  public static final int snapMargins = 2131298403;

  public static final int snapped = 2131298404;

  public static final int sno = 2131298405;

  public static final int snooze_block = 2131298406;

  public static final int snooze_seekbar = 2131298407;

  /**
   * socialSection is a blank final that holds 2131298408, between snooze_seekbar (2131298407) and
   * socialTv (2131298409). snooze_seekbar comes first because at the third character 'o' is below
   * 'c'? No: 'o' (111) is above 'c' (99), and the order is set at the second character, where 'n'
   * is below 'o'.
   */
  public static final int socialSection;

  public static final int socialTv = 2131298409;

  public static final int sortSection = 2131298410;

  public static final int space_around = 2131298411;

  public static final int space_between = 2131298412;

  public static final int space_evenly = 2131298413;

  public static final int spacer = 2131298414;

  public static final int speaker_textView = 2131298415;

  public static final int speed = 2131298416;

  public static final int spinner = 2131298417;

  public static final int spinnerLayout = 2131298418;

  public static final int split_action_bar = 2131298419;

  public static final int spread = 2131298420;

  public static final int spread_inside = 2131298421;

  public static final int src_atop = 2131298422;

  public static final int src_in = 2131298423;

  public static final int src_over = 2131298424;

  public static final int stageDetails = 2131298425;

  public static final int stageName = 2131298426;

  public static final int standard = 2131298427;

  public static final int start = 2131298428;

  public static final int startAddress = 2131298429;

  public static final int startBtn = 2131298430;

  public static final int startDate = 2131298431;

  public static final int startDateLbl = 2131298432;

  public static final int startDisplayLoc = 2131298433;

  public static final int startImg = 2131298434;

  /**
   * startNewTextView is set to 2131298435 by the static block. startImg (2131298434) and startPnt
   * (2131298436) bracket it, ordered by 'I', 'N' and 'P' after the shared prefix start.
   */
  public static final int startNewTextView;

  public static final int startPnt = 2131298436;

  public static final int startPoint = 2131298437;

  public static final int startRecord = 2131298438;

  public static final int startSec = 2131298439;

  public static final int startTime = 2131298440;

  public static final int startTripBtn = 2131298441;

  public static final int start_btn = 2131298442;

  public static final int start_btn_center = 2131298443;

  public static final int start_btn_tail = 2131298444;

  public static final int start_btn_text = 2131298445;

  public static final int start_page = 2131298446;

  public static final int start_status = 2131298447;

  public static final int state = 2131298448;

  public static final int staticMap = 2131298449;

  public static final int status = 2131298450;

  public static final int statusHolder = 2131298451;

  public static final int statusIcon = 2131298452;

  public static final int statusImage = 2131298453;

  public static final int statusImg = 2131298454;

  public static final int statusInfo = 2131298455;

  public static final int statusLbl = 2131298456;

  public static final int statusLine = 2131298457;

  public static final int statusSec = 2131298458;

  public static final int statusSection = 2131298459;

  public static final int statusText = 2131298460;

  public static final int statusTxt = 2131298461;

  public static final int status_bar_latest_event_content = 2131298462;

  public static final int status_comment = 2131298463;

  public static final int status_date = 2131298464;

  public static final int status_img = 2131298465;

  public static final int status_line = 2131298466;

  public static final int status_line_wrapper = 2131298467;

  public static final int status_list = 2131298468;

  public static final int status_text = 2131298469;

  public static final int stock = 2131298470;

  public static final int stockLbl = 2131298471;

  public static final int stockSection = 2131298472;

  public static final int stockout_list = 2131298473;

  public static final int stopAddress = 2131298474;

  public static final int stopBtn = 2131298475;

  public static final int stopDisplayLoc = 2131298476;

  public static final int stopImg = 2131298477;

  public static final int stopPnt = 2131298478;

  public static final int stopPoint = 2131298479;

  public static final int stopSec = 2131298480;

  public static final int stop_btn = 2131298481;

  public static final int stop_btn_center = 2131298482;

  public static final int stop_btn_tail = 2131298483;

  public static final int stop_btn_text = 2131298484;

  public static final int stop_page = 2131298485;

  public static final int street = 2131298486;

  public static final int stretch = 2131298487;

  public static final int subTitle = 2131298488;

  public static final int subTitleTxtSection = 2131298489;

  public static final int subTotal = 2131298490;

  public static final int subTotalSection = 2131298491;

  public static final int submenuarrow = 2131298492;

  public static final int submit = 2131298493;

  public static final int submitBtn = 2131298494;

  public static final int submit_area = 2131298495;

  public static final int subname = 2131298496;

  public static final int subtitle = 2131298497;

  public static final int subtitle1 = 2131298498;

  public static final int subtitle2 = 2131298499;

  public static final int suggestionList = 2131298500;

  public static final int suggestionLoadingProgress = 2131298501;

  public static final int suggestionSection = 2131298502;

  public static final int suggestions_list1 = 2131298503;

  public static final int summaryLbl1 = 2131298504;

  public static final int summaryLbl2 = 2131298505;

  public static final int summaryLbl3 = 2131298506;

  public static final int summaryNtransactionHolder = 2131298507;

  public static final int summarySection = 2131298508;

  public static final int surface_view = 2131298509;

  public static final int swipeBack = 2131298510;

  public static final int swipeContainer = 2131298511;

  public static final int swipeLayout = 2131298512;

  public static final int swipeRefresh = 2131298513;

  public static final int swipeRefresh_team = 2131298514;

  public static final int swipe_arrow1 = 2131298515;

  public static final int swipe_arrow2 = 2131298516;

  public static final int swipe_arrow3 = 2131298517;

  public static final int swipe_arrow_layout = 2131298518;

  public static final int swipe_container = 2131298519;

  /**
   * swipe_layout_appliedleave is a blank final assigned 2131298520. Seven other swipe names each
   * have their own value between 2131298511 and 2131298524: swipeContainer, swipeLayout,
   * swipeRefresh, swipe_container, swipe_refresh, swipe_refresh_layout and swiperefresh. Matching
   * on one of them does not match any other.
   */
  public static final int swipe_layout_appliedleave;

  public static final int swipe_refresh = 2131298521;

  /**
   * swipe_refresh_container is set to 2131298522, between swipe_refresh (2131298521) and
   * swipe_refresh_layout (2131298523). After the shared prefix swipe_refresh_, 'c' sorts below
   * 'l'. It is the second of the two blank finals among the swipe names.
   */
  public static final int swipe_refresh_container;

  public static final int swipe_refresh_layout = 2131298523;

  public static final int swiperefresh = 2131298524;

  public static final int switchCompat = 2131298525;

  public static final int switch_seat_limit = 2131298526;

  public static final int switch_share = 2131298527;

  public static final int sync_flag_img = 2131298528;

  public static final int sync_img = 2131298529;

  public static final int tab = 2131298530;

  public static final int tabLayout = 2131298531;

  public static final int tabLayout_divider = 2131298532;

  public static final int tabMode = 2131298533;

  public static final int tab_four = 2131298534;

  public static final int tab_layout = 2131298535;

  public static final int tab_layout_parent = 2131298536;

  public static final int tab_selector = 2131298537;

  public static final int tab_text_view = 2131298538;

  public static final int tab_wrapper = 2131298539;

  public static final int tableLabel = 2131298540;

  public static final int table_header_row = 2131298541;

  public static final int tabs = 2131298542;

  public static final int tag = 2131298543;

  public static final int tag1Txt = 2131298544;

  public static final int tag2Txt = 2131298545;

  public static final int tag3Txt = 2131298546;

  public static final int tagHolder = 2131298547;

  public static final int tagInfo = 2131298548;

  public static final int tagLayout = 2131298549;

  public static final int tagLbl = 2131298550;

  public static final int tagList = 2131298551;

  public static final int tagSection = 2131298552;

  public static final int tagTxt = 2131298553;

  public static final int tagView = 2131298554;

  public static final int tag_transition_group = 2131298555;

  public static final int tag_unhandled_key_event_manager = 2131298556;

  public static final int tag_unhandled_key_listeners = 2131298557;

  public static final int tags = 2131298558;

  public static final int tagsGroup = 2131298559;

  public static final int tagsHolder = 2131298560;

  public static final int tagsLayout = 2131298561;

  public static final int tagsLbl = 2131298562;

  public static final int tagsList = 2131298563;

  public static final int take_me_there = 2131298564;

  public static final int take_picture = 2131298565;

  public static final int taskActionPageTitle = 2131298566;

  public static final int taskDetailList = 2131298567;

  public static final int taskItem1 = 2131298568;

  public static final int taskItem2 = 2131298569;

  public static final int taskItem3 = 2131298570;

  public static final int taskItem4 = 2131298571;

  public static final int taskItem5 = 2131298572;

  public static final int taskName = 2131298573;

  public static final int task_fake_padding = 2131298574;

  public static final int task_name = 2131298575;

  public static final int task_priority_imageView = 2131298576;

  public static final int task_title_textView = 2131298577;

  public static final int task_when_textView = 2131298578;

  public static final int tasksLeft = 2131298579;

  public static final int tasksList = 2131298580;

  public static final int tasks_bottom_shadow = 2131298581;

  public static final int tasks_card = 2131298582;

  public static final int tasks_complete_txt = 2131298583;

  public static final int tax = 2131298584;

  public static final int taxLbl = 2131298585;

  public static final int taxListSection = 2131298586;

  public static final int taxSection = 2131298587;

  public static final int taxViewHolder = 2131298588;

  public static final int tb = 2131298589;

  public static final int temp = 2131298590;

  public static final int tempLine = 2131298591;

  public static final int templist = 2131298592;

  public static final int terrain = 2131298593;

  public static final int test = 2131298594;

  /**
   * texstView9 (2131298595) comes before text (2131298596) because at the fourth character 's'
   * (115) is below 't' (116). Its value is unrelated to that of textView9 (2131298630), 35 values
   * later.
   */
  public static final int texstView9 = 2131298595;

  public static final int text = 2131298596;

  public static final int text1 = 2131298597;

  public static final int text2 = 2131298598;

  public static final int text3 = 2131298599;

  public static final int textContainer = 2131298600;

  public static final int textContent = 2131298601;

  public static final int textSection = 2131298602;

  public static final int textSpacerNoButtons = 2131298603;

  public static final int textSpacerNoTitle = 2131298604;

  public static final int textStart = 2131298605;

  public static final int textVie = 2131298606;

  public static final int textView = 2131298607;

  /**
   * textView1 (2131298608) is followed by textView10 to textView19 (2131298609 to 2131298618), and
   * only then by textView2 (2131298619). The number in a name does not predict its value:
   * textView2 is textView1 + 11, not textView1 + 1.
   */
  public static final int textView1 = 2131298608;

  public static final int textView10 = 2131298609;

  public static final int textView11 = 2131298610;

  public static final int textView12 = 2131298611;

  public static final int textView13 = 2131298612;

  public static final int textView14 = 2131298613;

  public static final int textView15 = 2131298614;

  public static final int textView16 = 2131298615;

  public static final int textView17 = 2131298616;

  public static final int textView18 = 2131298617;

  public static final int textView19 = 2131298618;

  public static final int textView2 = 2131298619;

  public static final int textView20 = 2131298620;

  public static final int textView21 = 2131298621;

  public static final int textView22 = 2131298622;

  /**
   * textView25 (2131298623) follows textView22 (2131298622) with no names between them. The values
   * stay one apart even though the numbers in the names skip from 22 to 25. textView3 then takes
   * 2131298624.
   */
  public static final int textView25 = 2131298623;

  public static final int textView3 = 2131298624;

  public static final int textView4 = 2131298625;

  public static final int textView5 = 2131298626;

  public static final int textView6 = 2131298627;

  public static final int textView7 = 2131298628;

  public static final int textView8 = 2131298629;

  public static final int textView9 = 2131298630;

  public static final int textWatcher = 2131298631;

  public static final int text_input_password_toggle = 2131298632;

  public static final int text_msg = 2131298633;

  public static final int text_seat_limit = 2131298634;

  public static final int textinput_counter = 2131298635;

  public static final int textinput_error = 2131298636;

  public static final int textinput_helper_text = 2131298637;

  public static final int texture_view = 2131298638;

  public static final int textview = 2131298639;

  public static final int tg = 2131298640;

  public static final int thatsAllSection = 2131298641;

  public static final int theLine = 2131298642;

  public static final int thick = 2131298643;

  public static final int thin = 2131298644;

  public static final int thirdPage = 2131298645;

  public static final int third_label = 2131298646;

  public static final int third_label_img = 2131298647;

  public static final int thirtyDays = 2131298648;

  public static final int thought_textView = 2131298649;

  public static final int three = 2131298650;

  public static final int threeLetters = 2131298651;

  public static final int three_user_layout = 2131298652;

  public static final int thumbPrev = 2131298653;

  public static final int tick = 2131298654;

  public static final int tick_indicator = 2131298655;

  public static final int ticketSection = 2131298656;

  public static final int time = 2131298657;

  public static final int timeClocked = 2131298658;

  public static final int timeLeft = 2131298659;

  public static final int timePicker1 = 2131298660;

  public static final int timeSection = 2131298661;

  public static final int timeStamp = 2131298662;

  public static final int timeTitle = 2131298663;

  public static final int timeTxt = 2131298664;

  public static final int time_lapse_wrapper = 2131298665;

  public static final int time_lapsed = 2131298666;

  public static final int time_stamp = 2131298667;

  public static final int timer = 2131298668;

  public static final int timer2 = 2131298669;

  public static final int timerIcon = 2131298670;

  public static final int timerSection = 2131298671;

  public static final int title = 2131298672;

  public static final int title1 = 2131298673;

  public static final int title2 = 2131298674;

  public static final int titleBar = 2131298675;

  public static final int titleBg = 2131298676;

  public static final int titleDivider = 2131298677;

  public static final int titleDividerNoCustom = 2131298678;

  public static final int titleDueDate = 2131298679;

  public static final int titleIcon = 2131298680;

  public static final int titleLayout = 2131298681;

  public static final int titleMembers = 2131298682;

  public static final int titleName = 2131298683;

  public static final int titleProForma = 2131298684;

  public static final int titleSection = 2131298685;

  public static final int titleTxt = 2131298686;

  public static final int titleTxtSection = 2131298687;

  public static final int title_template = 2131298688;

  public static final int to = 2131298689;

  public static final int toAddress = 2131298690;

  public static final int toBillingAddressSection = 2131298691;

  public static final int toDate = 2131298692;

  public static final int toDateSection = 2131298693;

  public static final int toGstn = 2131298694;

  public static final int toSection = 2131298695;

  public static final int toView = 2131298696;

  public static final int todate = 2131298697;

  public static final int toggle = 2131298698;

  public static final int tool = 2131298699;

  public static final int toolBar = 2131298700;

  public static final int toolBarView = 2131298701;

  /**
   * tool_bar is a blank final assigned 2131298702. toolBar (2131298700), toolBarView (2131298701),
   * toolbar (2131298714) and toolbar_layout (2131298718) are separate values. In character order
   * the uppercase form comes first, the underscore form next and the all-lowercase form last.
   */
  public static final int tool_bar;

  public static final int tool_bar_fake_shadow = 2131298703;

  /**
   * tool_bar_fake_shadow10 and tool_bar_fake_shadow11 (2131298704 and 2131298705) come before
   * tool_bar_fake_shadow2 (2131298706). This is the same per-character ordering as the textView
   * and imageView numbers, so these suffixes cannot be turned into values by adding the number.
   */
  public static final int tool_bar_fake_shadow10 = 2131298704;

  public static final int tool_bar_fake_shadow11 = 2131298705;

  public static final int tool_bar_fake_shadow2 = 2131298706;

  public static final int tool_bar_fake_shadow3 = 2131298707;

  public static final int tool_bar_fake_shadow4 = 2131298708;

  public static final int tool_bar_fake_shadow5 = 2131298709;

  public static final int tool_bar_fake_shadow6 = 2131298710;

  public static final int tool_bar_fake_shadow7 = 2131298711;

  public static final int tool_bar_fake_shadow8 = 2131298712;

  public static final int tool_bar_fake_shadow9 = 2131298713;

  public static final int toolbar = 2131298714;

  public static final int toolbarDivider = 2131298715;

  public static final int toolbarLayout = 2131298716;

  public static final int toolbarSection = 2131298717;

  public static final int toolbar_layout = 2131298718;

  public static final int toolbar_linear_layout = 2131298719;

  public static final int toolbar_new_member = 2131298720;

  public static final int top = 2131298721;

  public static final int topBottom = 2131298722;

  public static final int topCount = 2131298723;

  public static final int topDivider = 2131298724;

  public static final int topLbl = 2131298725;

  public static final int topLine = 2131298726;

  public static final int topPanel = 2131298727;

  public static final int topView = 2131298728;

  public static final int top_shadow = 2131298729;

  public static final int topic = 2131298730;

  public static final int topic_textview = 2131298731;

  public static final int total = 2131298732;

  public static final int totalAmount = 2131298733;

  public static final int totalAmountLbl = 2131298734;

  public static final int totalBillAmount = 2131298735;

  public static final int totalCost = 2131298736;

  public static final int totalImage = 2131298737;

  public static final int totalItemsLbl = 2131298738;

  public static final int totalProduct = 2131298739;

  public static final int totalQty = 2131298740;

  public static final int totalQtylbl = 2131298741;

  public static final int totalQuantity = 2131298742;

  public static final int totalQuantityLbl = 2131298743;

  public static final int totalSection = 2131298744;

  public static final int totalTrips = 2131298745;

  public static final int totalTripsTxt = 2131298746;

  public static final int totalVote = 2131298747;

  public static final int total_amount = 2131298748;

  public static final int total_cards = 2131298749;

  public static final int total_distance = 2131298750;

  public static final int total_distance_txt = 2131298751;

  public static final int total_duration_txt = 2131298752;

  public static final int total_expense = 2131298753;

  public static final int total_fulfilled = 2131298754;

  public static final int total_qty = 2131298755;

  public static final int total_requsted = 2131298756;

  public static final int total_time_clocked = 2131298757;

  public static final int totallbl = 2131298758;

  public static final int touch_outside = 2131298759;

  public static final int tracking_logs = 2131298760;

  public static final int trailComment = 2131298761;

  public static final int transactionDate = 2131298762;

  public static final int transactionDetail = 2131298763;

  public static final int transactionHolder = 2131298764;

  public static final int transactionId = 2131298765;

  public static final int transactionTitle = 2131298766;

  public static final int transactionsHolder = 2131298767;

  public static final int transition_current_scene = 2131298768;

  public static final int transition_layout_save = 2131298769;

  public static final int transition_position = 2131298770;

  public static final int transition_scene_layoutid_cache = 2131298771;

  public static final int transition_transform = 2131298772;

  public static final int transparentView = 2131298773;

  public static final int travel_type_img = 2131298774;

  public static final int travel_type_list = 2131298775;

  public static final int travel_type_name = 2131298776;

  public static final int travel_type_text = 2131298777;

  public static final int travel_type_wrapper = 2131298778;

  public static final int trend1 = 2131298779;

  public static final int trend2 = 2131298780;

  public static final int trend3 = 2131298781;

  public static final int triangle = 2131298782;

  public static final int triangleDown = 2131298783;

  public static final int triangleUp = 2131298784;

  public static final int tripBody = 2131298785;

  public static final int tripCheck = 2131298786;

  public static final int tripDistance = 2131298787;

  public static final int tripDuration = 2131298788;

  public static final int tripList = 2131298789;

  public static final int tripMeterViews = 2131298790;

  public static final int tripNo = 2131298791;

  public static final int tripOverView = 2131298792;

  public static final int tripStartProgress = 2131298793;

  public static final int trip_date = 2131298794;

  public static final int trip_desc = 2131298795;

  public static final int trip_details = 2131298796;

  public static final int trip_status = 2131298797;

  public static final int trip_type = 2131298798;

  public static final int tripsNo = 2131298799;

  public static final int tripsViewPager = 2131298800;

  public static final int ttlFulfilled = 2131298801;

  public static final int ttlRequested = 2131298802;

  public static final int tv1 = 2131298803;

  public static final int tvCancel = 2131298804;

  public static final int tvCategory = 2131298805;

  public static final int tvComment = 2131298806;

  public static final int tvContent = 2131298807;

  public static final int tvDateTime = 2131298808;

  public static final int tvDesig = 2131298809;

  public static final int tvDone = 2131298810;

  public static final int tvEnd = 2131298811;

  public static final int tvEndDate = 2131298812;

  public static final int tvEndTime = 2131298813;

  public static final int tvExtras = 2131298814;

  public static final int tvFirstHalf = 2131298815;

  public static final int tvFollow = 2131298816;

  public static final int tvFollowers = 2131298817;

  public static final int tvFollowersCount = 2131298818;

  public static final int tvFollowing = 2131298819;

  public static final int tvFollowingButton = 2131298820;

  public static final int tvFollowingCount = 2131298821;

  public static final int tvFromDate = 2131298822;

  public static final int tvInvite = 2131298823;

  public static final int tvItem = 2131298824;

  public static final int tvItem1 = 2131298825;

  public static final int tvItem2 = 2131298826;

  public static final int tvItem3 = 2131298827;

  public static final int tvLike = 2131298828;

  public static final int tvLoadMore = 2131298829;

  public static final int tvLoader = 2131298830;

  public static final int tvName = 2131298831;

  public static final int tvOne = 2131298832;

  public static final int tvOrgName = 2131298833;

  public static final int tvPast = 2131298834;

  public static final int tvPollQuestion = 2131298835;

  public static final int tvRejectHd = 2131298836;

  public static final int tvSecondHalf = 2131298837;

  public static final int tvSecondName = 2131298838;

  public static final int tvSelectedName = 2131298839;

  public static final int tvSettings = 2131298840;

  public static final int tvStartDate = 2131298841;

  public static final int tvThree = 2131298842;

  public static final int tvTicket = 2131298843;

  public static final int tvTime = 2131298844;

  public static final int tvTitle = 2131298845;

  public static final int tvTitle1 = 2131298846;

  public static final int tvToDate = 2131298847;

  public static final int tvTwo = 2131298848;

  public static final int tvUpcoming = 2131298849;

  public static final int tvZero = 2131298850;

  public static final int tv_action = 2131298851;

  public static final int tv_count = 2131298852;

  public static final int tv_date = 2131298853;

  public static final int tv_error_msg = 2131298854;

  public static final int tv_header = 2131298855;

  public static final int tv_name = 2131298856;

  public static final int tv_reject = 2131298857;

  public static final int tv_repeating_lbl = 2131298858;

  public static final int tv_view = 2131298859;

  public static final int two = 2131298860;

  public static final int two_user_layout = 2131298861;

  public static final int txtAppName = 2131298862;

  public static final int txtApplicantName = 2131298863;

  public static final int txtBalance = 2131298864;

  /**
   * txtDateCount, txtDateFrom and txtDateTo (2131298865 to 2131298867) are consecutive blank
   * finals. The static block assigns them on three adjacent lines, which places them between
   * txtBalance (2131298864) and txtDurtionHead (2131298868).
   */
  public static final int txtDateCount;

  public static final int txtDateFrom;

  public static final int txtDateTo;

  public static final int txtDurtionHead = 2131298868;

  public static final int txtFromSessionHead = 2131298869;

  public static final int txtFromdateHead = 2131298870;

  public static final int txtId = 2131298871;

  /**
   * txtName is a blank final set to 2131298872. txtName, txt_name (2131298932), tvName
   * (2131298831), tv_name (2131298856), etName (2131297040) and et_name (2131297050) are six
   * different numbers. None of them equals name or Name, so each spelling must be chosen
   * deliberately.
   */
  public static final int txtName;

  public static final int txtNoteHead = 2131298873;

  public static final int txtReasonHead = 2131298874;

  /**
   * txtSearchResult is assigned 2131298875 by the static block, between txtReasonHead (2131298874)
   * and txtStatus (2131298876). The order comes from the fourth character, where 'R' is below 'S',
   * and from the fifth, where 'e' is below 't'.
   */
  public static final int txtSearchResult;

  public static final int txtStatus = 2131298876;

  public static final int txtToSessionHead = 2131298877;

  public static final int txtTodateHead = 2131298878;

  public static final int txtTypeHead = 2131298879;

  public static final int txt_ToTime = 2131298880;

  public static final int txt_action = 2131298881;

  public static final int txt_amount = 2131298882;

  public static final int txt_applied_date = 2131298883;

  public static final int txt_channelName = 2131298884;

  public static final int txt_channelNameLbl = 2131298885;

  public static final int txt_cityState = 2131298886;

  public static final int txt_col1_name = 2131298887;

  public static final int txt_col2_name = 2131298888;

  public static final int txt_date = 2131298889;

  public static final int txt_dateOfLeave = 2131298890;

  /**
   * txt_day is a blank final that holds 2131298891. txt_dateOfLeave (2131298890) comes first
   * because at the sixth character 't' is below 'y'. txt_daysEvent (2131298892) follows as the
   * longer name that shares the prefix txt_day.
   */
  public static final int txt_day;

  public static final int txt_daysEvent = 2131298892;

  public static final int txt_daysToEvent = 2131298893;

  public static final int txt_daysToGo = 2131298894;

  public static final int txt_designation = 2131298895;

  public static final int txt_duration = 2131298896;

  public static final int txt_duration_day = 2131298897;

  public static final int txt_empty_result = 2131298898;

  public static final int txt_eventDuration = 2131298899;

  /**
   * txt_fromSession is set to 2131298900, three below txt_from_session (2131298903). Uppercase 'S'
   * sorts ahead of '_', and txt_fromTime (2131298901) and txt_from_date (2131298902) fall between
   * them. Only txt_fromSession is a blank final; txt_from_session is set inline.
   */
  public static final int txt_fromSession;

  public static final int txt_fromTime = 2131298901;

  public static final int txt_from_date = 2131298902;

  public static final int txt_from_session = 2131298903;

  public static final int txt_fullDay = 2131298904;

  public static final int txt_grp_name = 2131298905;

  /**
   * txt_hypen is a blank final assigned 2131298906, between txt_grp_name (2131298905) and txt_lbl
   * (2131298907). The order comes from 'g', 'h' and 'l' after the shared prefix txt_.
   */
  public static final int txt_hypen;

  public static final int txt_lbl = 2131298907;

  public static final int txt_lblAbout = 2131298908;

  public static final int txt_lblDescription = 2131298909;

  public static final int txt_lblPostIn = 2131298910;

  public static final int txt_lblTag = 2131298911;

  public static final int txt_lblType = 2131298912;

  public static final int txt_lbl_share = 2131298913;

  public static final int txt_lbleventName = 2131298914;

  public static final int txt_lblltd_Seats = 2131298915;

  public static final int txt_lblshareable = 2131298916;

  public static final int txt_lbltag = 2131298917;

  public static final int txt_lbltype = 2131298918;

  public static final int txt_lbltype_seats = 2131298919;

  public static final int txt_lblwhere = 2131298920;

  public static final int txt_leaveName = 2131298921;

  public static final int txt_leaveType = 2131298922;

  public static final int txt_leave_applied_time = 2131298923;

  public static final int txt_leave_date = 2131298924;

  public static final int txt_leave_name = 2131298925;

  public static final int txt_leave_status = 2131298926;

  public static final int txt_leave_taken = 2131298927;

  public static final int txt_leave_type = 2131298928;

  public static final int txt_location = 2131298929;

  public static final int txt_message = 2131298930;

  public static final int txt_month = 2131298931;

  public static final int txt_name = 2131298932;

  public static final int txt_no_of_days = 2131298933;

  public static final int txt_note = 2131298934;

  /**
   * txt_organization is set to 2131298935 by the static block. txt_note (2131298934) and
   * txt_progress (2131298936) surround it, ordered by 'n', 'o' and 'p' after txt_.
   */
  public static final int txt_organization;

  public static final int txt_progress = 2131298936;

  public static final int txt_reportees = 2131298937;

  public static final int txt_selectedDate = 2131298938;

  public static final int txt_semi_title = 2131298939;

  public static final int txt_status = 2131298940;

  public static final int txt_subname = 2131298941;

  public static final int txt_subtitle = 2131298942;

  public static final int txt_title = 2131298943;

  /**
   * txt_toSession is a blank final that holds 2131298944, one below txt_to_session (2131298945),
   * which is set inline. The same case-versus-underscore pairing appears with txt_fromSession and
   * txt_from_session. Here, though, no other name falls between the two.
   */
  public static final int txt_toSession;

  public static final int txt_to_session = 2131298945;

  public static final int txt_todate = 2131298946;

  public static final int txt_view_all = 2131298947;

  public static final int txt_view_all_holidays = 2131298948;

  public static final int txt_view_all_onleave = 2131298949;

  public static final int txt_yourEventStatus = 2131298950;

  public static final int txtlbl_To = 2131298951;

  public static final int txtlbl_when = 2131298952;

  public static final int typeIcon = 2131298953;

  public static final int typeView = 2131298954;

  public static final int type_textview = 2131298955;

  public static final int uh_rowitem1 = 2131298956;

  public static final int uh_rowitem2 = 2131298957;

  public static final int uh_rowitem3 = 2131298958;

  public static final int unFollowLayout = 2131298959;

  public static final int uniform = 2131298960;

  public static final int unlabeled = 2131298961;

  public static final int unread_count = 2131298962;

  public static final int unread_icon = 2131298963;

  public static final int up = 2131298964;

  public static final int updateBtn = 2131298965;

  public static final int updateCoverPic = 2131298966;

  public static final int update_picture = 2131298967;

  public static final int update_tags = 2131298968;

  public static final int update_textview = 2131298969;

  public static final int updown_imageView = 2131298970;

  public static final int upload = 2131298971;

  public static final int uploadSection = 2131298972;

  public static final int upload_progress = 2131298973;

  public static final int useLogo = 2131298974;

  public static final int user = 2131298975;

  public static final int user1 = 2131298976;

  public static final int user2 = 2131298977;

  public static final int user3 = 2131298978;

  public static final int user4 = 2131298979;

  public static final int userDesignation = 2131298980;

  public static final int userInboxFragment = 2131298981;

  public static final int userName = 2131298982;

  public static final int userNameTxtView = 2131298983;

  public static final int userNextBtn = 2131298984;

  public static final int userRole = 2131298985;

  public static final int userSec = 2131298986;

  public static final int userSection = 2131298987;

  public static final int user_designation = 2131298988;

  public static final int user_list = 2131298989;

  public static final int user_name = 2131298990;

  public static final int user_profile_pic = 2131298991;

  public static final int username = 2131298992;

  public static final int usersCheckList = 2131298993;

  public static final int usersGrid = 2131298994;

  public static final int usersList = 2131298995;

  public static final int usersListHolder = 2131298996;

  public static final int vLine = 2131298997;

  public static final int val = 2131298998;

  public static final int valLeft = 2131298999;

  public static final int valRight = 2131299000;

  /**
   * value is a blank final assigned 2131299001. valRight (2131299000) precedes it. value1 to
   * value3 (2131299002 to 2131299004) follow, because value is a prefix of each of them.
   */
  public static final int value;

  public static final int value1 = 2131299002;

  public static final int value2 = 2131299003;

  public static final int value3 = 2131299004;

  public static final int valueLayout = 2131299005;

  public static final int valueTxt = 2131299006;

  public static final int venue_textView = 2131299007;

  public static final int verticalDivider = 2131299008;

  public static final int video = 2131299009;

  public static final int videoHolder = 2131299010;

  public static final int videoLayout = 2131299011;

  public static final int videoLoaderProgress = 2131299012;

  /**
   * videoPlayer is set to 2131299013 in the static block, between videoLoaderProgress (2131299012)
   * and videoSection (2131299014). It is the last blank final before webloginSection.
   */
  public static final int videoPlayer;

  public static final int videoSection = 2131299014;

  public static final int videoStatus = 2131299015;

  public static final int video_frame = 2131299016;

  public static final int video_thumbnail = 2131299017;

  public static final int view = 2131299018;

  public static final int view1 = 2131299019;

  public static final int view10 = 2131299020;

  /**
   * view10a (2131299021) follows view10 (2131299020) because it extends that name. It comes before
   * view11 (2131299022) because at the sixth character '0' is below '1'. The letter suffix does
   * not move it past view11.
   */
  public static final int view10a = 2131299021;

  public static final int view11 = 2131299022;

  public static final int view12 = 2131299023;

  public static final int view13 = 2131299024;

  public static final int view14 = 2131299025;

  public static final int view15 = 2131299026;

  public static final int view2 = 2131299027;

  public static final int view3 = 2131299028;

  public static final int view4 = 2131299029;

  public static final int view5 = 2131299030;

  public static final int view6 = 2131299031;

  public static final int view7 = 2131299032;

  public static final int view8 = 2131299033;

  public static final int view9 = 2131299034;

  public static final int viewAll = 2131299035;

  public static final int viewBottom = 2131299036;

  public static final int viewDetails = 2131299037;

  public static final int viewLeft = 2131299038;

  public static final int viewLineSection = 2131299039;

  public static final int viewMoreBtn = 2131299040;

  public static final int viewPager = 2131299041;

  public static final int viewPager1 = 2131299042;

  public static final int viewPager2 = 2131299043;

  public static final int viewPager3 = 2131299044;

  public static final int viewSection = 2131299045;

  public static final int view_btn = 2131299046;

  public static final int view_header = 2131299047;

  public static final int view_image = 2131299048;

  public static final int view_offset_helper = 2131299049;

  public static final int view_pager = 2131299050;

  public static final int view_picture = 2131299051;

  public static final int viewpager = 2131299052;

  public static final int visible = 2131299053;

  public static final int voiceRecord = 2131299054;

  public static final int voteBtn = 2131299055;

  public static final int voteDetails = 2131299056;

  public static final int voteDetailsSection = 2131299057;

  public static final int wait_text = 2131299058;

  public static final int waitingListCount = 2131299059;

  public static final int waitlist = 2131299060;

  public static final int warningTxt = 2131299061;

  public static final int watcher = 2131299062;

  public static final int webLoginFragmentContainer = 2131299063;

  public static final int webLoginsLayout = 2131299064;

  /**
   * webloginSection is a blank final that holds 2131299065. webLoginsLayout (2131299064) sorts
   * before it because 'L' is below 'l'. webloginTv (2131299066) sorts after it because 'S' is
   * below 'T'.
   */
  public static final int webloginSection;

  public static final int webloginTv = 2131299066;

  public static final int week = 2131299067;

  public static final int weekCalanderSec = 2131299068;

  public static final int weekCalendar = 2131299069;

  public static final int weekday_gridview = 2131299070;

  public static final int whatsup = 2131299071;

  public static final int when_textView = 2131299072;

  public static final int when_textview = 2131299073;

  public static final int whereView = 2131299074;

  public static final int wide = 2131299075;

  public static final int width = 2131299076;

  public static final int wish_send_button = 2131299077;

  public static final int wish_sent_textView = 2131299078;

  public static final int wish_text_view = 2131299079;

  public static final int withText = 2131299080;

  public static final int workflowSection = 2131299081;

  public static final int workflow_Item1 = 2131299082;

  public static final int workflow_Item2 = 2131299083;

  public static final int workflow_Item3 = 2131299084;

  public static final int workflow_Item4 = 2131299085;

  public static final int workflow_Item5 = 2131299086;

  public static final int workflow_assign = 2131299087;

  public static final int workflow_assign_text = 2131299088;

  public static final int wrap = 2131299089;

  public static final int wrap_content = 2131299090;

  public static final int wrap_reverse = 2131299091;

  public static final int x = 2131299092;

  public static final int y = 2131299093;

  public static final int year = 2131299094;

  public static final int yesBtn = 2131299095;

  public static final int yourRankLayout = 2131299096;

  public static final int zoom = 2131299097;

  /**
   * The zxing_ names take the last twelve values, from zxing_back_button (2131299098) to
   * zxing_viewfinder_view (2131299109). All of them are compile-time constants.
   */
  public static final int zxing_back_button = 2131299098;

  public static final int zxing_barcode_scanner = 2131299099;

  public static final int zxing_barcode_surface = 2131299100;

  public static final int zxing_camera_error = 2131299101;

  public static final int zxing_decode = 2131299102;

  public static final int zxing_decode_failed = 2131299103;

  public static final int zxing_decode_succeeded = 2131299104;

  public static final int zxing_possible_result_points = 2131299105;

  public static final int zxing_preview_failed = 2131299106;

  public static final int zxing_prewiew_size_ready = 2131299107;

  public static final int zxing_status_view = 2131299108;

  /**
   * zxing_viewfinder_view holds the highest value in the class, 2131299109, which is ALT + 2853.
   * So the 2854 fields cover the range with one value each. The value is 16184538 below
   * Integer.MAX_VALUE (2147483647). Adding any two of these values as ints therefore overflows to
   * a negative number.
   */
  public static final int zxing_viewfinder_view = 2131299109;

  // Assigned here rather than inline, so these are not compile-time constants.
  static {
    // The static block runs once while ViewIds is initialized, in the order written. It stores one
    // literal into each of the 57 blank finals declared above, and it reads nothing and calls
    // nothing. The first read of one of these 57 fields from another class starts that
    // initialization if it has not run yet. Reading an inline constant such as ALT does not start
    // it, because javac writes that value directly into the reading class.
    aboutSection = 2131296272;
    // Each line here repeats, as a literal, the value that fills the gap left at the field's
    // declaration. addInfo gets 2131296358 because addImg and addItem, declared around it, hold
    // 2131296357 and 2131296359.
    addInfo = 2131296358;
    appsSection = 2131296415;
    bottomProgress = 2131296495;
    channelSection = 2131296604;
    dashboardSection = 2131296809;
    designation = 2131296884;
    emptyImage = 2131296983;
    empty_data_image = 2131296994;
    eventSection = 2131297073;
    exo_fullscreen_icon = 2131297093;
    // fab_addLeaveBalance and fab_applyLeave are assigned on consecutive lines with the
    // consecutive values 2131297118 and 2131297119. This matches their adjacent declarations
    // between fab and fab_btn.
    fab_addLeaveBalance = 2131297118;
    fab_applyLeave = 2131297119;
    fab_parent = 2131297123;
    feedbackSection = 2131297131;
    groupSection = 2131297289;
    helpSection = 2131297336;
    image = 2131297370;
    img_sound = 2131297438;
    info = 2131297448;
    loadingProgress = 2131297690;
    logout_textView = 2131297707;
    messageSection = 2131297770;
    // Each blank final must be assigned on exactly one line of this block. A second line assigning
    // name, such as another name = 2131297810, would not compile, because a final field may be
    // assigned only once.
    name = 2131297810;
    patch = 2131297945;
    pollsSection = 2131298018;
    profileSection = 2131298069;
    profile_img = 2131298073;
    // progressBar and progress_bar are assigned on adjacent lines, but their values, 2131298080
    // and 2131298090, are ten apart. The gap matches the nine inline progress names declared
    // between the two fields.
    progressBar = 2131298080;
    progress_bar = 2131298090;
    recyclerView = 2131298135;
    request_heading = 2131298192;
    rv_applied_leave = 2131298242;
    rv_leave_landing = 2131298248;
    rv_main = 2131298251;
    rv_memberlist = 2131298253;
    rv_memberstat = 2131298254;
    rv_new_members = 2131298256;
    rv_userOnLeave = 2131298264;
    socialSection = 2131298408;
    startNewTextView = 2131298435;
    swipe_layout_appliedleave = 2131298520;
    swipe_refresh_container = 2131298522;
    tool_bar = 2131298702;
    // These three lines give txtDateCount, txtDateFrom and txtDateTo the consecutive values
    // 2131298865 to 2131298867. Reordering the lines would not change any value, because each line
    // stores a fixed literal and none of them reads another field.
    txtDateCount = 2131298865;
    txtDateFrom = 2131298866;
    txtDateTo = 2131298867;
    txtName = 2131298872;
    txtSearchResult = 2131298875;
    txt_day = 2131298891;
    txt_fromSession = 2131298900;
    txt_hypen = 2131298906;
    txt_organization = 2131298935;
    txt_toSession = 2131298944;
    value = 2131299001;
    videoPlayer = 2131299013;
    // This is the last assignment. After it, all 57 blank finals hold their values and
    // initialization of ViewIds is complete, because this block is the last code in the class.
    webloginSection = 2131299065;
  }
}
