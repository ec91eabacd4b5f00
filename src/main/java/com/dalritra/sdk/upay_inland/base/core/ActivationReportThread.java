/*
 * Runs one activation report on a background thread. It asks the shared UPayStaticsImpl to refresh
 * device data, posts the report, and checks the HTTP reply. A 200 reply is parsed as JSON and only
 * logged. A non-200 status or any exception stores the report's fields through the EventDbHelper
 * instead. The stored values are read from the shared object when the attempt fails.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.content.Context;

import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * 激活上报线程，上报失败时写入数据库
 */
final class ActivationReportThread extends Thread {
	/**
	 * Shared stats object. It supplies posting, stream reading, and the user and device fields
	 * copied into a stored record.
	 */
	private UPayStaticsImpl statics;
	private final Context context;
	/**
	 * Receives failed reports; it is written from this worker thread, not from the thread that
	 * called start().
	 */
	private final UPayStaticsImpl.EventDbHelper eventHelper;

	ActivationReportThread(UPayStaticsImpl statics, Context context,
			UPayStaticsImpl.EventDbHelper eventHelper) {
		this.statics = statics;
		this.context = context;
		this.eventHelper = eventHelper;
	}

	@Override
	public final void run() {
		try {
			ReportData reportData = new ReportData();
			statics.getDeviceId2(context);
			// postStatData returns a two-slot array: the HttpResponse at index 0 and the request
			// payload string at index 1, cast below.
			Object[] result = statics.postStatData(reportData, "", "4",
					context, "");
			HttpResponse response = (HttpResponse) result[0];
			String reqData = (String) result[1];
			// 激活上报
			int statusCode = response.getStatusLine().getStatusCode();
			LogHelper.out("UPayGameStaticsImpl>---激活状态吗statusCode=====", statusCode);
			// No record is stored on a 200 reply, even when resultCode is not "2000"; such a reply
			// is simply dropped.
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				String json = statics.convertStreamToString(inputStream);
				JSONObject jsonOBJ;
				jsonOBJ = new JSONObject(json);
				// getString throws JSONException when resultCode is absent, which goes to the
				// catch block and stores a record.
				String bk = jsonOBJ.getString("resultCode");
				if (bk.equals("2000")) {
					LogHelper.out(
							"UPayGameStaticsImpl>---reportActivation>---激活dataJsonArray========",
							reqData);
				}
			} else {
				LogHelper.out(
						"UPayGameStaticsImpl>---reportActivation>---激活上报失败插入数据库",
						"");
				eventHelper.insertRecord(statics.cachedUserId, "", "4", "null",
						statics.imei, statics.imsi, statics.deviceId,
						statics.macAddress, statics.osVersion,
						statics.deviceModel, statics.ipAddress,
						statics.reportTime, statics.androidId,
						UPayGameChannelHelper.getAppId(context),
						UPayGameChannelHelper.getCpId(context),"",
						UPayGameChannelHelper.getPubChannelId(context));

			}

		} catch (Exception e) {
			// Network, cast, stream and JSON failures all end here, so each failed attempt that
			// throws stores one record.
			e.printStackTrace();
			LogHelper.out(
					"UPayGameStaticsImpl>---reportActivation>---激活上报失败插入数据库", "");
			eventHelper.insertRecord(statics.cachedUserId, "", "4", "null",
					statics.imei, statics.imsi, statics.deviceId, statics.macAddress,
					statics.osVersion, statics.deviceModel, statics.ipAddress, statics.reportTime,
					statics.androidId,
					UPayGameChannelHelper.getAppId(context),
					UPayGameChannelHelper.getCpId(context), "",
					UPayGameChannelHelper.getPubChannelId(context));

		}
	}
}
