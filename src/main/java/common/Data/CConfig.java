package common.Data;

/**
 * Every field here is a static final constant, so its value is compiled into each caller; changing
 * a literal needs those callers rebuilt. A key whose literal changes also stops matching anything
 * already stored under the old string.
 */
public class CConfig {
    public static final String PREFS_NAME = "tstock3";
    //시스템
    public static final class SYSTEM {
        public static final String USE_FIRST = "_use_first";
        public static final String USE_WAKE_ON = "_use_wake_on";
        public static final String APP_VERSION_CODE = "_app_version_code";
        public static final String APP_VERSION_NAME = "_app_version_name";
    }
    //로그인
    public final class LOGIN {
        /**
         * LOGIN is an inner (non-static) class, unlike SYSTEM and PUSH. Before Java 16 it may only
         * hold static fields that are compile-time constants, so a computed static value here
         * would not compile. Fields are still reached as CConfig.LOGIN.X with no instance.
         */
        public static final String LOGIN_USER_GRADE = "_login_user_grade";
        public static final String LOGIN_AUTH_TYPE = "_login_auth_type";
        public static final String LOGIN_AUTH_KEY = "_login_auth_key";
        public static final String LOGIN_GOOGLE_ID = "_login_google_id";
        public static final String LOGIN_ID_SAVE = "_login_pref_id_save";
        public static final String LOGIN_PW_SAVE = "_login_pref_pw_save";
        public static final String LOGIN_ID = "_login_pref_id";
        public static final String LOGIN_FIRST = "_login_first";
        public static final String LOGOUT_TIMER = "_login_pref_logout_timer";
    }
    //단말정보
    public final class DEVICE_INFO {
        public static final String LOG_ANDROID_USE = "_log_android_use";
        public static final String LOG_TSTOCK_USE = "_log_tstock_use";
        public static final String MAC_ADDRESS = "_mac_address"; // 실제 사용 MAC 주소
        public static final String ONLY_MAC_ADDRESS = "_only_mac_address";  // 실제 Mac 주소
        public static final String LAND_MODE = "_land_mode";
        public static final String LINE1_NUMBER = "_line1_number";
        public static final String USER_PHONE_NUMBER = "_user_phone_number";
    }
    //업그레이드
    public final class UPGRADE {
        /**
         * PRESENT_DATE also exists in NOTICE and BRIEFING with different strings, so always
         * qualify it with the class name.
         */
        public static final String PRESENT_DATE = "_upgrade_present_date";
    }
    //메인공지사항
    public final class NOTICE {
        public static final String PRESENT_DATE = "_notice_present_date";
    }
    //주식브리핑
    public final class BRIEFING {
        public static final String PRESENT_DATE = "_briefing_present_date";
    }
    //관심픙목시세정보 공용 환경바 정보
    public final class INTEREST {
        public static final String FIELD_NAME = "_interest_field_name";
        public static final String FIELD_VALID = "_interest_field_valid";
        public static final String FIELD_ORDER = "_interest_field_order";
        public static final String FOLDER_OPEN = "_folder_open";
        public static final String CONSULT_NICK_NAME = "_consult_nick_name";
        public static final String INTEREST_TYPE = "_interest_type";  // 0 = 업종, 1 = 테마, 2 = 관심, 3 = 펀드
    }
    //관심그룹명
    public final class INTEREST_GROUP {
        public static final String GROUP_NAME = "_group_name";  // (숫자 0~3) (20byte)
    }
    //최근이벤트
    public final class RECENT_EVENT {
        public static final String RECENT_EVENT_LIST = "_recent_event_list";
    }
    // village Setting
    public final class VILLAGE {
        /**
         * Keys such as "_info", "_lastMode" and "_code" are short and generic. If they share one
         * store with the other keys, reusing the same literal elsewhere would make two settings
         * share one value.
         */
        public static final String VILLAGE_INFO = "_info";
        /**
         * Unlike its neighbours, this is display text, not a key.
         */
        public static final String VILLAGE_SERVICE = "서비스 준비중입니다.";

        // 마지막 들어온 Mode
        public static final String VILLAGE_LASTMODE = "_lastMode";

        // Best Sub(B)
        public static final String VILLAGE_BEST_SELECTTAB = "_selectTab";
        public static final String VILLAGE_BEST_SUB_GO_LOTTOREG = "_bestSub_goLottoReg"; // 일확천금 참여등록 페이지로 바로 갈지 유무 체크 경우 : Y, 아닌경우: N

        // Best Sub(B) >  일확천금 참여등록
        public static final String VILLAGE_EVENT_LOTTO_REG_FIRST = "_lottoRegFirst";   // 최초진입여부
        public static final String VILLAGE_EVENT_LOTTO_REG_EVENTMAIN = "_eventMain"; // 이벤트 메인 이동 경우: Main, 일확천금 참여등록이동: Lotto
        public static final String VILLAGE_EVENT_LOTTO_REG_LOTTONO = "_lottoNo"; // 행운번호 배열
        public static final String VILLAGE_EVENT_LOTTO_REG_LOTTOREGCOUNT = "_lottoRegCount";   // 로또 응모가능횟수
        public static final String VILLAGE_EVENT_LOTTO_REG_LOTTOREGCODE = "_lottoRegCode";   // 행운의 50주 응모여부 Flag

