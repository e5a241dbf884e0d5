/*
 * Enumerates the account API requests and gives each an int tag, returned by getCode, and a server
 * command string. getURL and getAWSURL build an HTTPS endpoint from that command on one of two
 * hosts. Several constants share a command but have different tags, so only the tag tells those
 * variants apart. Static helpers turn external integer login and SNS type codes into a constant or
 * a tag. An unknown login type falls back to guest login, and an unknown SNS type gives -1.
 */
package kr.co.callalin.npaccount.request;

/**
 * Each constant is built once by the enum constructor, and its tag and command never change
 * afterwards, so getCode and the URL builders always return the same value for the same constant.
 */
public enum NPRequestType {
	/**
	 * Uses the same "signIn" command as the Login group further down, but its tag is 0 rather than
	 * one in the 9000 range.
	 */
	LoginWithNX(0, "signIn"), // 0
	GetTerms(1, "getTerms"), // 1
	AgreeTerms(2, "agreeTerms"), // 2
	Logout(3, "logoutSVC"), // 3
	UnregisterSVC(4, "unregisterSVC"), // 4
	GetUserInfo(5, "getUserInfo"), // 5
	CreateNPToken(6, "createNPToken"), // 6
	EditUserInfo(7, "editUserInfo"), // 7
	RegisterPush(8, "registerPush"), // 8
	UnregisterPush(9, "unregisterPush"), // 9
	GetSvcInfo(10, "getSvcInfo"), // 10
	EncryptForJoinNXKWithGPlus(11, "encryptForJoinNXKWithGPlus"), // 11
	EncryptForNXKRealNameAuthentication(12, "encryptForNXKRealNameAuthentication"), // 12
	GetFriends(13, "getFriendsOfExtraMembership"), // 13
	GetBannerList(14, "getBannerList"), // 14
	GetNexonSN(15, "getNexonSNByNXKLogin"), // 15
	GetInitData(16, "getInitData"), // 16
	PutCouponPin(17, "putCouponPin"), // 17
	IncrBannerClickCount(18, "incrBannerClickCount"), // 18
	GetSvcInfoForCS(19, "getSvcInfoForCS"), // 19
	RecoverUser(20, "recoverUser"), // 20
	CheckEmailAccountRegistered(21, "isRegisteredNPAA"), // 21
	EmailAccountSignUp(22, "signUpNPAA"), // 22
	EmailAccountResetPassword(23, "requestResetPasswordNPAA"), // 23

	GetClientID(24, "getID"), // 24
	GetPlateInfo(25, "getPlate"), // 25
	GetTermsList(26, "getTermsList"), // 26
	GetGameInfo(27, "getGameInfo"), // 27
	GetNPSNs(28, "getNPSNs"), // 28
	GetTokenList(29, "getTokenList"), // 29
	GameServiceScreen(30, "gameServiceScreen"), // 30
	SaveTermsOfAgree(31, "saveTermsOfAgree"), // 31
	GetCountry(32, "getCountry"), // 32

	GetEmailUserInfo(33, "me"), // 33

	/**
	 * These nine constants all call "getNPSN" and differ only by their tags, 6000 to 6008.
	 */
	GetNPSN(6000, "getNPSN"),  // NPSN - 계정 타입별 구분 보유
	GetNpsnWithTwitter(6001, "getNPSN"),
	GetNpsnWithEmail(6002, "getNPSN"),
	GetNpsnWithDaumChannel(6003, "getNPSN"),
	GetNpsnWithNaverChannel(6004, "getNPSN"),
	GetNpsnWithGPlus(6005, "getNPSN"),
	GetNpsnWithFB(6006, "getNPSN"),
	GetNpsnWithGuest(6007, "getNPSN"),
	GetNpsnWithNX(6008, "getNPSN"),

	/**
	 * Only the generic connect and disconnect use their own commands; the per-network variants
	 * share "snsConnect" or "snsDisconnect" and differ by tag.
	 */
	SNSConnect(7000, "linkMemIDtoNPSN"), // SNS 연동
	SNSConnectWithFacebook(7001, "snsConnect"), // fb 연동
	SNSConnectWithTwitter(7002, "snsConnect"), // twitter 연동
	SNSConnectWithGPlus(7003, "snsConnect"), // g+ 연동

