/*
 * Fetches one page of dislike records over HTTP and reports them as DislikeItem objects through a
 * DislikeCallback. loadDislikes builds the request URL from the common parameters plus an optional
 * fid, the page and a fixed page size. The response handler unwraps the reply through ApiResponse
 * and then reads its list array. Every failure path reports null, while a data object with no list
 * key reports an empty list.
 */
package com.syledor.tapatalkpro.action;

import android.app.Activity;

import com.syledor.tapatalkpro.bean.DislikeItem;
import com.syledor.tapatalkpro.net.ApiResponse;
import com.syledor.tapatalkpro.util.CommonUtil;
import com.syledor.tools.net.DataCallback;
import com.syledor.tools.net.HttpRequest;
import com.syledor.tools.net.JsonHelper;
import com.syledor.tools.url.UrlHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DislikeLoader {
	
    private Activity activity;
    
    DislikeCallback callback;
	
	public DislikeLoader(Activity activity) {
		this.activity = activity;
	}

	public void loadDislikes(final String fid, final int page, final DislikeCallback callback) {
		String url = UrlHelper.addCommonParams(activity, "http://api.forum-service.example/api/dislike/list");
		// fid is added only when it is non-empty, so null or an empty string leaves it out of the
		// query.
		if (!CommonUtil.isEmpty(fid)) {
			url = url + "&fid=" + fid;
		}

		url = url + "&page=" +page;
		// Page size is fixed at 20 items per request.
		url = url + "&per_page=" + 20;

		// The callback is also stored in a field, but onResult reports to the callback of its own
		// call, so each load's result reaches its own caller.
		this.callback = callback;

		new HttpRequest(activity).get(url, new DataCallback() {

			@Override
			public void onResult(Object object) {
				JSONObject jsonobj = (JSONObject) object;
				if (jsonobj == null) {
					callback.onDislikesLoaded(null);
					return;
				}
				ApiResponse res = ApiResponse.parse(jsonobj);
				if (res == null || !res.isSuccess() || res.getData() == null) {
					callback.onDislikesLoaded(null);
					return;
				}

				JSONObject obj = res.getData();
				if (obj == null) {
					callback.onDislikesLoaded(null);
					return;
				}

				ArrayList<DislikeItem> list = new ArrayList<DislikeItem>();
				String keyList = "list";
				if (obj.has(keyList)) {
					JSONArray jsonArray = obj.optJSONArray(keyList);
					// A list key whose value is not an array counts as a failure and gives null,
					// unlike an absent key, which gives an empty list.
					if(jsonArray == null){
						callback.onDislikesLoaded(null);
						return;
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobj = jsonArray.optJSONObject(i);
						JsonHelper json = new JsonHelper(jobj);
						DislikeItem item = new DislikeItem();

						// Missing fields become empty strings rather than null.
						item.setFid(json.optString("fid", ""));
						item.setPid(json.optString("pid", ""));
						item.setTid(json.optString("tid", ""));
						item.setTopicTitle(json.optString("topic_title", ""));
						list.add(item);
					}
				}

				callback.onDislikesLoaded(list);

			}

		});

	}

}
