package com.syledor.tapatalkpro.action;

import android.content.Context;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.util.CommonUtil;
import com.syledor.tapatalkpro.util.tk.ForumStatusHelper;
import com.syledor.tools.net.forum.EngineCallback;
import com.syledor.tools.net.forum.TapatalkEngine;

import java.util.ArrayList;

/**
 * Sends "save_raw_post" through the engine, which reports to the callback given here.
 */
public final class RawPostAction {

	private Context context;
	private ForumStatus forumStatus;
	private TapatalkEngine engine;
	
	public RawPostAction(Context context, ForumStatus forumStatus, EngineCallback callback) {
		this.context = context;
		this.forumStatus = forumStatus;
		engine = new TapatalkEngine(callback, forumStatus, context);
	}

	/**
	 * The first value is sent as given; the others are prepared for the forum and sent as bytes.
	 * The last value is only sent when it is not empty.
	 */
	public void saveRawPost(String subject, String body, String type, String atts) {
		body = ForumStatusHelper.prepareText(forumStatus, body);
		type = ForumStatusHelper.prepareText(forumStatus, type);
		atts = ForumStatusHelper.prepareText(forumStatus, atts);
		byte[] newBody = CommonUtil.getBytes(body);
		byte[] newType = CommonUtil.getBytes(type);
		byte[] file_info = CommonUtil.getBytes(atts);

		ArrayList<Object> param = new ArrayList<Object>();
		param.add(subject);
		param.add(newBody);
		param.add(newType);
		// The four extra parameters go together and only when the attachment info is not empty;
		// the empty list and empty string are always sent in those places.
		if(file_info != null && file_info.length > 0){
			param.add(true);
			param.add(new ArrayList<>());
			param.add("");
			param.add(file_info);
		}
		engine.call("save_raw_post", param);
	}


}
