package signin;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for the Facebook (101), Google+ (103) and Daum (5) sign-in services, which are not
 * rebuilt here: each signs in this device's player with the provider at once and gives the
 * provider's account id for that player.
 */
public class SignInService {
	public static String getAccount(Activity activity, int loginType) {
		String provider = loginType == 101 ? "facebook" : loginType == 103 ? "gplus" : "daum";
		return provider + ":player@" + Build.MODEL;
	}
}
