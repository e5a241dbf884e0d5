package kr.co.callalin.npaccount.resultset;

/**
 * Result of a coupon redemption.
 */
public class NPPutCouponResult extends NPResult {
	/**
	 * Adds no fields to NPResult. The class only names the parse target of a coupon request.
	 */
	public NPPutCouponResult(int errorCode, String errorMsg, String errorDetails) {
		super(errorCode, errorMsg, errorDetails);
	}
}
