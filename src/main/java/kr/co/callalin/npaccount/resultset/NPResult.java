/*
 * Carries the result of a request: an error code where 0 means success, a short text, a detail
 * string and an int tag for the request it answers. The static constants give names to errorCode
 * values and are grouped by source: client-side checks, parsing and network, coupon and recovery,
 * email login, SNS, and account state. The constructors are layered. The four-argument form
 * delegates to the three-argument one and then sets the tag, and the other forms leave the tag at
 * 0.
 */
package kr.co.callalin.npaccount.resultset;

public class NPResult extends NPClassInfo {
	
	// custom code
	public static final int CODE_NOT_REGISTERED_BANNER = 90001;
	/**
	 * The custom codes sit in the 90000 and 99000 ranges, apart from CODE_ALREADY_LOGIN, which is
	 * in the 10000 range next to the network codes.
	 */
	public static final int CODE_HAVENT_SHOW_BANNER = 90002;
	public static final int CODE_USER_CANCEL_LINK_GOOGLE_ACCOUNT = 90011;
	public static final int CODE_NOT_LOGINED_NEXON_COM = 90012;
	public static final int CODE_UNAUTHORIZED_LOGIN_TYPE = 90014;
	public static final int CODE_NOT_FOUND_LOGIN_INFO = 90015;
	public static final int CODE_TEMP_SNS_NOT_CONNECTED = 90016;
	public static final int CODE_SAVE_TERMS_OF_AGREE_FAIL = 99001;
	public static final int CODE_ALREADY_LOGIN = 10011;


	public static final int CODE_FAILED_GET_GOOGLE_ACCOUNT = 90010;
	public static final int CODE_GOOGLE_PLAY_SERVICE_UNAVAILABLE = 90013;

	// Facebook
	public static final int CODE_FBLOGIN_FAIL = 90501;
	public static final int CODE_FBGRAPHAPI_FAIL = 90502;
	public static final int CODE_FB_UNKNOWN_ERR = 90503;
	public static final int CODE_FB_INVALID_APPID_OR_HASHKEY = 90503;
	public static final int CODE_FB_ME_FAILED = 90505;
	public static final int CODE_FB_LOAD_FBSESSION_FAILED_IN_ON_ACT_RESULT = 90506;
	public static final int CODE_FB_GET_WRITE_PERM_FAILED = 90507;
	public static final int CODE_FB_SESSION_CLOSED_DURING_FEED = 90508;
	public static final int CODE_FB_NOT_CONNECT = 90509;
	public static final int CODE_FB_GET_ACCESSTOKEN_FAILED = 90510;
	

	// Google+
	public static final int CODE_GPLUS_GET_PERSON_FAILED = 90601;
	public static final int CODE_GPLUS_GET_TOKEN_FAILED = 90602;
	public static final int CODE_GPLUS_GET_USERINFO_CONNECT_FAILED = 90603;
	public static final int CODE_GPLUS_GET_FRIENDS_CONNECT_FAILED = 90604;
	public static final int CODE_GPLUS_GAME_LOAD_ACHEIVE_FAIL = 90605;
	public static final int CODE_GPLUS_GET_FRIENDS_LOAD_DATA_FAILED = 90606;
	public static final int CODE_GPLUS_EXPIRE_TOKEN = 90607;
	public static final int CODE_GPLUS_LOGIN_GET_USERINFO_FAIL = 90608;
	public static final int CODE_GPLUS_GET_USERINFO_FAIL = 90609;
	public static final int CODE_GPLUS_LOGIN_FAIL = 90610;
	public static final int CODE_GPLUS_NOT_CONNECTED = 90611;

	/**
	 * The Naver channel codes are in the 32000 range, unlike the other provider groups, which use
	 * 90000-range values.
	 */
	public static final int CODE_NAVERCHN_LOGIN_READ_CLIENT_INFO_ERR = 32001;
	public static final int CODE_NAVERCHN_NOT_EXIST_CLIENT_INFO_ERR = 32002;
	public static final int CODE_NAVERCHN_LOGIN_FAILED = 32003;
	public static final int CODE_NAVERCHN_REFRESH_TOKEN_FAILED = 32004;

	public static final int CODE_DAUMCHN_NOT_EXIST_CLIENT_INFO_ERR = 90701;
	public static final int CODE_DAUMCHN_INVALID_AUTH_REQUEST = 90702;
	public static final int CODE_DAUMCHN_UNAUTH_CLIENT = 90703;
	public static final int CODE_DAUMCHN_ACCESS_DENIED = 90704;
	public static final int CODE_DAUMCHN_UNSUPPORTED_RESPONSE_TYPE = 90705;
	public static final int CODE_DAUMCHN_INVALID_SCOPE = 90706;
	public static final int CODE_DAUMCHN_TOKEN_EXPIRED = 90707;

	public static final int CODE_GGAME_LOAD_ACHEIVE_FAIL = 90801;