        // Best Sub(B) > 이벤트 전광판
        public static final String VILLAGE_EVENT_STOCKURL = "_stockUrl";   // 이벤트 전광판 info 부분
        public static final String VILLAGE_EVENT_STOCKURL_b = "_stockUrl_b";   // 이벤트 전광판 buy info 부분

        // Best Sub(B) >일확천금이벤트 당첨자발표
        public static final String VILLAGE_EVENT_LOTTO_PASSENTRY_INNING = "_inning";   // 이벤트 당첨자발표 info 부분
        public static final String VILLAGE_EVENT_LOTTO_PASSENTRY_INNING_b = "_inning_b";   // 이벤트 당첨자발표 buy 부분

        // Best Sub(T) >Expert's Zone > 실시간 TruePoll(코드)
        public static final String VILLAGE_EXPERT_TRUEVALUE_CODE = "_code";   //  종목코드 Flag

    }


    // 관심종목 리스트 캐쉬 저장
    public final class LOCK_SCREEN {
        public static final String LOCK_SCREEN_SETTING_GUIDE_SHOW = "lock_screen_setting_guide_show"; // 잠금화면설정 신규 안내글
        public static final String LAST_INTEREST_DATA_LIST = "last_interest_data_list"; // 최신본 관심종목 리스트 정보
        public static final String LAST_INDEX_DATA_LIST = "last_index_data_list"; // 최신본 지수 리스트 정보
    }

    //메뉴
    public final class MENU {
        /**
         * The trailing 2 is part of the key. Changing it makes reads hit a new, empty entry and
         * leaves the old value unread.
         */
        public static final String MENU_FAVORITE_SETTING = "menu_favorite_setting2";
    }

    //이전포폴데이터
    public final class RA {
        public static final String PORTFOLIO_DATA = "portfolio_data";
        /**
         * The key string starts with list_, not last_. Keep it unchanged so existing data is still
         * found.
         */
        public static final String LAST_PORTFOLIO_DATE = "list_portfolio_date";
    }

    //첫 실행
    public final class PERMISSION {
        public static final String FIRST_PERMISSION_SHOW = "firstPermission";
    }

    //환경설정
    public final class ENVIRONMENT {
        public static final String ENV_ONLY_IN_MARKET_TIME = "env_only_in_market_time"; //업데이트 정보 표시 (상시 , 장중만)
        /**
         * The constant says ON but its key string reads "off"; stored data is found by the string,
         * so keep the literal when renaming the field.
         */
        public static final String ENV_ON_LOCKSCREEN = "env_off_lockscreen";  //잠금화면 사용여부
        public static final String ENV_LOCKSCREEN_INTEREST_GROUP = "env_lockscreen_interest_group"; //잠금화면 관심그룹
        public static final String ENV_LOCKSCREEN_WHITE_BG_COLOR = "env_lockscreen_white_bg_color"; //잠금화면 흰색배경으로 여부
        public static final String ENV_USE_LOCKSCREEN_REALTIME = "env_use_lockscreen_realtime"; //실시간으로 업데이트를 받아 표시 (배터리소모 가능)
        public static final String IS_LOCKSCREEN_START_SETTING = "is_lockscreen_start_setting"; //잠금화면 설정화면에 들어갔었는지 여부
        public static final boolean DEFAULT_CONFIG_ONLY_IN_MARKET_TIME = true; //기본값 설정 (장중만 or 상시)
        public static final boolean DEFAULT_CONFIG_ON_LOCKSCREEN = false; //기본값 설정 (사용 or 미사용)
        /**
         * PUSH here is an int field, while CConfig.PUSH is a nested class. Inside ENVIRONMENT, the
         * simple name PUSH in an expression means this field, so refer to the class as
         * CConfig.PUSH.
         */
        public static final int PUSH = 0; //푸시여부 상시
        public static final int NONPUSH = 1; //푸시여부 장중만
    }

    //앱 가이드
    public final class APP_GUIDE {
        /**
         * The trailing 4 on each APP_GUIDE key works the same way: a different digit means a
         * different stored entry.
         */
        public static final String APP_GUIDE_INTEREST = "app_guide_interest4"; //관심
        public static final String APP_GUIDE_MY = "app_guide_my4"; //내투자
        public static final String APP_GUIDE_ORDER = "app_guide_order4"; //주식주문
        public static final String APP_GUIDE_TREND = "app_guide_trend4"; //이슈 투자 트랜드
        public static final String APP_GUIDE_RECOMMEND = "app_guide_recommend4"; //추천
        public static final String APP_GUIDE_EVENT = "app_guide_event4"; //이슈 이벤트
    }

