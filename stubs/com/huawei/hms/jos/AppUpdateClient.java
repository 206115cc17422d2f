/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): the AppGallery update check. It
   offers HmsStandIn.update, and its update dialog only shows the offer. */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.standin.HmsStandIn;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    private static final int STATUS_HAS_UPGRADE_INFO = 7;
    private static final int STATUS_NO_UPGRADE_INFO = 3;

    /**
     * The callback runs before this returns, unlike HMS, which answers later.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        if (HmsStandIn.update != null) {
            intent.putExtra("status", STATUS_HAS_UPGRADE_INFO);
            intent.putExtra("updatesdk_update_info", HmsStandIn.update);
        } else {
            intent.putExtra("status", STATUS_NO_UPGRADE_INFO);
        }
        callBack.onUpdateInfo(intent);
    }

    /**
     * isForce is ignored here; HMS's forced update dialog can't be dismissed.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isForce) {
        new AlertDialog.Builder(context)
                .setTitle("更新")
                .setMessage(info.getVersion())
                .setPositiveButton("好的", null)
                .show();
    }
}