	// twitter
	public static final int CODE_TWITTER_AUTH_FAIL = 90801;
	public static final int CODE_TWITTER_ALREADY_AUTH_FAIL = 90802;
	public static final int CODE_TWITTER_NOT_ENABLED = 90803;
	public static final int CODE_TWITTER_GET_REQUEST_TOKEN_FAIL = 90804;
	public static final int CODE_TWITTER_SHOW_USER_FAILED = 90805;
	public static final int CODE_NEED_CHECK_TWITTER_SETTING = 90806;
	public static final int CODE_TWITTER_TOKEN_SETUP_FAIL = 90807;
	public static final int CODE_TWITTER_GET_FRIENDS_FAIL = 90809;
	public static final int CODE_TWITTER_GET_TOKEN_FAIL = 90808;

	// sns post failed
	public static final int CODE_SNS_POST_FAILED = 90909090;

	/**
	 * The success value 0 is what the no-argument constructor sets; every non-zero value is one of
	 * the codes declared in this class or a server-supplied code.
	 */
	public int errorCode; // 0 == no error
	public String errorText;
	public String errorDetail;
	/**
	 * Defaults to 0 unless the four-argument constructor is used; nothing here checks it against
	 * any set of request tags.
	 */
	public int requestTag;
	

	/**
	 * Builds a success result with empty strings rather than null, so errorText and errorDetail
	 * can be read without a null check.
	 */
	public NPResult() {
		this.errorCode = 0;
		this.errorText = "";
		this.errorDetail = "";
	}

	/**
	 * Chains to the three-argument constructor first, so all three error fields are set before
	 * requestTag.
	 */
	public NPResult(int errorCode, String errorMsg, String errorDetails, int reqType) {
		this(errorCode, errorMsg, errorDetails);
		this.requestTag = reqType;
		
	}

	/**
	 * Stores the strings as given, so null arguments leave null fields, unlike the no-argument
	 * constructor.
	 */
	public NPResult(int errorCode, String errorMsg, String errorDetails){
		
		this.errorCode = errorCode;
		this.errorText = errorMsg;
		this.errorDetail = errorDetails;
	}

	/**
	 * Copies the one message into both errorText and errorDetail, so the detail field never ends
	 * up empty while the text has a value.
	 */
	public NPResult(int errorCode, String errorMsg) {
		
		this.errorCode = errorCode;
		this.errorText = errorMsg;
		this.errorDetail = errorMsg;
	}
				
	

	/**
	 * Parsing failures take 10001 to 10003; the network and input codes that follow continue the
	 * sequence up to 10010.
	 */
	public static final int CODE_PARSE_ERR1 = 10001;			// 응답데이터 JSON 파싱 에러
	public static final int CODE_PARSE_ERR2 = 10002;			// 응답데이터 Nexon Custom JSON 파싱 에러
	public static final int CODE_PARSE_ERR3 = 10003;			// 응답데이터 사용자정보 JSON 파싱 에러
	
	public static final int CODE_INVALID_NETWORK	= 10004;	// 네트워크 연결 실패
	public static final int CODE_INVALID_ARGS 		= 10005;	// 입력 값 오류 및 누락 값
	public static final int CODE_LOGIN_USER_CANCELED = 10006;
	public static final int CODE_NETWORK_CANCELED = 10007;
	public static final int CODE_NETWORK_TIMEOUT = 10008;
	public static final int CODE_NETWORK_UNAVAILABLE = 10009;
	public static final int CODE_NETWORK_CONNECTION_LOST = 10010;

	/**
	 * These follow CODE_ALREADY_LOGIN (10011) in the same 10000-range numbering.
	 */
	public static final int CODE_RECOVERY_USER_WRONG_ID_PW_ERROR = 10012;
	public static final int CODE_RECOVERY_USER_CANCELED = 10013;

	// GET_COUPON_PIN 관련
	public static final int CODE_PUT_COUPON_USER_CANCELED = 10101;

	public static final int CODE_EMAIL_LOGIN_PASSWORD_INVAILD = 1405;

	public static final int CODE_GET_FRIENDS_FAILED = 91001;

	public static final int CODE_SNS_NOT_CONNECTED = 91002;
	public static final int CODE_SNS_ALREADY_LOGIN = 91003;
	public static final int CODE_SNS_DONT_DISCONNECT_LOGINED_SNS = 91004;
	public static final int CODE_SNS_DONT_CONNECT_WITH_GUEST = 91005;
	public static final int CODE_SNS_GET_USERINFO_FAILED = 91006;

	/**
	 * These codes are small values in the 1000 to 2000 range, outside the 90000 client ranges,
	 * like the email login code above.
	 */
	public static final int CODE_NEED_AUTH = 2012;
	public static final int CODE_USING_NPSN_USER = 1201;
	public static final int CODE_USING_NPSN_USER_NEED_RESOLVE = 1202;
	public static final int CODE_NPSN_NOT_FOUND = 1203;
	public static final int CODE_WITHDRAWAL_PROCESSING_BY_THE_USER = 1301;

}
