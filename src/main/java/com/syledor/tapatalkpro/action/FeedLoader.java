/*
 * Loads one page of a paged feed over HTTP and turns the JSON reply into typed lists for a
 * FeedCallback. loadFeedPage builds the page URL, its parseResponse step converts the JSON into a
 * map through the parse helpers, and onResult reads that map back by key and hands the pieces to
 * the callback. The helpers share the feedScore field: parseTopics stores the last topic's score
 * there, and parseResponse copies it into the map so the caller can send it with the next page.
 * Each parse helper returns null rather than an empty list when its array is missing or empty.
 */
package com.syledor.tapatalkpro.action;

import android.content.Context;

import com.syledor.tapatalkpro.bean.FeedFollowForumBean;
import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.syledor.tapatalkpro.bean.InterestTag;
import com.syledor.tapatalkpro.bean.LikePhotoInfoBean;
import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.bean.Topic;
import com.syledor.tapatalkpro.bean.UserBean;
import com.syledor.tapatalkpro.bean.parser.BlogParser;
import com.syledor.tapatalkpro.bean.parser.TopicParser;
import com.syledor.tapatalkpro.util.CommonUtil;
import com.syledor.tools.net.DataCallback;
import com.syledor.tools.net.HttpRequest;
import com.syledor.tools.net.JsonHelper;
import com.syledor.tools.net.ParamMap;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedLoader {

	private Context ctx;
	private boolean first;
	/**
	 * Score of the last topic seen by parseTopics. It keeps the previous page's value when a reply
	 * has no topics, because parseTopics returns before reaching the update.
	 */
	String feedScore;
	
	public FeedLoader(Context ctx, boolean first) {
		// Keeps the application context when there is one, falling back to the given context if
		// getApplicationContext returns null.
		Context c = ctx.getApplicationContext();
		this.ctx = (c ==null ? ctx : c);
		this.first = true;
	}

	/**
	 * Parameters are appended with '&', so baseUrl must already carry a query string. Example:
	 * page 2 with score abc gives baseUrl&page=2&feed_score=abc, while page 1 never sends a score
	 * even when one is given.
	 */
	public void loadFeedPage(String baseUrl, final int page, String feedScore, final FeedCallback callback) {
		String url = baseUrl + "&page=" + page;
		if (page != 1 && !CommonUtil.isEmpty(feedScore)) {
			url = url + "&feed_score=" + feedScore;
		}
 		new HttpRequest(ctx).get(url, new DataCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(Object object) {
				// Anything other than a map, null included, goes to the else branch and reaches
				// the callback with null lists, zero unread, a null score and false.
				if (object instanceof HashMap<?, ?>) {
					final ParamMap paramMap = new ParamMap((HashMap<String, Object>) object);
					final int unreadCount 						    			 = paramMap.getInt("unread_count");
					final boolean rebuildFeed     							     = paramMap.getBoolean("rebuild_feed");
					final ArrayList<TapatalkForum> recForums            	     = ParamMap.getList((HashMap<String, Object>) object, "rec_forums", new ArrayList<TapatalkForum>(), true);
					final ArrayList<TapatalkForum> tappaForums            	     = ParamMap.getList((HashMap<String, Object>) object, "tapa_forums", new ArrayList<TapatalkForum>(), true);
					final ArrayList<Object> topics                 			     = ParamMap.getList((HashMap<String, Object>) object, "topics", new ArrayList<Object>(), true);
					final ArrayList<InterestTag> tags                            = ParamMap.getList((HashMap<String, Object>) object, "rec_category", new ArrayList<InterestTag>(), true);
					final ArrayList<UserBean> recUsers                           = ParamMap.getList((HashMap<String, Object>) object, "rec_users", new ArrayList<UserBean>(), true);
					final ArrayList<Object> recGoogleTrending 	   			     = ParamMap.getList((HashMap<String, Object>) object, "rec_googletrending", new ArrayList<Object>(), true);
					// This is the score parseTopics left in the field; passed back to
					// loadFeedPage, it becomes the feed_score parameter of a later page.
					final String feedScore = paramMap.getString("feed_score", "");
					final boolean isLastPage = paramMap.getBoolean("last_page");
					callback.onFeedLoaded(recForums,tappaForums,topics,tags,recUsers,recGoogleTrending,unreadCount, feedScore,isLastPage);
				} else {
					callback.onFeedLoaded(null, null, null, null, null, null, 0, null,false);
				}
			}
			
			@Override
			public Object parseResponse(Object obj) {
				// The reply is cast straight to JSONObject; each parse helper returns null when
				// that object is null or empty.
				JSONObject object = (JSONObject) obj;
				JsonHelper json = new JsonHelper(object);
				final int unreadCount = json.optInt("unread_count");
				final boolean rebuildFeed = json.optBoolean("rebuild_feed", false);
				final ArrayList<TapatalkForum> tapatalkforums = parseForums(object);	 
				final ArrayList<InterestTag> tags = parseTags(object);
				final ArrayList<InterestTag> categorys = parseCategorys(object);
				final ArrayList<Object> rec_googletrendings = parseTrending(object);
				final ArrayList<Object> topics = parseTopics(object);
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("tapa_forums", tapatalkforums);	 
				data.put("topics", topics);
				data.put("interest_tags", tags);
				data.put("rec_googletrending", rec_googletrendings);
				data.put("rec_category", categorys);
				data.put("unread_count", unreadCount);
				data.put("rebuild_feed", rebuildFeed);
				// The field is read only after parseTopics has run above, so the entry holds this
				// reply's last topic score and not the one from an earlier page.
				data.put("feed_score",FeedLoader.this.feedScore);
				data.put("last_page", json.optBoolean("last_page", false));
				return data;
			}
		});
	}

	/**
	 * Turns each entry of the topics array into a model chosen by its feed_type and keeps the
	 * array order. Example: entries of type blog, follows_forum_feed, people and an unknown type
	 * give a blog, a follow-forum bean, a recommendation model and a parsed Topic.
	 */
	public ArrayList<Object> parseTopics(JSONObject object) {
		if (object == null || object.length() == 0) {
			return null;
		}
		ArrayList<Object> topics = new ArrayList<Object>();
		JSONArray topicArray;
		JSONObject onetopic;
		Topic topic = null;
		try {
			topicArray = object.getJSONArray("topics");
			if (topicArray == null || topicArray.length() == 0) {
				return null;
			}
			for (int i = 0; i < topicArray.length(); i++) {
				onetopic = topicArray.getJSONObject(i);
				JsonHelper json = new JsonHelper(onetopic);
				String feed_type = json.optString("feed_type", ""); 
				if ("blog".equals(feed_type) || "tag_blog".equals(feed_type) || "like_blog".equals(feed_type)) {
					topics.add(BlogParser.parseBlog(onetopic,false));
				}else if("follows_forum_feed".equals(feed_type) || "follows_subforum_feed".equals(feed_type)){
					topics.add(FeedFollowForumBean.parseData(onetopic));
				}else if("follows_like_chat_photo".equalsIgnoreCase(feed_type) || "follows_chat_photo".equalsIgnoreCase(feed_type)){
					LikePhotoInfoBean likePhotoInfoBean = LikePhotoInfoBean.parseLikePhotoInfoData(onetopic);
					topics.add(likePhotoInfoBean);
				}else if("recommend_forums".equals(feed_type) || "people".equals(feed_type) || "trendinglist".equals(feed_type)
                        || "subforum".equals(feed_type) || "blogs".equals(feed_type)){
					// Recommendation entries get the whole reply object as well as their own
					// entry.
					topics.add(FeedRecommendDataModel.parseData(onetopic,object));
				}else{
					topic = TopicParser.parseTopic(ctx, onetopic, false);
					// Unrecognised types are parsed as topics. A null result or thumb type 2 is
					// left out, so the list can be shorter than the array.
					if(topic!=null && topic.getThumbType()!=2){
						topics.add(topic);
					}
				}
				// the last item's feed score (or timestamp) is kept for loading the next page
				if(i == topicArray.length()-1){
					feedScore = json.optString("feed_score", "");
					// Example: a last item with an empty feed_score and timestamp 1500 leaves
					// feedScore at 1500; if both are empty, the score stays empty.
					if(CommonUtil.isEmpty(feedScore)){
						feedScore = json.optString("timestamp", "");
					}
				}
			}

			return topics;
		} catch (JSONException e1) {
			// Any JSON error, such as a missing topics key or an entry that isn't an object,
			// discards the whole page's topics.
			return null;
		}
	}	
	
	/**
	 * Reads the tapatalkforums array into forums in order. A missing key, an empty array or any
	 * entry that isn't an object gives null instead of a partial list.
	 */
	public static ArrayList<TapatalkForum> parseForums(JSONObject object) {
		if (object == null || object.length() == 0)
			return null;
		JSONArray forumsArray;
		JSONObject oneforum;
		ArrayList<TapatalkForum> tapaforums = new ArrayList<TapatalkForum>();
		try {
			forumsArray = object.getJSONArray("tapatalkforums");
			if (forumsArray == null || forumsArray.length() == 0)
				return null;
			for (int i = 0; i < forumsArray.length(); i++) {
				oneforum = forumsArray.getJSONObject(i);				
				tapaforums.add(TapatalkForum.getForum(oneforum));
			}
		} catch (JSONException e1) {
			return null;
		}
		return tapaforums;
	}

	/**
	 * Reads at most five entries of trend_tags; for example, eight tags give the first five. Any
	 * exception, whether from a bad entry or from InterestTag.getTag, gives null.
	 */
	public static ArrayList<InterestTag> parseTags(JSONObject object) {
		if (object == null || object.length() == 0)
			return null;
		JSONArray tagsArray;
		JSONObject onetag;
		ArrayList<InterestTag> tags = new ArrayList<InterestTag>();
		try {
			tagsArray = new JsonHelper(object).optJSONArray("trend_tags");
			if (tagsArray == null || tagsArray.length() == 0)
				return null;
			for (int i = 0; i < tagsArray.length(); i++) {
				if(i==5) break;
				onetag = tagsArray.getJSONObject(i);
				tags.add(InterestTag.getTag(onetag));
			}
		} catch (Exception e1) {
			return null;
		}
		return tags;
	}

	/**
	 * Reads the category array with no catch. optJSONObject yields null for an entry that isn't an
	 * object, and that null is passed on to InterestTag.getTag.
	 */
	private static ArrayList<InterestTag> parseCategorys(JSONObject object) {
		if (object == null || object.length() == 0)
			return null;
		JSONArray tagsArray;
		JSONObject onetag;
		ArrayList<InterestTag> tags = new ArrayList<InterestTag>();
		tagsArray = object.optJSONArray("category");
		if (tagsArray == null || tagsArray.length() == 0)
			return null;
		for (int i = 0; i < tagsArray.length(); i++) {
			onetag = tagsArray.optJSONObject(i);
			tags.add(InterestTag.getTag(onetag));
		}
		return tags;
	}

	/**
	 * Keeps only entries whose feed_type is trending or blog and drops the rest, so entries of
	 * type trending, tag and blog give two items. Trending topics are parsed with ctx.
	 */
	public ArrayList<Object> parseTrending(JSONObject object) {
		if (object == null || object.length() == 0)
			return null;
		JSONObject onetrendingObj;
		ArrayList<Object> trendingList = new ArrayList<Object>();
		JSONArray trendingArray = object.optJSONArray("trending");
		if (trendingArray == null || trendingArray.length() == 0)
			return null;
		for (int i = 0; i < trendingArray.length(); i++) {

			onetrendingObj = trendingArray.optJSONObject(i);
			String feed_type = new JsonHelper(onetrendingObj).optString("feed_type", "");

			if ("trending".equals(feed_type)) {

				trendingList.add(TopicParser.parseTrendingTopic(ctx,
						onetrendingObj));
			} else if ("blog".equals(feed_type)) {

				trendingList.add(BlogParser.parseBlog(onetrendingObj, false));
			}
		}
		return trendingList;
	}
}
