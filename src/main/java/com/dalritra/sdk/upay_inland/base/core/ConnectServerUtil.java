/*
 * Sends a report to a server as a UTF-8 form POST on a background thread and logs whether it was
 * accepted. The nested ReportTask runs postReport in doInBackground and passes its "success" or
 * "failed" string to logResult in onPostExecute. convertStreamToString reads the response body.
 * The whole class shares one instance, reached through getInstance.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.os.AsyncTask;

import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class ConnectServerUtil {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final ConnectServerUtil INSTANCE = new ConnectServerUtil();

	public static ConnectServerUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Joins lines with no separator, so line breaks are dropped: "a\nb" becomes "ab". The stream
	 * is closed whether or not reading fails. Null is returned only when setting up the reader
	 * throws.
	 */
	public static String convertStreamToString(InputStream inputStream) {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream, "utf-8"));
			StringBuilder builder = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A read error keeps whatever was read so far
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * An inner, non-static class, so it needs an enclosing ConnectServerUtil, for example
	 * getInstance().new ReportTask().
	 */
	final class ReportTask extends AsyncTask {

		@Override
		protected final Object doInBackground(Object... params) {

			// The params array itself must be a String[] holding the nine values in the order
			// postReport reads them.
			return postReport((String[]) params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			logResult((String) result);
		}

		/**
		 * Reads nine positional values: URL, userId, token, serverId, channeAction, channelId,
		 * extInfo, appId, cpId. Any exception, including fewer than nine values, is caught and
		 * leaves the result "failed".
		 */
		private String postReport(String... uri) {
			String resultStr = "failed";
			try {
				String URL_REPORT = uri[0];
				String userId = uri[1];
				String token = uri[2];
				String serverId = uri[3];
				String channeAction = uri[4];
				String channelId = uri[5];
				String extInfo = uri[6];
				String appId = uri[7];
				String cpId = uri[8];
				HttpClient httpclient = UPayGameChannelHelper.getNewHttpClient();
				// Both the connect and the socket-read limits are 20000 ms.
				httpclient.getParams().setParameter("http.connection.timeout",
						20000);
				httpclient
						.getParams()
						.setParameter(
								"http.socket.timeout",
								20000);
				LogHelper.out("ConnectServerUtil>---serverId数据上报地址 URL_REPORT=",
						URL_REPORT);
				HttpPost httpPost = new HttpPost(URL_REPORT);
				List<NameValuePair> prams = new ArrayList<NameValuePair>();
				prams.add(new BasicNameValuePair("userId", userId));
				prams.add(new BasicNameValuePair("serverId", serverId));
				prams.add(new BasicNameValuePair("token", token));
				prams.add(new BasicNameValuePair("channeAction", channeAction));
				prams.add(new BasicNameValuePair("channelId", channelId));
				prams.add(new BasicNameValuePair("extInfo", extInfo));
				prams.add(new BasicNameValuePair("appId", appId));
				prams.add(new BasicNameValuePair("cpId", cpId));
				// The token is masked in the logged copy
				List<NameValuePair> loggedPrams = new ArrayList<NameValuePair>(prams);
				// Index 2 is the token only because it was added third above; keep these two in
				// step if the order changes.
				loggedPrams.set(2, new BasicNameValuePair("token", "***"));
				LogHelper.out("ConnectServerUtil>---serverId数据上 params=",String.valueOf(loggedPrams));
				UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(prams,
						"utf-8");
				httpPost.setEntity(urlEntity);
				HttpResponse httpResponse = httpclient.execute(httpPost);
				// Any status other than 200 stays "failed" without reading the body.
				if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
					String strResult = convertStreamToString(httpResponse
							.getEntity().getContent());
					JSONObject jsonResp = new JSONObject(strResult);
					// A body that is not JSON, or one with no "respCode" key, throws here and ends
					// as "failed". Only the text "200" counts as success.
					String respCode = jsonResp.getString("respCode");
					if (respCode.equals("200")) {
						resultStr = "success";
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultStr;
		}

		private void logResult(String result) {
			// The result is never null, because postReport always returns one of its two strings.
			if (result.equals("success")) {

				LogHelper.out("ConnectServerUtil-------->", "上报成功");
			} else {

				LogHelper.out("ConnectServerUtil-------->", "上报失败");
			}
		}

	}
}