    //푸시 관련
    public static final class PUSH {
        public static final String FCM_USE = "_push_fcm_use"; // fcm 사용여부값
        public static final String FCM_APP_VERSION = "_push_fcm_app_version"; // 저장 시점 app version
        public static final String FCM_REG_ID = "_push_fcm_reg_id"; // 서버에 등록한 reg id 값
        public static final String FCM_USE_POPUP = "_push_fcm_use_popup"; // Fcm 사용여부 팝업 보여주는 여부값
        public static final String SKP_ENDPOINT_ID = "_push_skp_endpoint_id"; // SKP push endpoint id
        public static final String SKP_GROUP_ID = "_push_skp_group_id"; // SKP push group id
    }

    //프로모션 이벤트
    public final class PROMOTION {
        public static final String PROMOTION_YN = "_promotion_yn"; //이벤트 기능사용여부(P-이벤트 사용여부, G-홈에 보더 화살표 노출여부)
        public static final String PROMOTION_EXPIRE_DATE = "_promotion_expire_date"; //이벤트 기능만료일
        public static final String PROMOTION_ID = "_promotion_id"; // 이벤트 아이디
        public static final String PROMOTION_MOB_WEB_URL = "_promotion_mob_web_url"; // 롤링 광고 링크
        public static final String PROMOTION_TICKER_IMG_YN = "_promotion_ticker_img_yn"; // 전광판 이벤트 이미지 사용 유무
        public static final String PROMOTION_TICKER_IMG = "_promotion_ticker_img"; // 전광판 광고 이미지
        public static final String PROMOTION_TICKER_DAYS = "_promotion_ticker_days"; // 전광판 이벤트 가동 요일
        public static final String PROMOTION_PARTICIPLE_YN = "_promotion_participle_yn"; // 공유하기 사용 여부
        public static final String PROMOTION_P1_X = "_promotion_p1x"; // 프로모션 p1 X 좌표
        public static final String PROMOTION_P1_Y = "_promotion_p1y"; // 프로모션 p1 Y 좌표
        public static final String PROMOTION_P2_X = "_promotion_p2x"; // 프로모션 p2 X 좌표
        public static final String PROMOTION_P2_Y = "_promotion_p2y"; // 프로모션 p2 Y 좌표
        public static final String PROMOTION_START_DATE = "_promotion_start_date"; // 프로모션 시작일
        public static final String PROMOTION_END_DATE = "_promotion_end_date"; // 프로모션 종료일
    }

    //주식 주문 관련
    public final class ORDER {
        public static final String MAIN_STOCK_INFO = "_main_stock_info"; // 주식 주문화면에서 사용할 조회된 주식MAIN 정보
        public static final String STOCK_PKG = "_stock_pkg"; // 주식 가용 패키지정보
    }
    
    //메뉴배지
    public final class MENUBADGE {
        public static final String MENUBADGE_ID = "_menubadge_id"; //자신의 에셋아이디 상태값
        public static final String MENUBADGE_EVENT_IN = "_menubadge_event_in"; //이벤트탭 내부 이벤트 뱃지 SIZE
        public static final String MENUBADGE_EVENT_TR = "_menubadge_event_tr"; //이벤트탭 내부 전략 이벤트 뱃지 SIZE
    }

    //콘픽 Config(로그, 모닝브리핑, 앱웹방식 , 포탈화면 & 인앱 방식 , push 방식 )
    public final class CONFIG {
        public static final String CONFIG_LOG_ANDROID_USE = "_config_log_android_use"; // 로그 App 사용 유무
        public static final String CONFIG_LOG_TSTOCK_USE = "_config_log_tstock_use"; // 로그 Tstock 사용 유무
        public static final String USE_BRIEFING = "_briefing_on"; // 모닝 브리핑 ON OFF 설정 (MC0, MC1, MC2)
        public static final String PUSH_DATA = "_push_data"; //푸시데이터 저장
        public static final String SISE_NOTICE_USE = "_sise_notice_use"; //시세정보 알림 기능 사용여부
        public static final String SISE_AFTER_NOTICE_TIME = "_sise_after_notice_time"; //장종료후 시세정보 알림기능 시간전송
        public static final String SISE_BEFORE_NOTICE_TIME = "_sise_before_notice_time"; //장시작전 시세정보 알림기능 시간
        public static final String SISE_EVENT_NOTICE_CODE = "_sise_event_notice_code"; //시세정보 특정종목 등락 알림기능 코드
        public static final String SISE_EVENT_NOTICE_NAME = "_sise_event_notice_name"; //시세정보 특정종목 등락 알림기능 이름
        public static final String SISE_EVENT_NOTICE_TIME = "_sise_event_notice_time"; //시세정보 특정종목 등락 알림기능 시간
        public static final String PORTAL_TYPE = "_portal_type"; // 포털/인앱 설정값(MC0001/MC0002)
        public static final String USE_FAST_SEARCH = "_use_fast_search"; // 빠른검색 사용여부
    }
}
