/*
 * Asks for runtime permissions when created and continues the SDK's login step once every
 * requested permission is reported granted. onCreate starts the request through
 * PermissionLogHelper.requestPermissionsThenLogin. onRequestPermissionsResult then either calls
 * Login on the shared UPayGameGloableParams instance with the stored login activity and closes
 * itself, or explains the need in a dialog. The dialog's allow button requests again and re-enters
 * the same callback. Its deny button closes this screen together with the game activity.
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
 * 主要用于请求权限，全部授予后继续Login流程
 */

public final class LoginPermissionActivity extends AppCompatActivity {
    private static int statusOne = 1;
    private static int statusTwo = 2;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("启动权限授予");
        // Each request starts from a new empty list; the system's answer arrives asynchronously in
        // onRequestPermissionsResult.
        PermissionLogHelper.requestPermissionsThenLogin(LoginPermissionActivity.this, new ArrayList<String>());
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Must match the request code 123 used in PermissionLogHelper.requestPermissionsThenLogin.
        // Other request codes fall through untouched.
        if (requestCode == 123) {
            //过滤出被拒绝的权限，全部授予时继续Login流程并关闭当前Activity
            HashMap<String, Integer> deniedPermissionMap = PermissionLogHelper.getDeniedPermissionMap(permissions, grantResults);
            // An interrupted request delivers empty arrays, which gives an empty map. That is no
            // grant: the explanation dialog offers to ask again.
            if (deniedPermissionMap.size() == 0 && grantResults.length > 0) {
                // Login runs with loginActivity and login taken from UPayGameGloableParams, which
                // must be filled before this screen is shown. This activity finishes only after
                // the call returns.
                System.out.println("权限授予完毕");
                //执行Login方法
                UPayGameGloableParams.newInstance.Login(UPayGameGloableParams.loginActivity, UPayGameGloableParams.login);
                finish();
            } else {
                //弹出权限说明对话框
                Resources resources = getResources();
                // Text comes from string resources resolved by name in the running package. An
                // absent name makes getIdentifier return 0, and getString then throws
                // Resources.NotFoundException.
                int permissionTitle = resources.getIdentifier("usdk_permission_request_title", "string", getPackageName());
                String permission_request_title = resources.getString(permissionTitle);
                int permissionInfo = resources.getIdentifier("usdk_permission_info", "string", getPackageName());
                String permission_request_info = resources.getString(permissionInfo);
                int permissionAllow = resources.getIdentifier("usdk_permission_request_allow", "string", getPackageName());
                String permission_request_allow = resources.getString(permissionAllow);
                int permissionDeny = resources.getIdentifier("usdk_permission_request_deny", "string", getPackageName());
                String permission_request_deny = resources.getString(permissionDeny);
                AlertDialog.Builder canUpdataBuilder = new AlertDialog.Builder(LoginPermissionActivity.this);
                canUpdataBuilder.setTitle(permission_request_title);
                canUpdataBuilder.setMessage(permission_request_info);
                // The anonymous listeners reach this activity through this final local.
                final LoginPermissionActivity activity = LoginPermissionActivity.this;
                // 当点允许按钮时重新请求权限
                canUpdataBuilder.setPositiveButton(permission_request_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        System.out.println("继续请求用户权限");
                        // Another request leads to another onRequestPermissionsResult, so granting
                        // and explaining repeat until nothing is denied or deny is chosen.
                        PermissionLogHelper.requestPermissionsThenLogin(activity, new ArrayList<String>());
                    }
                });
                // 当点拒绝按钮时关闭当前界面和游戏界面
                canUpdataBuilder.setNegativeButton(permission_request_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // Deny ends the flow without calling Login: this screen and the game
                        // activity stored in UPayGameGloableParams both finish.
                        activity.finish();
                        UPayGameGloableParams.gameActivity.finish();
                    }
                });
                //禁止点击对话框外部取消
                canUpdataBuilder.setCancelable(false);
                // Because the dialog is not cancelable, neither an outside touch nor the back key
                // closes it, so the user has to pick a button.
                canUpdataBuilder.show();
            }
        }
    }
}