	SNSDisconnect(7050, "unlinkMemIDtoNPSN"), // SNS 연동 해제
	SNSDisconnectWithFacebook(7051, "snsDisconnect"), // fb 연동 해제
	SNSDisconnectWithTwitter(7052, "snsDisconnect"), // twitter 연동 해제
	SNSDisconnectWithGPlus(7053, "snsDisconnect"), // g+ 연동 해제

	SNSGetUserInfoWithFacebook(7100, "snsGetUserInfo"), // facebook 에서 유저 정보를 뽑아오는 request
	SNSGetUserInfoWithTwitter(7101, "snsGetUserInfo"), // twitter 에서 유저 정보를 뽑아오는 request
	SNSGetUserInfoWithGPlus(7102, "snsGetUserInfo"), // g+ 에서 유저 정보를 뽑아오는 request

	GetSnsConnectionStatus(7200, "getSNSConnectionStatus"),
	PostFacebook(7300, "postFacebook"), // 페이스북 포스트만 날리는 request
	PostImageFacebook(7301, "postImageFacebook"), // 페이스북 포스트와 이미지를 함께 날리는 request
	PostGooglePlus(7302, "postGooglePlus"), // 구글플러스 포스트만 날리는 request
	PostImageGooglePlus(7303, "postImageGooglePlus"), // 구글플러스 포스트와 이미지를 함께 날리는 request

	LinkPaidGoogleAccount(8000, "linkPaidGoogleAccount"),
	CheckPaidGoogleAccount(8001, "checkPaidGoogleAccount"),

	LoadAchievementData(8002, "loadAchievementData"), // 구글플러스 업적 관련 request
	IncrementAchievementImmediate(8003, "incrementAchievementImmediate"),
	UnlockAchievementImmediate(8004, "unlockAchievementImmediate"),
	SetStepsAchievementImmediate(8005, "setStepsAchievementImmediate"),
	SubmitScoreImmediate(8006, "submitScoreImmediate"),


	/**
	 * Every constant in this group resolves to the same "signIn" URL, so a receiver must use
	 * getCode to know which login flavour was sent.
	 */
	Login(9000, "signIn"), // 9000 // 계정 타입별 구분 보유
	LoginWithTwitter(9992, "signIn"),
	LoginWithEmail(9993, "signIn"),
	LoginWithDaumChannel(9994, "signIn"),
	LoginWithNaverChannel(9995, "signIn"),
	LoginWithKakao(9996, "signIn"),
	LoginWithGPlus(9997, "signIn"),
	LoginWithFB(9998, "signIn"),
	LoginWithGuest(9999, "signIn"),

	GetLoginType(10000, "getLoginType");

	public static final String AWS_PAGE_SERVER = "https://page.sdkhost.example/";
	private String requestUrl;
	private int tag;
	private String command;
	/**
	 * These are per-constant instance fields, not static, and none is reassigned, so every
	 * constant builds URLs from the same protocol, hosts and suffix.
	 */
	private String PROTOCOL = "https://";
	private String KOR_SERVER = "api.sdkhost.example";
	private String AWS_SERVER = "mapi.sdkhost.example";
	private String POSTFIX = ".nx";

	/**
	 * Enum constructors are implicitly private, so the command passed here is always one of the
	 * non-null literals above, which getPrefix relies on.
	 */
	NPRequestType(int tag, String command) {
		this.tag = tag;
		this.command = command;
	}

	public int getCode() {
		return tag;
	}

