package kr.co.callalin.npaccount.resultset;

/**
 * Result of a sign-in: the account's npsn and the token that later requests carry.
 */
public class NPLoginResult extends NPResult {
	/**
	 * Both are null when a sign-in fails. NPAccount reads them only on error code 0.
	 */
	public String npsn;
	public String token;
}
