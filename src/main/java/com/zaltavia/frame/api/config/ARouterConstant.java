/*
 * Holds route path strings, one per public static final field, each a slash, a group segment, a
 * slash and a target name, for code elsewhere to share by field name. The class has no state, no
 * methods and no required call order. Each field is set from a string literal, so it is a
 * compile-time constant. Java copies that text into every class that reads the field when that
 * class is compiled. A changed value therefore reaches a caller only after the caller is rebuilt
 * as well.
 */
package com.zaltavia.frame.api.config;

/**
 * =====================================================================
 *
 * @file ARouterConstant.class
 * @class ARouterConstant
 * @des 对应每个模块右边的值应包括：
 * ACTIVITY_ 每个模块的Activity页面  FRAGMENT_ 每个模块的Fragment
 * 其余的在这里自己定义：常量都应该大写
 * =========================================================================
 */
public class ARouterConstant {
    /**
     * Paths in the zaltavia group. In "/zaltavia/MainActivity" the group segment is zaltavia and
     * the name is MainActivity. That name alone is not unique, since
     * "/moduleCoreJOKE/MainActivity" and "/moduleCoreBells/MainActivity" end the same way. Only
     * the whole string tells these targets apart.
     */
    public static final String ZALTAVIA_MAIN = "/zaltavia/MainActivity";
    public static final String ZALTAVIA_SPLASH = "/zaltavia/SplashActivity";
    public static final String ZALTAVIA_GUIDE = "/zaltavia/GuideNewActivity";
    public static final String ZALTAVIA_LUCENCY = "/zaltavia/LucencyActivity";
    /**
     * Activity paths in the moduleMine group. A lookup compares the value, not the field name, and
     * Java string equality is case-sensitive. For example, "/moduleMine/logoutActivity" would not
     * equal ACTIVITY_LOGOUT.
     */
    public static final String ACTIVITY_LOGOUT = "/moduleMine/LogoutActivity";
    public static final String ACTIVITY_MINESETTING = "/moduleMine/MineSettingActivity";
    public static final String ACTIVITY_EXCHANGECOIN = "/moduleMine/ExchangeCoinActivity";
    public static final String ACTIVITY_CREATEMENU = "/moduleMine/CreateMenuActivity";
    public static final String ACTIVITY_COLLECT = "/moduleMine/CollectActivity";
    public static final String ACTIVITY_WELFARE = "/moduleMine/WelfareActivity";
    public static final String ACTIVITY_SUGGESTION = "/moduleMine/SuggestionActivity";
    /**
     * ACTIVITY_WEBVIEW and ACTIVITY_WEBVIEW_NEW differ only by New in the last segment, so they
     * are two separate paths.
     */
    public static final String ACTIVITY_WEBVIEW = "/moduleMine/WebViewActivity";
    public static final String ACTIVITY_WEBVIEW_NEW = "/moduleMine/WebViewNewActivity";
    public static final String ACTIVITY_REAL_NAME = "/moduleMine/RealNameActivity";
    public static final String ACTIVITY_REAL_NAME_RESULT = "/moduleMine/RealNameResultActivity";
    public static final String ACTIVITY_INCOMINGDETAIL = "/moduleMine/IncomingDetailActivity";
    /**
     * This is the only field whose group segment is common. Its name starts with COMMON_ rather
     * than ACTIVITY_, even though the value ends in Activity.
     */
    public static final String COMMON_BASEWEBACTIVITY = "/common/BaseWebActivity";
    /**
     * Fragment paths that share the moduleMine group with the activities above, so the group
     * segment does not tell an activity path from a fragment path.
     */
    public static final String FRAGMENT_MINEFRAGMENT = "/moduleMine/MineFragment";
    public static final String FRAGMENT_MINEZBFRAGMENT = "/moduleMine/MineZbFragment";
    public static final String FRAGMENT_MINEZBONLYUSERFRAGMENT = "/moduleMine/MineZbOnlyUserFragment";
    public static final String FRAGMENT_MINENEWFRAGMENT = "/moduleMine/MineNewFragment";
    /**
     * The last segments main, main1 and main2 are lowercase and have no Activity or Fragment
     * suffix, and the fields use a LOGIN_ prefix. Neither the name nor the value shows what kind
     * of target these reach.
     */
    public static final String LOGIN_MAIN1 = "/moduleLogin/main1";
    public static final String LOGIN_MAIN2 = "/moduleLogin/main2";
    public static final String LOGIN_MAIN = "/moduleLogin/main";
    /**
     * The group is spelled moduleCarlendar and the names CarlendarHome, while the fields say
     * CALENDAR. Callers must use the field or copy the string exactly, because
     * "/moduleCalendar/CarlendarHomeFragment" is a different string.
     */
    public static final String FRAGMENT_CALENDAR_HOME = "/moduleCarlendar/CarlendarHomeFragment";
    public static final String ACTIVITY_CALENDAR_HOME = "/moduleCarlendar/CarlendarHomeActivity";
    public static final String ACTIVITY_ALMANACHOME = "/moduleCarlendar/AlmanacMainActivity";
    public static final String FRAGMENT_ALMANACHOME = "/moduleCarlendar/AlmanacHomeFragment";
    /**
     * Paths in the moduleCoreFindyr group, which mixes fragment and activity targets.
     */
    public static final String FRAGMENT_FINDYR_MAIN = "/moduleCoreFindyr/FindyrFragment";
    public static final String FRAGMENT_SEARCH_TOGETHER = "/moduleCoreFindyr/SearchTogetherFragment";
    public static final String ACTIVITY_SEARCH_TOGETHER = "/moduleCoreFindyr/SearchTogetherActivity";
    public static final String FRAGMENT_ZB_MAIN = "/moduleCoreFindyr/ZbMainFragment";
    public static final String FRAGMENT_ZB_MAIN_MARKET = "/moduleCoreFindyr/ZbMainMarketFragment";
    public static final String FRAGMENT_ONLY_ZB_MAIN = "/moduleCoreFindyr/ZbOnlyMainFragment";
    public static final String FRAGMENT_ONLY_ASO_MAIN = "/moduleCoreFindyr/AsoOnlyMainFragment";
    /**
     * The fragment's last segment starts with a lowercase l (lobbyFragment), while the activity's
     * starts with a capital L (LobbyActivity). The two values differ in more than their suffix.
     */
    public static final String FRAGMENT_LOBBY = "/moduleCoreFindyr/lobbyFragment";
    public static final String ACTIVITY_LOBBY = "/moduleCoreFindyr/LobbyActivity";
    public static final String ACTIVITY_AYL_DETAIL = "/moduleCoreFindyr/AylDetailActivity";
    public static final String FRAGMENT_FINDYR_COROWDSOURCING_MAIN = "/moduleCoreFindyr/FindyrCorowdsourcingFragment";
    /**
     * In LuckyBagActivity1, 2 and 3 the digit follows the word Activity, while ACTIVITY_LUCKYBAG
     * has no digit. All four are separate strings, and none is a prefix-free alias of another.
     */
    public static final String ACTIVITY_LUCKYBAG1 = "/moduleCoreFindyr/LuckyBagActivity1";
    public static final String ACTIVITY_LUCKYBAG2 = "/moduleCoreFindyr/LuckyBagActivity2";
    public static final String ACTIVITY_LUCKYBAG3 = "/moduleCoreFindyr/LuckyBagActivity3";
    public static final String ACTIVITY_LUCKYBAG = "/moduleCoreFindyr/LuckyBagActivity";
    /**
     * Task activity paths. ACTIVITY_SEARCH_TASK2 puts its digit inside the name, giving
     * SearchTask2Activity rather than SearchTaskActivity2.
     */
    public static final String ACTIVITY_DEMO_TASK = "/moduleCoreFindyr/DemoTaskActivity";
    public static final String ACTIVITY_SEARCH_TASK = "/moduleCoreFindyr/SearchTaskActivity";
    public static final String ACTIVITY_SEARCH_TASK2 = "/moduleCoreFindyr/SearchTask2Activity";
    public static final String ACTIVITY_ZQL_TASK = "/moduleCoreFindyr/ZqlTaskActivity";
    public static final String ACTIVITY_LEAGUE_TASK = "/moduleCoreFindyr/LeagueTaskActivity";
    public static final String ACTIVITY_GDT_FAST_AWARD = "/moduleCoreFindyr/GdtFastAwardActivity";
    public static final String ACTIVITY_FINDYR_MAIN = "/moduleCoreFindyr/FindyrMainActivity";
    /**
     * Paths in the moduleCoreVideo group: a detail activity and fragment pair, plus a list
     * activity.
     */
    public static final String ACTIVITY_VIDEODETAILS = "/moduleCoreVideo/VideoDetailsActivity";
    public static final String FRAGMENT_VIDEODETAILS = "/moduleCoreVideo/VideoDetailsFragment";
    public static final String ACTIVITY_VIDEOMAINLISTACTIVITY = "/moduleCoreVideo/VideoMainListActivity";
    /**
     * The group segment is moduleCoreJOKE with JOKE in capitals, and the values must keep that
     * case to match. HomeFragment and MainActivity recur in other groups, so only the group
     * segment separates these.
     */
    public static final String FRAGMENT_JOKE_MAIN = "/moduleCoreJOKE/HomeFragment";
    public static final String ACTIVITY_JOKE_MAIN = "/moduleCoreJOKE/MainActivity";
    public static final String ACTIVITY_SKIN_JOKE = "/moduleCoreJOKE/SkinJokeActivity";
    /**
     * The two paths in the moduleBible group: one activity and one fragment.
     */
    public static final String ACTIVITY_BIBLE = "/moduleBible/BibleMainActivity";
    public static final String FRAGMENT_BIBLE = "/moduleBible/BibleFragment";
    /**
     * Paths in the moduleCaipu group, set out as activity and fragment pairs for the home and
     * classify targets.
     */
    public static final String ACTIVITY_CAIPU_HOME = "/moduleCaipu/HomeActivity";
    public static final String FRAGMENT_CAIPU_HOME = "/moduleCaipu/HomeFragment";
    public static final String ACTIVITY_CAIPU_CLASSIFY = "/moduleCaipu/ClassifyActivity";
    public static final String FRAGMENT_CAIPU_CLASSIFY = "/moduleCaipu/ClassifyFragment";
    /**
     * Although the field carries the CAIPU name, its value lies in the moduleHome group. Code that
     * sorts paths by their first segment will see it apart from the moduleCaipu entries.
     */
    public static final String ACTIVITY_CAIPU_SEARCH = "/moduleHome/SearchActivity";
    public static final String ACTIVITY_CAIPU_MENUDETAILS = "/moduleCaipu/MenuDetailsActivity";
    /**
     * Paths in the moduleGameTask group. ACTIVITY_GAME_TASK points to TaskActivity and
     * ACTIVITY_GAME_TASK_NEW to TaskGameActivity, so the NEW suffix maps to a different word
     * order, not an appended word.
     */
    public static final String FRAGMENT_GAME_TASK = "/moduleGameTask/TaskFragment";
    public static final String ACTIVITY_GAME_MY_TASK = "/moduleGameTask/TaskGameMyActivity";
    public static final String ACTIVITY_GAME_TASK = "/moduleGameTask/TaskActivity";
    public static final String ACTIVITY_GAME_TASK_LB = "/moduleGameTask/LbGameActivity";
    public static final String ACTIVITY_GAME_TASK_ZB = "/moduleGameTask/ZbWebViewActivity";
    public static final String ACTIVITY_GAME_TASK_NEW = "/moduleGameTask/TaskGameActivity";
    public static final String ACTIVITY_GAME_TASK_SYHZ = "/moduleGameTask/SYHZWebViewActivity";
    /**
     * Paths in the moduleWallpaper group. FRAGMENT_WALLPAPER2_HOME_FRAGMENT keeps the digit inside
     * the name, as Wallpaper2HomeFragment.
     */
    public static final String FRAGMENT_WALLPAPERFRAGMENT = "/moduleWallpaper/WallpaperFragment";
    public static final String ACTIVITY_WALLPAPERDETAILACTIVITY = "/moduleWallpaper/WallpaperDetailActivity";
    public static final String FRAGMENT_WALLPAPER2_HOME_FRAGMENT = "/moduleWallpaper/Wallpaper2HomeFragment";
    /**
     * Paths in the moduleInvitation group. The numbered web fragments come in pairs (Message1 and
     * Message2, Mine1 and Mine2), each pair being two distinct strings.
     */
    public static final String FRAGMENT_WEBCIRCLE = "/moduleInvitation/WebCircleFragment";
    public static final String FRAGMENT_WEBMESSAGE1 = "/moduleInvitation/WebMessage1Fragment";
    public static final String FRAGMENT_WEBMESSAGE2 = "/moduleInvitation/WebMessage2Fragment";
    public static final String FRAGMENT_WEBARTICLE = "/moduleInvitation/WebArticleFragment";
    public static final String FRAGMENT_WEBMINE1 = "/moduleInvitation/WebMine1Fragment";
    public static final String FRAGMENT_WEBMINE2 = "/moduleInvitation/WebMine2Fragment";
    public static final String ACTIVITY_INVITATION = "/moduleInvitation/InvitationActivity";
    public static final String ACTIVITY_INVITATION_NEW = "/moduleInvitation/InvitationNewActivity";
    /**
     * ACTIVITY_ZB_PUBLISH belongs to the moduleInvitation group, not to any group named after Zb.
     */
    public static final String ACTIVITY_ZB_PUBLISH = "/moduleInvitation/ZbPublishActivity";
    public static final String FRAGMENT_INVITATION_NEW = "/moduleInvitation/InvitationNewFragment";
    /**
     * The group segment repeats the word Module, as moduleModuleBox, and values must keep that
     * exact spelling.
     */
    public static final String FRAGMENT_BOX_HOME = "/moduleModuleBox/BoxHomeFragment";
    public static final String ACTIVITY_BOX_HOME = "/moduleModuleBox/BoxMainActivity";
    /**
     * The group segment moduleCoreE_Commerce contains an underscore, and each name below repeats
     * E_Commerce before its own part.
     */
    public static final String ACTIVITY_E_COMMERCE = "/moduleCoreE_Commerce/E_CommerceMainActivity";
    public static final String ACTIVITY_E_COMMERCECLASSFY = "/moduleCoreE_Commerce/E_CommerceClassfyActivity";
    public static final String ACTIVITY_E_COMMERCESEARCH = "/moduleCoreE_Commerce/E_CommerceSearchActivity";
    public static final String ACTIVITY_E_COMMERCEDETAILS = "/moduleCoreE_Commerce/E_CommerceDetailsActivity";
    public static final String ACTIVITY_E_COMMERCEWEB = "/moduleCoreE_Commerce/E_CommerceWebActivity";
    public static final String ACTIVITY_E_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_CommerceEventPrefectureActivity";
    /**
     * The last segment is spelled E_CommerceMyCoolect and has to be used as written.
     */
    public static final String ACTIVITY_E_COMMERCEMYCOOLECT = "/moduleCoreE_Commerce/E_CommerceMyCoolectActivity";
    public static final String ACTIVITY_E_COMMERCEMYORDER = "/moduleCoreE_Commerce/E_CommerceMyOrderActivity";
    public static final String FRAGMENT_E_COMMERCE = "/moduleCoreE_Commerce/E_CommerceFragment";
    public static final String FRAGMENT_E_COMMERCECLASSFY = "/moduleCoreE_Commerce/E_CommerceClassfyFragment";
    public static final String FRAGMENT_E_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_CommerceEventPrefectureFragment";
    public static final String FRAGMENT_E_MINE = "/moduleCoreE_Commerce/E_CommerceMineFragment";
    /**
     * The _1_ entries sit in the same moduleCoreE_Commerce group as the ones above. They differ
     * only by the _1_ inside the name, so E_Commerce_1_SearchActivity and E_CommerceSearchActivity
     * are two targets.
     */
    public static final String ACTIVITY_E_COMMERCE_1_MAIN = "/moduleCoreE_Commerce/E_Commerce_1_MainActivity";
    public static final String ACTIVITY_E_1_SKIN = "/moduleCoreE_Commerce/E_Commerce_1_SkinActivity";
    public static final String FRAGMENT_E_COMMERCE_1_MAIN = "/moduleCoreE_Commerce/E_Commerce_1_MainFragment";
    public static final String FRAGMENT_E_COMMERCE_1_INFANT = "/moduleCoreE_Commerce/E_Commerce_1_InfantFragment";
    public static final String FRAGMENT_E_COMMERCE_1_MINE = "/moduleCoreE_Commerce/E_Commerce_1_MineFragment";
    public static final String ACTIVITY_E_1_E_INFANT = "/moduleCoreE_Commerce/E_Commerce_1_InfantActivity";
    public static final String ACTIVITY_E_1_COMMERCESEARCH = "/moduleCoreE_Commerce/E_Commerce_1_SearchActivity";
    public static final String ACTIVITY_E_1_MINE = "/moduleCoreE_Commerce/E_Commerce_1_MineActivity";
    public static final String ACTIVITY_E_1_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureActivity";
    public static final String FRAGMENT_E_COMMERCE_1_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureFragment";
    /**
     * The group segment Modulecore_Micro_Mall starts with a capital M, unlike the lowercase module
     * groups, and string matching keeps that difference.
     */
    public static final String ACTIVITY_MICRO_MALL_HOMEACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_HomeActivity";
    public static final String FRAGMENT_MICRO_MALL_HOMEFRAGMENT = "/Modulecore_Micro_Mall/Micro_Mall_HomeFragment";
    public static final String ACTIVITY_MICRO_MALL_SEARCHACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_SearchActivity";
    /**
     * This field has no ACTIVITY_ prefix, and its value is spelled Micro_Mall_Deails_1_Activity.
     * It is a separate string from ACTIVITY_MICRO_MALL_DETAILSACTIVITY on the next field.
     */
    public static final String MICRO_MALL_DEAILS_1_ACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_Deails_1_Activity";
    public static final String ACTIVITY_MICRO_MALL_DETAILSACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_DetailsActivity";
    public static final String ACTIVITY_MICRO_MALL_BUSINESSDISTRICTACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_BusinessDistrictActivity";
    public static final String ACTIVITY_MICRO_MALL_MINEACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_MineActivity";
    public static final String FRAGMENT_MICRO_MALL_MINEFRAGMENT = "/Modulecore_Micro_Mall/Micro_Mall_MineFragment";
    /**
     * These last segments drop the Micro_Mall_ prefix that the other names in this group carry.
     */
    public static final String ACTIVITY_MICRO_MALL_BUSINESSCARDACTIVITY = "/Modulecore_Micro_Mall/BusinessCardActivity";
    public static final String FRAGMENT_MICRO_MALL_BUSINESSCARDFRAGMENT = "/Modulecore_Micro_Mall/BusinessCardFragment";
    public static final String ACTIVITY_MICRO_MALL_ENTERACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_EnterActivity";
    public static final String ACTIVITY_MICRO_MALL_AGREEMENTACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_AgreementActivity";
    public static final String FRAGMENT_MICRO_MALL_ENTERFRAGMENT = "/Modulecore_Micro_Mall/Micro_Mall_EnterFragment";
    /**
     * Paths in the Modulecore_Part_Time group, which shares the capitalised Modulecore start.
     * ACTIVITY_PART_TIME_Q_A_DETAILSACTIVITY and the Details2 variant are two distinct targets.
     */
    public static final String ACTIVITY_PART_TIME_HOMEMAINACTIVITY = "/Modulecore_Part_Time/Part_Time_HomeMainActivity";
    public static final String FRAGMENT_PART_TIME_HOMEMAINFRAGMENT = "/Modulecore_Part_Time/Part_Time_HomeMainFragment";
    public static final String ACTIVITY_PART_TIME_AVOCATIONDETAILSACTIVITY = "/Modulecore_Part_Time/Part_Time_AvocationDetailsActivity";
    public static final String ACTIVITY_PART_TIME_AVOCATIONACTIVITY = "/Modulecore_Part_Time/Part_Time_AvocationActivity";
    public static final String FRAGMENT_PART_TIME_AVOCATIONFRAGMENT = "/Modulecore_Part_Time/Part_Time_AvocationFragment";
    public static final String ACTIVITY_PART_TIME_Q_A_DETAILSACTIVITY = "/Modulecore_Part_Time/Part_Time_Q_A_DetailsActivity";
    public static final String ACTIVITY_PART_TIME_Q_A_DETAILS2ACTIVITY = "/Modulecore_Part_Time/Part_Time_Q_A_Details2Activity";
    public static final String ACTIVITY_PART_TIME_MINEACTIVITY = "/Modulecore_Part_Time/Part_Time_MineActivity";
    public static final String FRAGMENT_PART_TIME_MINEFRAGMENT = "/Modulecore_Part_Time/Part_Time_MineFragment";
    public static final String ACTIVITY_PART_TIME_HOMEIDEADETAILSACTIVITY = "/Modulecore_Part_Time/Part_Time_HomeIdeaDetailsActivity";
    public static final String ACTIVITY_PART_TIME_PRIVATELETTERACTIVITY = "/Modulecore_Part_Time/Part_Time_PrivateLetterActivity";
    public static final String FRAGMENT_PART_TIME_AVOCATIONPRIVATELETTERFRAGMENT = "/Modulecore_Part_Time/Part_Time_AvocationPrivateLetterFragment";
    public static final String ACTIVITY_PART_TIME_PUBLISH_BLOGACTIVITY = "/Modulecore_Part_Time/Part_Time_Publish_BlogActivity";
    /**
     * Paths in the moduleCore_Pet group. Most names start with Pet_, but PetClassroom and
     * PetDetails do not have the underscore.
     */
    public static final String FRAGMENT_PET_HOME = "/moduleCore_Pet/Pet_HomeFragment";
    public static final String ACTIVITY_PET_HOME = "/moduleCore_Pet/Pet_HomeActivity";
    public static final String ACTIVITY_PET_STORE = "/moduleCore_Pet/Pet_StoreActivity";
    public static final String ACTIVITY_PET_STOREDETAILS = "/moduleCore_Pet/Pet_StoreDetailsActivity";
    public static final String ACTIVITY_PET_MYORDER = "/moduleCore_Pet/Pet_MyOrderActivity";
    public static final String FRAGMENT_PET_MINE = "/moduleCore_Pet/Pet_MineFragment";
    public static final String ACTIVITY_PET_MINE = "/moduleCore_Pet/Pet_MineActivity";
    public static final String ACTIVITY_PET_ILLUSTRATEDHANDBOOK = "/moduleCore_Pet/Pet_IllustratedHandbookActivity";
    public static final String FRAGMENT_PET_WALLPAPER = "/moduleCore_Pet/Pet_WallpaperFragment";
    public static final String ACTIVITY_PET_WALLPAPER = "/moduleCore_Pet/Pet_WallpaperActivity";
    public static final String FRAGMENT_PET_STORE = "/moduleCore_Pet/Pet_StoreFragment";
    public static final String FRAGMENT_PETCLASSROOM = "/moduleCore_Pet/PetClassroomFragment";
    public static final String ACTIVITY_PETCLASSROOM = "/moduleCore_Pet/PetClassroomActivity";
    /**
     * The last segment Pet_AddPet ends in neither Activity nor Fragment, although the field is
     * named ACTIVITY_PET_ADDPET.
     */
    public static final String ACTIVITY_PET_ADDPET = "/moduleCore_Pet/Pet_AddPet";
    public static final String ACTIVITY_PETDETAILS = "/moduleCore_Pet/PetDetailsActivity";
    /**
     * The field begins with ACTIVITYE_, and its value belongs to the moduleCoreE_Commerce group
     * even though the field sits among the pet entries.
     */
    public static final String ACTIVITYE_COMMERCE_1_DETAILS = "/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity";
    /**
     * The two paths in the moduleWithdraw group.
     */
    public static final String ACTIVITY_RESTARTLOGIN = "/moduleWithdraw/RestartLoginActivity";
    public static final String ACTIVITY_WITHDRAW = "/moduleWithdraw/WithdrawActivity";
    /**
     * Paths in the moduleSleep group, paired so that each of main, article and picture has both an
     * activity path and a fragment path.
     */
    public static final String ACTIVITY_SLEEP_MAIN = "/moduleSleep/SleepMainActivity";
    public static final String FRAGMENT_SLEEP_MAIN = "/moduleSleep/SleepMainFragment";
    public static final String ACTIVITY_SLEEP_ARTICLE = "/moduleSleep/SleepArticleActivity";
    public static final String FRAGMENT_SLEEP_ARTICLE = "/moduleSleep/SleepArticleFragment";
    public static final String ACTIVITY_SLEEP_PICTURE = "/moduleSleep/SleepPictureActivity";
    public static final String FRAGMENT_SLEEP_PICTURE = "/moduleSleep/SleepPictureFragment";
    /**
     * This path joins the moduleGameTask group declared higher up; where a field is declared does
     * not change its group.
     */
    public static final String ACTIVITY_MORE_GAME = "/moduleGameTask/MoreGameActivity";
    /**
     * Each game group from here on pairs a Fragment path with a MainActivity path.
     */
    public static final String FRAGMENT_EARN_HEALTH = "/moduleGameEarnHealth/EarnHealthFragment";
    public static final String ACTIVITY_EARN_HEALTH = "/moduleGameEarnHealth/EarnHealthMainActivity";
    public static final String FRAGMENT_TURNTABLE = "/moduleGameTurntable/TurntableFragment";
    public static final String ACTIVITY_TURNTABLE = "/moduleGameTurntable/TurntableMainActivity";
    /**
     * Market fragment paths placed in the moduleMine group. The 2 sits before Fragment, as
     * MainMarket2Fragment.
     */
    public static final String FRAGMENT_MAINMARKETFRAGMENT = "/moduleMine/MainMarketFragment";
    public static final String FRAGMENT_MAINMARKET2FRAGMENT = "/moduleMine/MainMarket2Fragment";
    public static final String FRAGMENT_MINEMARKETFRAGMENT = "/moduleMine/MineMarketFragment";
    public static final String FRAGMENT_MINEMARKET2FRAGMENT = "/moduleMine/MineMarket2Fragment";
    /**
     * The gameDebris group and, further on, gameCard start with game rather than module.
     */
    public static final String ACTIVITY_DEBRIS = "/gameDebris/DebrisActivity";
    public static final String FRAGMENT_GGL = "/moduleGameGgl/GglFragment";
    /**
     * The activity name is capitalised as GGLMainActivity, while the fragment is GglFragment, so
     * the case of the value differs between the pair.
     */
    public static final String ACTIVITY_GGL = "/moduleGameGgl/GGLMainActivity";
    public static final String FRAGMENT_GUESSIDIOM = "/moduleGameGuessIdiom/GuessIdiomFragment";
    public static final String ACTIVITY_GUESSIDIOM = "/moduleGameGuessIdiom/GuessIdiomMainActivity";
    /**
     * The last segment starts with a lowercase i (idiomInterpretationActivity), and matching
     * depends on that case.
     */
    public static final String ACTIVITY_IDIOM_INTERPRETATION = "/moduleGameGuessIdiom/idiomInterpretationActivity";
    public static final String ACTIVITY_CARD = "/gameCard/CardActivity";
    /**
     * Paths in the moduleGameTaskCenter group. The fragment digits follow Fragment, as
     * TaskCenterFragment2 to TaskCenterFragment4, and TaskCenterFragment itself has no digit.
     */
    public static final String ACTIVITY_TASK_CENTER = "/moduleGameTaskCenter/TaskCenterActivity";
    public static final String FRAGMENT_TASK_CENTER = "/moduleGameTaskCenter/TaskCenterFragment";
    public static final String FRAGMENT_TASK_CENTER2 = "/moduleGameTaskCenter/TaskCenterFragment2";
    public static final String FRAGMENT_TASK_CENTER3 = "/moduleGameTaskCenter/TaskCenterFragment3";
    public static final String FRAGMENT_TASK_CENTER4 = "/moduleGameTaskCenter/TaskCenterFragment4";
    /**
     * Paths in the moduleCoreBells group, covering a main activity, a home fragment, a second main
     * and rank fragment set, and classify, home and detail targets.
     */
    public static final String ACTIVITY_BELLS_MAIN = "/moduleCoreBells/MainActivity";
    public static final String FRAGMENT_BELLS_MAIN = "/moduleCoreBells/HomeFragment";
    public static final String FRAGMENT_BELLS2_MAIN = "/moduleCoreBells/Bells2MainFragment";
    public static final String FRAGMENT_BELLS2_RANK = "/moduleCoreBells/Bells2RankFragment";
    /**
     * Although the field name ends in ACTIVITY, the value points to BellsClassifyFragment. The
     * activity on the next field is spelled BellsClassfyActivity, without the i.
     */
    public static final String FRAGMENT_BELLS_BELLSCLASSFYACTIVITY = "/moduleCoreBells/BellsClassifyFragment";
    public static final String ACTIVITY_BELLS_BELLSCLASSFYACTIVITY = "/moduleCoreBells/BellsClassfyActivity";
    public static final String ACTIVITY_BELLS_BELLSHOMEMAIN1ACTIVITY = "/moduleCoreBells/BellsHomeMain1Activity";
    public static final String FRAGMENT_BELLS_BELLSHOMEMAIN1ACTIVITY = "/moduleCoreBells/BellsHomeMain1Fragment";
    public static final String ACTIVITY_BELLS_BELLSHOMEFMMAINACTIVITY = "/moduleCoreBells/BellsHomeFMMainActivity";
    public static final String FRAGMENT_BELLS_BELLSHOMEFMMAINACTIVITY = "/moduleCoreBells/BellsHomeFMMainFragment";
    public static final String ACTIVITY_BELLS_BELLSDETAILACTIVITY = "/moduleCoreBells/BellsDetailActivity";
    /**
     * The moduleManClothes group has only fragment paths here; no field points to an activity in
     * it.
     */
    public static final String FRAGMENT_MANCLOTHES_CLASSIFY = "/moduleManClothes/ManClothesClassifyFragment";
    public static final String FRAGMENT_MANCLOTHES_COUNSELOR = "/moduleManClothes/ManClothesCounselorFragment";
    public static final String FRAGMENT_MANCLOTHES_MINE = "/moduleManClothes/ManClothesMineFragment";
    public static final String FRAGMENT_MANCLOTHES_STORE = "/moduleManClothes/ManClothesStoreFragment";
    public static final String FRAGMENT_MANCLOTHES_MAIN = "/moduleManClothes/ManClothesMainFragment";
    /**
     * The two paths in the moduleNews group: one home fragment and one main activity.
     */
    public static final String FRAGMENT_NEWSHOMEFRAGMENT = "/moduleNews/NewsHomeFragment";
    public static final String ACTIVITY_NEWSMAINACTIVITY = "/moduleNews/NewsMainActivity";
    /**
     * Numbered skin fragment paths in moduleMine. These last segments have no Fragment suffix, so
     * the value alone does not show they are fragments.
     */
    public static final String FRAGMENT_SKINHOMEPAGE1 = "/moduleMine/SkinHomePage1";
    public static final String FRAGMENT_SKINHOMEPAGE2 = "/moduleMine/SkinHomePage2";
    public static final String FRAGMENT_SKINHOMEPAGE3 = "/moduleMine/SkinHomePage3";
    public static final String FRAGMENT_SKINHOMEPAGE4 = "/moduleMine/SkinHomePage4";
    public static final String FRAGMENT_SKINHOMEPAGE5 = "/moduleMine/SkinHomePage5";
    public static final String FRAGMENT_SKINHOMEPAGE6 = "/moduleMine/SkinHomePage6";
    public static final String FRAGMENT_SKINHOMEPAGE7 = "/moduleMine/SkinHomePage7";
    public static final String FRAGMENT_SKINEARNWAY1 = "/moduleMine/SkinEarnWay1";
    /**
     * The value's last segment is SkinSignWay2, not SkinEarnWay2. Any lookup through this field
     * compares against that string.
     */
    public static final String FRAGMENT_SKINEARNWAY2 = "/moduleMine/SkinSignWay2";
    public static final String FRAGMENT_SKINSIGN1 = "/moduleMine/SkinSign1";
    public static final String FRAGMENT_SKINSIGN2 = "/moduleMine/SkinSign2";
    public static final String FRAGMENT_SKINSIGN3 = "/moduleMine/SkinSign3";
    public static final String FRAGMENT_SKINSIGN4 = "/moduleMine/SkinSign4";
    public static final String FRAGMENT_SKINRANK1 = "/moduleMine/SkinRank1";
    public static final String FRAGMENT_SKINRANK2 = "/moduleMine/SkinRank2";
    public static final String FRAGMENT_SKINRANK3 = "/moduleMine/SkinRank3";
    public static final String FRAGMENT_SKININVITATION1 = "/moduleMine/SkinInvitation1";
    public static final String FRAGMENT_SKININVITATION2 = "/moduleMine/SkinInvitation2";
    public static final String FRAGMENT_SKININVITATION3 = "/moduleMine/SkinInvitation3";
    public static final String FRAGMENT_SKININVITATION4 = "/moduleMine/SkinInvitation4";
    /**
     * Skin activity paths in moduleMine. The numbered activities put the digit before Activity, as
     * SkinRank1Activity, while the fragment paths above end in the digit.
     */
    public static final String ACTIVITY_SKIN_WALK_EARN = "/moduleMine/SkinWalkEarnActivity";
    public static final String ACTIVITY_SKIN_RANK1 = "/moduleMine/SkinRank1Activity";
    public static final String ACTIVITY_SKIN_RANK2 = "/moduleMine/SkinRank2Activity";
    public static final String ACTIVITY_SKIN_RANK3 = "/moduleMine/SkinRank3Activity";
    public static final String ACTIVITY_SKIN_SIGN1 = "/moduleMine/SkinSign1Activity";
    public static final String ACTIVITY_SKIN_SIGN2 = "/moduleMine/SkinSign2Activity";
    public static final String ACTIVITY_SKIN_SIGN3 = "/moduleMine/SkinSign3Activity";
    /**
     * This holds its own string, apart from ACTIVITY_SKIN_SIGN3. It leads to the target
     * registered at "/moduleMine/SkinSign4Activity".
     */
    public static final String ACTIVITY_SKIN_SIGN4 = "/moduleMine/SkinSign4Activity";
    /**
     * The rest of the numbered skin activities. The earn-way entries keep an EarnWay segment here,
     * as SkinEarnWay1Activity and SkinEarnWay2Activity.
     */
    public static final String ACTIVITY_SKIN_ANSWER = "/moduleMine/SkinAnswerActivity";
    public static final String ACTIVITY_SKIN_INVITATION1 = "/moduleMine/SkinInvitation1Activity";
    public static final String ACTIVITY_SKIN_INVITATION2 = "/moduleMine/SkinInvitation2Activity";
    public static final String ACTIVITY_SKIN_INVITATION3 = "/moduleMine/SkinInvitation3Activity";
    public static final String ACTIVITY_SKIN_INVITATION4 = "/moduleMine/SkinInvitation4Activity";
    public static final String ACTIVITY_SKIN_EARN_WAY1 = "/moduleMine/SkinEarnWay1Activity";
    public static final String ACTIVITY_SKIN_EARN_WAY2 = "/moduleMine/SkinEarnWay2Activity";
    /**
     * Numbered MineFragment paths, declared out of numeric order. Each suffix such as 97 or 2 is
     * part of a distinct string, not an index into a list.
     */
    public static final String FRAGMENT_MINEFRAGMENT97 = "/moduleMine/MineFragment97";
    public static final String FRAGMENT_MINEFRAGMENT2 = "/moduleMine/MineFragment2";
    public static final String FRAGMENT_MINEFRAGMENT94 = "/moduleMine/MineFragment94";
    public static final String FRAGMENT_MINEFRAGMENT95 = "/moduleMine/MineFragment95";
    public static final String FRAGMENT_MINEFRAGMENT96 = "/moduleMine/MineFragment96";
    /**
     * Zb-related paths in the moduleMine group. The fields near the end keep the same /group/Name
     * form as every other value in the class.
     */
    public static final String ACTIVITY_MINE_ZB_STORE = "/moduleMine/MineZbStoreNewActivity";
    public static final String FRAGMENT_MINEFRAGMENT6 = "/moduleMine/MineFragment6";
    public static final String FRAGMENT_MINEFRAGMENT7 = "/moduleMine/MineFragment7";
    public static final String FRAGMENT_MINEFRAGMENT5 = "/moduleMine/MineFragment5";
    public static final String ACTIVITY_MINE_ZB_BUY_REFRESH_COMBO = "/moduleMine/ZbBuyRefreshComboActivity";
    public static final String ACTIVITY_ZBPAY_BALANCE = "/moduleMine/ZbPayBalanceActivity";
    public static final String ACTIVITY_ZBPAY_DEPOSIT = "/moduleMine/ZbPayDepositActivity";
}