	/**
	 * Returns the constant for the seven login type codes it knows: 9999, 1, 101, 103, 102, 9001
	 * and 4, giving guest, NX, FB, GPlus, Twitter, Kakao and Email. Any other value also gives
	 * guest, and Login, DaumChannel and NaverChannel are never returned.
	 */
	public static NPRequestType getTypeFromLoginType(int loginType) {
		NPRequestType result = LoginWithGuest;
		switch (loginType) {
			case 9999:
				result = LoginWithGuest;
				break;
			case 1:
				result = LoginWithNX;
				break;
			case 101:
				result = LoginWithFB;
				break;
			case 103:
				result = LoginWithGPlus;
				break;
			case 102:
				result = LoginWithTwitter;
				break;
			case 9001:
				result = LoginWithKakao;
				break;
			case 4:
				result = LoginWithEmail;
				break;
			default:
				result = LoginWithGuest;
				break;
		}

		return result;
	}

	/**
	 * Same mapping as getTypeFromLoginType but yields the tag, for example 1 gives 0, 101 gives
	 * 9998, and an unknown 5 gives 9999 (guest).
	 */
	public static int getCodeFromLoginType(int loginType) {
		int result = LoginWithGuest.getCode();
		switch (loginType) {
			case 9999:
				result = LoginWithGuest.getCode();
				break;
			case 1:
				result = LoginWithNX.getCode();
				break;
			case 101:
				result = LoginWithFB.getCode();
				break;
			case 103:
				result = LoginWithGPlus.getCode();
				break;
			case 102:
				result = LoginWithTwitter.getCode();
				break;
			case 9001:
				result = LoginWithKakao.getCode();
				break;
			case 4:
				result = LoginWithEmail.getCode();
				break;
			default:
				result = LoginWithGuest.getCode();
				break;
		}

		return result;
	}


	/**
	 * Only 101, 102 and 103 are mapped, giving 7001, 7002 or 7003; any other SNS type returns -1,
	 * which callers must check before use.
	 */
	public static int getSnsConnectCodeFromSnsType(int snsType) {
		int result = -1;
		switch (snsType) {
			case 101:
				result = SNSConnectWithFacebook.getCode();
				break;
			case 102:
				result = SNSConnectWithTwitter.getCode();
				break;
			case 103:
				result = SNSConnectWithGPlus.getCode();
				break;
		}
		return result;
	}

	/**
	 * Mirrors the connect mapping in the 7050 range: 101 gives 7051, 102 gives 7052, 103 gives
	 * 7053, anything else -1.
	 */
	public static int getSNSDisconnectCodeFromSnsType(int snsType) {
		int result = -1;
		switch (snsType) {
			case 101:
				result = SNSDisconnectWithFacebook.getCode();
				break;
			case 102:
				result = SNSDisconnectWithTwitter.getCode();
				break;
			case 103:
				result = SNSDisconnectWithGPlus.getCode();
				break;
		}
		return result;
	}

	/**
	 * Same pattern in the 7100 range: 101 gives 7100, 102 gives 7101, 103 gives 7102, anything
	 * else -1.
	 */
	public static int getSnsUserInfoCodeFromSnsType(int snsType) {
		int result = -1;
		switch (snsType) {
			case 101:
				result = SNSGetUserInfoWithFacebook.getCode();
				break;
			case 102:
				result = SNSGetUserInfoWithTwitter.getCode();
				break;
			case 103:
				result = SNSGetUserInfoWithGPlus.getCode();
				break;
		}
		return result;
	}

	/**
	 * Only the "me" command (GetEmailUserInfo) goes under "/auth/"; every other command, including
	 * an empty one, goes under "/sdk/".
	 */
	private String getPrefix(String command) {
		String ret = "/sdk/";
		if(!"".equals(command)) {
			if(command.equals("me")) {
				return "/auth/";
			}
		}
		return ret;
	}

	/**
	 * Concatenates protocol, primary host, prefix, command and ".nx", so GetTerms ends in
	 * "/sdk/getTerms.nx" and GetEmailUserInfo in "/auth/me.nx". It is package-private, so only
	 * this package can build the URL.
	 */
	String getURL() {
		return PROTOCOL + KOR_SERVER + getPrefix(command) + command + POSTFIX;
	}

	/**
	 * Builds the same path as getURL on the alternate host, so the two URLs of a constant differ
	 * only in the host name.
	 */
	String getAWSURL() {
		return PROTOCOL + AWS_SERVER + getPrefix(command) + command + POSTFIX;
	}
}
