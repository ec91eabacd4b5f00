/*
 * Static permission helpers. One group filters a list down to the permissions not yet granted.
 * Another reads the permissions the manifest requests, then either resumes init or login at once
 * or asks the system for the missing ones. The last reduces a result pair of arrays to its denied
 * entries. The two request methods use PermissionLogHelper for the runtime check and the
 * filtering. They request with code 123, the code both permission activities check. The granted
 * path relies on UPayGameGloableParams already holding the instance and its activities.
 */
package com.dalritra.sdk.upay_inland.base.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.log.PermissionLogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PermissionUtil {

    public static boolean isRuntimePermission(String permission) {
        // True only for names contained in RuntimePermissions.permissionList, compared with String
        // equality.
        return RuntimePermissions.permissionList.contains(permission);
    }

    /**
     * Modifies the given list in place and returns that same list.
     */
    public static ArrayList<String> removeGrantedPermissions(Context ctx, ArrayList<String> permissions) {
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // throws ConcurrentModificationException. For example, [CAMERA, READ_CONTACTS] with only
        // CAMERA granted becomes [READ_CONTACTS], and an empty list comes back empty.
        Iterator<String> iteratorPermissions = permissions.iterator();
        while (iteratorPermissions.hasNext()) {
            String permission = iteratorPermissions.next();
            if (ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED) {
                iteratorPermissions.remove();
            }
        }
        return permissions;
    }

    /**
     * 请求清单文件中未授予的运行时权限，全部已授予时继续init流程
     */
    public static void requestInitPermissions(Activity mActivity, ArrayList<String> mDeniedPermissionList) {
        try {
            // requestedPermissions is null when the manifest declares none, in which case the loop
            // throws and only the catch below runs.
            String[] permissons = mActivity.getPackageManager().getPackageInfo(mActivity.getApplicationInfo().packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permisson : permissons) {
                System.out.println("清单文件权限：" + permisson);
                if (PermissionLogHelper.isRuntimePermission(permisson)) {
                    System.out.println("添加运行时权限到List集合：" + permisson);
                    // Entries are appended to the caller's list, so anything it already held stays
                    // and is filtered along with them.
                    mDeniedPermissionList.add(permisson);
                }
            }
            //去掉以授权的权限并判断是否全部授权
            ArrayList<String> deniyedPermissionList = PermissionLogHelper.filterUngrantedPermissions(mActivity, mDeniedPermissionList);
            if (deniyedPermissionList.size() == 0) {
                // With nothing left to ask, no permission result will arrive, so the activity is
                // closed here and initActivity runs after it.
                mActivity.finish();
                //若全部授予则直接调用init方法继续
                UPayGameGloableParams.newInstance.initActivity(UPayGameGloableParams.gameActivity, UPayGameGloableParams.init);

            } else {
                System.out.println("请求权限数组：" + deniyedPermissionList);
                String[] deniedPermissionStr = new String[deniyedPermissionList.size()];
                deniyedPermissionList.toArray(deniedPermissionStr);
                // The outcome is delivered asynchronously to mActivity's
                // onRequestPermissionsResult with request code 123.
                ActivityCompat.requestPermissions(mActivity, deniedPermissionStr, 123);
            }
        } catch (Exception e) {
            // Any failure is only printed, after which neither init nor a permission request takes
            // place.
            e.printStackTrace();
        }
    }

    public static void requestLoginPermissions(Activity mActivity, ArrayList<String> mDeniedPermissionList) {
        try {
            String[] permissons = mActivity.getPackageManager().getPackageInfo(mActivity.getApplicationInfo().packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permisson : permissons) {
                System.out.println("清单文件权限：" + permisson);
                if (PermissionLogHelper.isRuntimePermission(permisson)) {
                    mDeniedPermissionList.add(permisson);
                }
            }
            //去掉以授权的权限并判断是否全部授权
            System.out.println("权限过滤ok");
            ArrayList<String> deniyedPermissionList = PermissionLogHelper.filterUngrantedPermissions(mActivity, mDeniedPermissionList);
            if (deniyedPermissionList.size() == 0) {
                System.out.println("都已经授权");
                //若全部授予则直接调用Login方法继续
                UPayGameGloableParams.newInstance.Login(UPayGameGloableParams.loginActivity, UPayGameGloableParams.login);
                // Unlike the init path, Login is called first and the activity finishes
                // afterwards.
                mActivity.finish();
            } else {
                //否则正常请求权限
                System.out.println("请求权限数组：" + deniyedPermissionList);
                String[] deniedPermissionStr = new String[deniyedPermissionList.size()];
                deniyedPermissionList.toArray(deniedPermissionStr);
                ActivityCompat.requestPermissions(mActivity, deniedPermissionStr, 123);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * grantResults must be at least as long as permissions, with index i of one matching index i
     * of the other. A repeated name keeps its last result. For example, [CAMERA, LOCATION] with
     * [0, -1] (PERMISSION_GRANTED, PERMISSION_DENIED) yields {LOCATION=-1}, and empty arrays yield
     * an empty map.
     */
    public static HashMap<String, Integer> getDeniedPermissionMap(String[] permissions, int[] grantResults) {
        //创建键值对
        HashMap<String, Integer> permissionResult = new HashMap<>();
        //把对应位置的权限和状态暂存
        for (int i = 0; i < permissions.length; i++) {
            permissionResult.put(permissions[i], grantResults[i]);
        }
        //遍历Map，过滤掉已经允许授权的权限
        for (Iterator<Map.Entry<String, Integer>> iterator = permissionResult.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Integer> entry = iterator.next();
            // The boxed Integer is unboxed for this comparison, so values are compared rather than
            // references.
            if (entry.getValue() == PackageManager.PERMISSION_GRANTED) {
                iterator.remove();
            }
        }
        return permissionResult;
    }
}
