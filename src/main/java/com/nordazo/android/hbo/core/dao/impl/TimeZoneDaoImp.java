/*
 * Fetches time-zone data over HTTP from a configured base URL and turns the JSON replies into
 * domain objects. Two methods request the same country-codes listing for the current date: one
 * returns every entry with its offset rewritten into a form like -0500, and the other picks out
 * the entry whose code is USE. The third method requests an hour difference for a given zone. Each
 * call creates its own HTTP client, rewrites the reply text so that quoted arrays become real
 * arrays, and shuts the client's connection manager down in finally.
 */
package com.nordazo.android.hbo.core.dao.impl;

import android.annotation.SuppressLint;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.TimeZoneDao;
import com.nordazo.android.hbo.core.domain.TimeDiff;
import com.nordazo.android.hbo.core.domain.TimeDiffTimeZones;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class TimeZoneDaoImp extends AbstractDao implements TimeZoneDao {


	@Override
	public List<TimeDiffTimeZones> getTimeZones() {
		List<TimeDiffTimeZones> list = null;
		InputStream is = null;
		HttpClient httpclient = null;
		try {



			list = new ArrayList<TimeDiffTimeZones>();
			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone("UTC"));
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			httpclient = new DefaultHttpClient();
			// The path ends with the current instant formatted as yyyy-MM-dd, so the listing
			// requested changes from day to day; no slash is inserted between the base URL and
			// countrycodesgmt.
			String url = configuration.getValue("timezone.base.url")+"countrycodesgmt/"+dateFormat.format(calendar.getTime());
			HttpGet htpget = new HttpGet(url);


			HttpResponse httpResponse = httpclient.execute(htpget);

			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			String json = sb.toString();

			// The reply carries its array as an escaped string. Removing every backslash and the
			// quotes around the brackets turns {"R":"[{\"code\":\"X\"}]"} into
			// {"R":[{"code":"X"}]}. Backslashes inside values are removed as well.
			json = json.replace("\\", "");
			json = json.replace("\"[", "[");
			json = json.replace("]\"", "]");
			JSONObject jsonObject = new JSONObject(json);

			JSONArray jsonArray = jsonObject
					.optJSONArray("JSONDataCountryCodesGMTResult");
			// If the key is absent, optJSONArray gives null, length() throws, and the catch below
			// makes the whole call return null.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				TimeDiffTimeZones timeZones = new TimeDiffTimeZones();
				timeZones.setCode(object.optString("code"));
				timeZones.setDescription(object.optString("description"));
                String stringGmt= object.optString("gmt");
                // Half hours arrive as .5 and become .3, so the digits read as 30 minutes. Each
                // branch below leaves five characters, so at most one fires: -5 becomes -0500, -10
                // becomes -1000, and -4.5 becomes -4.3 and then -0430. The two- and four-character
                // branches write a leading minus whatever the first character was, and other
                // lengths pass through unchanged.
                stringGmt=stringGmt.replace(".5", ".3");
                if (stringGmt.length() == 2){
                    stringGmt= "-0"+stringGmt.substring(1)+"00";
                }
                if (stringGmt.length() == 3){
                    stringGmt= stringGmt + "00";
                }
                if (stringGmt.length() == 4){
                    String digits=stringGmt.replace(".", "").substring(1)+ "0";
                    stringGmt= "-0"+digits;
                }
                timeZones.setGmt(stringGmt);
				list.add(timeZones);
			}

		} catch (Exception e) {
			// Any failure, network or parse, discards the partial list and returns null rather
			// than an empty list.
			e.printStackTrace();
			return null;
		} finally {
			// Closes the response stream and the connection.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return list;
	}


	/**
	 * Repeats the listing request of getTimeZones and returns the entry whose code is USE, with
	 * its gmt value as received and not rewritten. When several entries match, the last one wins;
	 * when none does, the returned object has no fields set. Any failure returns null.
	 */
	@Override
	public TimeDiffTimeZones getTimeZoneMiami() {

		InputStream is = null;
		HttpClient httpclient = null;
		TimeDiffTimeZones timeZones=new TimeDiffTimeZones();

		try {
			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone("UTC"));
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			httpclient = new DefaultHttpClient();
			String url = configuration.getValue("timezone.base.url")+"countrycodesgmt/"+dateFormat.format(calendar.getTime());
			HttpGet htpget = new HttpGet(url);


			HttpResponse httpResponse = httpclient.execute(htpget);

			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			String json = sb.toString();

			json = json.replace("\\", "");
			json = json.replace("\"[", "[");
			json = json.replace("]\"", "]");
			JSONObject jsonObject = new JSONObject(json);

			JSONArray jsonArray = jsonObject
					.optJSONArray("JSONDataCountryCodesGMTResult");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				if (object.optString("code").equals("USE")) {
					timeZones.setCode(object.optString("code"));
					timeZones.setDescription(object.optString("description"));
					timeZones.setGmt(object.optString("gmt"));

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closes the response stream and the connection.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return timeZones;
	}


	/**
	 * Requests the hour difference for the given zone on the current date and copies ErrorMessage,
	 * Response and TimeDiff into one object; if the array holds several entries, the last one's
	 * values remain. The zone goes into the path without encoding. This method never returns null,
	 * because failures are reported through the object's fields.
	 */
	@Override
	public TimeDiff getTimeZoneDiff(String timeZone) {
		TimeDiff timeDiff=new TimeDiff();
		InputStream is = null;
		DefaultHttpClient httpClient = null;
		HttpGet httpget = null;

		try {
			httpClient = new DefaultHttpClient();

			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone("UTC"));
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String url = configuration.getValue("timezone.base.url")+"hourdiff/"+timeZone+"/"+dateFormat.format(calendar.getTime());
			httpget = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpget);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			StringBuilder sb = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			String json = sb.toString();


			json = json.replace("\\", "");
			json = json.replace("\"[", "[");
			json = json.replace("]\"", "]");
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.optJSONArray("JSONDataResult");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				timeDiff.setErrorMessage(object.optString("ErrorMessage"));
				timeDiff.setResponse(object.optString("Response"));
				// optDouble gives NaN when TimeDiff is missing or not numeric, whereas the catch
				// below sets 0.0.
				timeDiff.setTimeDiff(object.optDouble("TimeDiff"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			timeDiff.setErrorMessage(e.getMessage());
			timeDiff.setResponse("");
			timeDiff.setTimeDiff(0.0);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return timeDiff;
	}

	
}
