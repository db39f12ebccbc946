/*
 * Gives the status tabs access to their host Activity: screen width, item taps passed on to an
 * ItemOpenListener, and which messenger apps are installed. getAppType maps the two package checks
 * to one code.
 */
package com.WAstatus.downloader.Util;

import android.app.Activity;
import android.content.pm.PackageManager;

import app.status.callback.ItemOpenListener;

public class StatusMediaHelper {
    private Activity activity;
    private ItemOpenListener listener;

    public StatusMediaHelper(Activity activity, ItemOpenListener listener){
        this.activity=activity;
        this.listener=listener;
    }

    public int getScreenWidth(){
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void openItem(int position, String mediaType){
        listener.onItemOpen(position, mediaType);
    }

    /**
     * Both installed gives "wball", only the regular app gives "w", only the business app gives
     * "wb", and neither gives null, so callers must handle null.
     */
    public String getAppType(){
        boolean whatsApp = isInstalled("com.whatsapp");
        boolean business = isInstalled("com.whatsapp.w4b");
        if (whatsApp && business){
            return "wball";
        }
        if (whatsApp){
            return "w";
        }
        return business ? "wb" : null;
    }

    private boolean isInstalled(String packageName){
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is how absence is detected here.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }
}
