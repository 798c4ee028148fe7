/*
 * Stand-in for the umeng feedback conversation. A conversation is an id plus the texts the user
 * sent, kept in the app's own SharedPreferences (as a Gson list), since there is no feedback
 * server here.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	static final String PREFS = "umeng_fb_standin";

	private final Context context;
	private final String id;

	public Conversation(Context context, String id) {
		this.context = context.getApplicationContext();
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * The texts sent in this conversation, oldest first.
	 */
	public List<String> getReplyList() {
		String json = prefs().getString("conv_" + id, null);
		List<String> replies = json == null ? null
				: new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
		return replies != null ? replies : new ArrayList<String>();
	}

	public void addUserReply(String text) {
		List<String> replies = getReplyList();
		replies.add(text);
		prefs().edit().putString("conv_" + id, new Gson().toJson(replies)).apply();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
