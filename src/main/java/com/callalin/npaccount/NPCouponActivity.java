/*
 * Screen for entering a coupon code: Confirm sends the typed text to NPAccount.putCoupon, and
 * Cancel builds a user-cancel result; both report through npAccount.couponListener. The progress
 * dialog is shown for the whole request and also blocks the back button while it is up. On success
 * the result goes to the listener and the activity finishes; on failure an alert with the error
 * text is shown and the activity stays open for another try. Labels come from NPStringResource and
 * are reapplied on create, resume and handled configuration changes.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.npaccount.view.NPProgressDialog;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPPutCouponResult;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.util.NXLog;

public class NPCouponActivity extends Activity {
    private NPAccount npAccount;
    private TextView textView;
    private NPProgressDialog progressDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon);
        npAccount = NPAccount.getInstance(this);
        textViewSetting();
        progressDialog = new NPProgressDialog(this);
        
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Clears only FLAG_LAYOUT_IN_SCREEN from the window's current flags, leaving the others as
        // they are; the setAttributes call that follows applies the change.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        getWindow().setAttributes(wlp);
        
        // This is the same EditText that textViewSetting gives a hint to; Confirm reads the code
        // from it.
        textView = findViewById(R.id.npcoupon_reg_number);
        textView.setPrivateImeOptions("defaultInputmode=english;");
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	textViewSetting();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// onConfigurationChanged runs only when the activity is not recreated, so the labels are
    	// set again here by hand.
    	textViewSetting();
    }

    /**
     * Codes of five characters or fewer are rejected locally and no request is made. For example,
     * "ABCDE" (length 5) fails the > 5 test and shows the error alert, while "ABCDEF" is sent to
     * putCoupon.
     */
    public void Confirm(View v) {
    	progressDialog.show();
    	if(textView.getText() != null && textView.getText().length() > 5){
        	npAccount.putCoupon( textView.getText().toString(), new NPAccount.NPListener() {
        		public void onResult(final NPResult result) {
        			// The progress dialog is dismissed first, so it closes on both the success
        			// path and the error path.
        			if(progressDialog!=null && progressDialog.isShowing())	{
        				progressDialog.dismiss();
        			}
            		// An errorCode of 0 means success; any other code takes the alert branch.
            		if(result.errorCode == 0){
            			if(npAccount.couponListener != null) {
            				npAccount.couponListener.onResult(result);
            				// The activity finishes only when a listener received the result;
            				// without a listener it stays open after the toast.
            				NPCouponActivity.this.finish();
            			} else {
            				// The toast and the alerts below are posted through runOnUiThread, so
            				// they run on the UI thread whichever thread calls onResult.
            				runOnUiThread( new Runnable() {
            					public void run() {
                                	Toast.makeText(getApplicationContext(), "Listener is null",Toast.LENGTH_SHORT).show();
                                }
                            });
            			}

            		}else{
            			// This is called before the alert is built, so the title uses
            			// result.errorText after any change this call makes.
            			NPStringResource.convertErrorText(NPCouponActivity.this, result);
            			runOnUiThread( new Runnable() {
        					public void run() {
        						new AlertDialog.Builder(NPCouponActivity.this).setTitle(result.errorText) 
        						.setNegativeButton(NPStringResource.getText(getApplicationContext(),R.string.confirm), new DialogInterface.OnClickListener() {
        							// The button only closes the alert; the activity stays open.
        							@Override
        							public void onClick(DialogInterface dialog, int which) {

        							}

        						}).create().show();
        					}
        				});
            			NXLog.error(result.toString());

            		}
        		}
            }); 
        } else{    
        	// The dialog was shown at the top of Confirm, so the local-rejection path has to close
        	// it too.
        	if(progressDialog!=null && progressDialog.isShowing())	{
				progressDialog.dismiss();
			}
        	runOnUiThread( new Runnable() {
				public void run() {
					new AlertDialog.Builder(NPCouponActivity.this).setTitle(NPStringResource.getText(getApplicationContext(),R.string.npcoupon_reg_error_desc))
					.setNegativeButton(NPStringResource.getText(getApplicationContext(),R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}

					}).create().show();
				}
			});
        	NXLog.error(NPStringResource.getText(getApplicationContext(),R.string.npcoupon_reg_error_desc));
        }  
    }
    
    /**
     * Back does nothing while the progress dialog is showing, so a request in flight cannot be
     * cancelled this way. Otherwise it acts like the Cancel button and finishes the activity.
     */
    public void onBackPressed() {
    	if(!progressDialog.isShowing())	{
			Cancel(null);
    	}
    }
    
    /**
     * Builds a result with CODE_PUT_COUPON_USER_CANCELED, using the localised message for both
     * text arguments and tagging it with the PutCouponPin request code. It delivers the result if
     * a listener is set and finishes in every case. v is not used, which lets onBackPressed pass
     * null.
     */
    public void Cancel(View v) {
    	String errorMsg = NPStringResource.getText(getApplicationContext(),R.string.npres_put_coupon_user_canceled);
		NPPutCouponResult couponResult = new NPPutCouponResult(NPResult.CODE_PUT_COUPON_USER_CANCELED,errorMsg, errorMsg);
		couponResult.requestTag = NPRequestType.PutCouponPin.getCode();
		if(npAccount.couponListener != null) {
			npAccount.couponListener.onResult(couponResult);
		}
		this.finish();
    }
    
    /**
     * Each view is looked up by id and given text from NPStringResource. The EditText gets only a
     * hint, so a code already typed is kept.
     */
    public void textViewSetting(){
    	TextView tv = findViewById(R.id.npcoupon_title);
		tv.setText(NPStringResource.getText(getApplicationContext(),R.string.npcoupon_reg_description));
		EditText et = findViewById(R.id.npcoupon_reg_number);
		et.setHint(NPStringResource.getText(getApplicationContext(),R.string.npcoupon_reg_hint));
		Button cancelBtn = findViewById(R.id.npcoupon_cancel_btn);
		cancelBtn.setText(NPStringResource.getText(getApplicationContext(),R.string.npcoupon_reg_cancel_btn));
		Button confirmBtn = findViewById(R.id.npcoupon_confirm_btn);
		confirmBtn.setText(NPStringResource.getText(getApplicationContext(),R.string.npcoupon_reg_confirm_btn));
    }
}
