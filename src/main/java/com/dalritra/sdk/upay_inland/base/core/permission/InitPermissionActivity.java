/*
 * Asks for runtime permissions when created and resumes the SDK's init step once the system
 * reports them all granted. onCreate starts the request through PermissionLogHelper, and the
 * answer comes back in onRequestPermissionsResult. That method either calls initActivity on the
 * objects held in UPayGameGloableParams and closes itself, or shows a dialog that cannot be
 * cancelled. From the dialog the user can ask again, which loops back into the same callback, or
 * give up, which closes this screen and the game activity.
 */
package com.dalritra.sdk.upay_inland.base.core.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.log.PermissionLogHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主要用于请求权限，全部授予后继续init流程
 */
public final class InitPermissionActivity extends AppCompatActivity {
    private static int statusOne = 1;
    private static int statusTwo = 2;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("启动权限授予");
        // A new empty list is passed on every request, so no list from an earlier round is reused;
        // the outcome is not returned here but arrives later in onRequestPermissionsResult.
        PermissionLogHelper.requestRuntimePermissions(InitPermissionActivity.this, new ArrayList<String>());
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the request code PermissionLogHelper passes to ActivityCompat.requestPermissions.
        // Results with any other code are ignored.
        if (requestCode == 123) {
            HashMap<String, Integer> deniedPermissionMap = PermissionLogHelper.getDeniedPermissionMap(permissions, grantResults);
            // If the request was interrupted, Android delivers empty arrays. The map is then empty
            // too, but that is no grant: the explanation dialog offers to ask again.
            if (deniedPermissionMap.size() == 0 && grantResults.length > 0) {
                // Init resumes with the game activity and init object stored in
                // UPayGameGloableParams, so newInstance must already be set before this screen
                // starts. finish() comes after the call, so this screen closes once init has been
                // started.
                System.out.println("权限授予完毕");
                //执行init方法
                UPayGameGloableParams.newInstance.initActivity(UPayGameGloableParams.gameActivity, UPayGameGloableParams.init);
                finish();
            } else {
                //弹出权限说明对话框
                Resources resources = getResources();
                // The four strings are looked up by name at runtime, so each must exist in the
                // app's package. getIdentifier returns 0 for a missing name, and getString(0) then
                // throws Resources.NotFoundException.
                int permissionTitle = resources.getIdentifier("usdk_permission_request_title", "string", getPackageName());
                String permission_request_title = resources.getString(permissionTitle);
                int permissionInfo = resources.getIdentifier("usdk_permission_info", "string", getPackageName());
                String permission_request_info = resources.getString(permissionInfo);
                int permissionAllow = resources.getIdentifier("usdk_permission_request_allow", "string", getPackageName());
                String permission_request_allow = resources.getString(permissionAllow);
                int permissionDeny = resources.getIdentifier("usdk_permission_request_deny", "string", getPackageName());
                String permission_request_deny = resources.getString(permissionDeny);
                AlertDialog.Builder canUpdataBuilder = new AlertDialog.Builder(InitPermissionActivity.this);
                canUpdataBuilder.setTitle(permission_request_title);
                canUpdataBuilder.setMessage(permission_request_info);
                // A final local gives the anonymous click listeners below a reference to this
                // activity.
                final InitPermissionActivity activity = InitPermissionActivity.this;
                // 当点允许按钮时重新请求权限
                canUpdataBuilder.setPositiveButton(permission_request_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        System.out.println("继续请求用户权限");
                        // Asking again triggers another onRequestPermissionsResult, so the check
                        // and this dialog repeat until everything is granted or the user picks
                        // deny.
                        PermissionLogHelper.requestRuntimePermissions(activity, new ArrayList<String>());
                    }
                });
                // 当点拒绝按钮时关闭当前界面和游戏界面
                canUpdataBuilder.setNegativeButton(permission_request_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // Both this screen and the stored game activity close, and initActivity is
                        // not called.
                        activity.finish();
                        UPayGameGloableParams.gameActivity.finish();
                    }
                });
                //禁止点击对话框外部取消
                canUpdataBuilder.setCancelable(false);
                // With cancelling disabled, the back key does not dismiss the dialog either, so it
                // closes only through one of its two buttons.
                canUpdataBuilder.show();
            }
        }
    }
}
