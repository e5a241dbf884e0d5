/*
 * Builds a menu screen from a JSON plate description in the plateInfo extra, which Gson parses
 * into a title and a list of items. Each item becomes a fixed-height TextView button. Portrait
 * shows one centred column; landscape shows two, with even indices on the left and odd on the
 * right. The whole layout is rebuilt on every orientation change. A click dispatches on the item's
 * code to an NPAccount screen, an in-app web page or an external viewer, and the optional JSON
 * params extra feeds the help-center and url items.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callalin.npaccount.listener.NPSingleClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.resultset.NPGetPlateInfoResultSet;
import kr.co.callalin.npaccount.resultset.NPPlateInfo;
import kr.co.callalin.util.DeviceUtil;
import kr.co.callalin.util.NXLog;

public class NPPlateActivity extends Activity {

    private NPAccount npAccount;
    private List<NPPlateInfo> plateInfo;
    private LinearLayout leftItemList;
    private LinearLayout rightItemList;
    private LinearLayout contentLayout;
    private int itemCount;
    private NPGetPlateInfoResultSet plateItemsList;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        npAccount = NPAccount.getInstance();
        title = "Setting";
        String plateInfoJson = getIntent().getStringExtra("plateInfo");
        // With a missing or empty extra, onCreate returns before any content view is set and title
        // stays "Setting".
        if (plateInfoJson == null || plateInfoJson.equals("")) {
            return;
        }

        plateItemsList = new Gson().fromJson(plateInfoJson, NPGetPlateInfoResultSet.class);
        title = plateItemsList.title;

        plateInfo = plateItemsList.items;
        // itemCount is cached for setLayout; the loops read items through plateItemsList.items,
        // which is the same list as plateInfo.
        itemCount = plateInfo.size();

        this.setLayout(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setLayout(newConfig.orientation);
    }
    
    /**
     * setContentView replaces the whole view tree, so each call recreates every item view and
     * reassigns the layout fields to the new views.
     */
    private void setLayout(int orientationValue){

        if (orientationValue == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.plate_portrait);
            leftItemList = findViewById(R.id.plate_item);
            for (int iCount = 0; iCount < itemCount; iCount++) {
                this.addDSItem(leftItemList, DeviceUtil.dipToPix(this, 283), plateItemsList.items.get(iCount), iCount, true);
            }
        } else {
            setContentView(R.layout.plate_landscape);
            leftItemList = findViewById(R.id.plate_item_left);
            rightItemList = findViewById(R.id.plate_item_right);
            contentLayout = findViewById(R.id.contentLayout);
            for (int iCount = 0; iCount < itemCount; iCount++) {
                if (iCount % 2 == 0)
                    this.addDSItem(leftItemList, (int) getResources().getDimension(R.dimen.plate_item_width), plateItemsList.items.get(iCount), iCount, false);
                else
                    this.addDSItem(rightItemList, (int) getResources().getDimension(R.dimen.plate_item_width), plateItemsList.items.get(iCount), iCount, false);
            }
        }

        // The title and backBtn ids are looked up after either branch, so both layouts must
        // contain them.
        TextView tv = findViewById(R.id.title);
        tv.setText(title);
        
        RelativeLayout headerLayout = findViewById(R.id.backBtn);
        headerLayout.setVisibility(View.GONE);
        
        int screenHeight = DeviceUtil.getScreenHeight(getWindowManager());
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            // Estimated height is 45 dp + 20 dp plus 72 dp per row, where a row is a 52 dp item
            // plus its 20 dp bottom margin. For example, 5 items in portrait give 65 + 360 = 425
            // dp. Only a screen taller than this gets the list centred at a fixed 283 dp width;
            // otherwise the layout's own params stay.
            int totalContentSize = DeviceUtil.dipToPix(this, 45) + DeviceUtil.dipToPix(this, 20) + (DeviceUtil.dipToPix(this, 72) * itemCount);
            if(screenHeight > totalContentSize)
            {
                FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(DeviceUtil.dipToPix(this, 283), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                leftItemList.setLayoutParams(itemLayoutParams);
            }
        }else{
            // Landscape rows are itemCount/2 rounded half-up, so 5 items give round(2.5) = 3 rows,
            // matching the taller left column.
            int totalContentSize = DeviceUtil.dipToPix(this, 45) + DeviceUtil.dipToPix(this, 20) + (DeviceUtil.dipToPix(this, 72) * Math.round((float)itemCount/2));
            if(screenHeight > totalContentSize) {
                FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                contentLayout.setLayoutParams(itemLayoutParams);
            }
        
        }
    }

    /**
     * Margins put 20 dp above the first row only and 20 dp below every item. The first row is
     * index 0 in portrait and indices 0 and 1 in landscape, one per column.
     */
    private void addDSItem(LinearLayout linLayout, int width, final NPPlateInfo plateItem, int iCount, boolean isPortrait) {

        TextView itemView = new TextView(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, DeviceUtil.dipToPix(this, 52));
        if (isPortrait) {
            if (iCount == 0)
                params.setMargins(0, DeviceUtil.dipToPix(this, 20), 0, DeviceUtil.dipToPix(this, 20));
            else
                params.setMargins(0, 0, 0, DeviceUtil.dipToPix(this, 20));
        } else {
            if (iCount == 0 || iCount == 1)
                params.setMargins(0, DeviceUtil.dipToPix(this, 20), 0, DeviceUtil.dipToPix(this, 20));
            else
                params.setMargins(0, 0, 0, DeviceUtil.dipToPix(this, 20));
        }

        params.gravity = Gravity.CENTER;
        itemView.setBackgroundResource(R.drawable.btn_dashboard_n);

        // Codes are matched ignoring case; a code that matches no branch makes the click do
        // nothing.
        itemView.setOnClickListener(new NPSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                if (plateItem.code.equalsIgnoreCase("notice")) {
                    npAccount.showNotice(NPPlateActivity.this);
                } else if (plateItem.code.equalsIgnoreCase("faq")) {
                    npAccount.showFAQ(NPPlateActivity.this);
                } else if (plateItem.code.equalsIgnoreCase("terms")) {
                    npAccount.showTermsList(NPPlateActivity.this, plateItem.title);
                } else if (plateItem.code.equalsIgnoreCase("account")) {
                    npAccount.showMyAccount(NPPlateActivity.this, plateItem.title);
                } else if (plateItem.code.equalsIgnoreCase("gameinfo")) {
                    npAccount.showGameInfo(NPPlateActivity.this);
                } else if (plateItem.code.equalsIgnoreCase("cc")) {

                    String paramsText = NPPlateActivity.this.getIntent().getStringExtra("params");

                    Map<String, String> paramMap = null;
                    try {
						// A parse failure or an absent params extra leaves paramMap null, and
						// showHelpCenter receives it as is.
						if(paramsText != null) paramMap = new Gson().fromJson(paramsText, Map.class);
					} catch (Exception e) {} //error일때는 무시해도 되는 것으로
                    
                    npAccount.showHelpCenter(NPPlateActivity.this, paramMap);
                } else if (plateItem.code.equalsIgnoreCase("url")) {

                    // A non-empty meta.meta becomes the query string, so url a/b with meta x=1
                    // becomes a/b?x=1.
                    String url = plateItem.meta.url;
                    if(plateItem.meta.meta != null && !plateItem.meta.meta.equals("")) {
                    	url += "?"+plateItem.meta.meta;
                    }
                    
                    String paramsText = NPPlateActivity.this.getIntent().getStringExtra("params");

                    Map<String, List<String>> pMap = null;
                    try {
                    	if(paramsText != null) pMap = new Gson().fromJson(paramsText, Map.class);
                    } catch (Exception e) {} //error일때는 무시해도 되는 것으로
                    
                    //고객지원 사이트일 경우 자동 Param 쌓기
                    if(url.contains("support.gamecorp.example") && pMap != null && pMap.size() > 0 && pMap.containsKey("questionInfos"))
                    {
                    	// Only for the support host and a params map holding questionInfos: P1 is
                    	// the device model, P2 the OS text, and each list entry becomes P3, P4 and
                    	// so on, URL-encoded as UTF-8. Two entries a and b therefore append
                    	// &P1=..&P2=..&P3=a&P4=b.
                    	List<String> list = pMap.get("questionInfos");
                    	StringBuffer sb = new StringBuffer();
                    	sb.append("&" + "P1=" + android.os.Build.MODEL);
                    	sb.append("&" + "P2=" + "Android+OS" + android.os.Build.VERSION.RELEASE);
                    	for(int i=0; i<list.size(); i++)
                    	{
                    		sb.append("&");
                    		sb.append("P"+(3+i));
                    		sb.append("=");
                    		try {
								sb.append(URLEncoder.encode(list.get(i), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
                    	}
                    	url += sb.toString();
                    	NXLog.debug(url);
                    	// On API 19 exactly, the built support URL opens through ACTION_VIEW and
                    	// showWeb is skipped. On every other level it goes to showWeb like any
                    	// other url item.
                    	if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    		Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return;
                    	}
                    }
                    npAccount.showWeb(NPPlateActivity.this, plateItem.title, url);
                } else if(plateItem.code.equalsIgnoreCase("url_extern")) {
                    // url_extern always leaves the app for an external viewer, and
                    // FLAG_ACTIVITY_NEW_TASK starts that viewer in its own task.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(plateItem.meta.url));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);
                } else if(plateItem.code.equalsIgnoreCase("meta")) {
                	NXLog.debug("meta " + plateItem.meta.meta);
                    // meta hands only the meta string to NPAccount, which decides what the button
                    // does.
                    npAccount.plateButtonClick(NPPlateActivity.this, plateItem.meta.meta);
                } else if(plateItem.code.equalsIgnoreCase("forum")) {
                	npAccount.showForum(NPPlateActivity.this);
                }
            }
        });

        itemView.setGravity(Gravity.CENTER);
        itemView.setText(plateItem.title);
        itemView.setTextColor(Color.parseColor("#A6A6A6"));
        itemView.setTextSize(18);

        // Adds the view to the layout
        linLayout.addView(itemView, params);
    }

    public void onCloseBtnClick(View view) {
        finish();
    }

}
