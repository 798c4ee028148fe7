/*
 * Stand-in for the umeng feedback agent. The default conversation gets a random id once and keeps
 * it in the app's SharedPreferences; its texts stay on the device (see Conversation).
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

import java.util.UUID;

public class FeedbackAgent {
	private static final String PREFS = "umeng_fb_standin";
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * There is no feedback server, so there are no developer replies to pull.
	 */
	public void sync() {
	}

	public Conversation getDefaultConversation() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("default_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("default_id", id).apply();
		}
		return new Conversation(context, id);
	}

	public Conversation getConversationById(String id) {
		return new Conversation(context, id);
	}
}
