/*
 * Stand-in for the umeng feedback screen: a plain list of the texts already sent in the
 * conversation, an edit box and a send button that adds the typed text to the conversation.
 */
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import java.util.List;

/**
 * The conversation id travels from newInstance through the fragment arguments to onCreateView,
 * which must run before refresh because refresh reads the conversation and text view it sets; each
 * send stores the text, clears the box and redraws the list.
 */
public class FeedbackFragment extends Fragment {
	private static final String KEY_ID = "conversation_id";

	private Conversation conversation;
	private TextView repliesView;
	private EditText inputView;

	public static FeedbackFragment newInstance(String conversationId) {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle args = new Bundle();
		args.putString(KEY_ID, conversationId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		conversation = new FeedbackAgent(getActivity()).getConversationById(getArguments().getString(KEY_ID));

		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		ScrollView scroll = new ScrollView(getActivity());
		repliesView = new TextView(getActivity());
		scroll.addView(repliesView);
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		inputView = new EditText(getActivity());
		inputView.setHint("Feedback");
		root.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Button send = new Button(getActivity());
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = inputView.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					conversation.addUserReply(text);
					inputView.setText("");
					refresh();
				}
			}
		});
		root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		refresh();
		return root;
	}

	/**
	 * Shows the conversation's texts again.
	 */
	public void refresh() {
		List<String> replies = conversation.getReplyList();
		StringBuilder sb = new StringBuilder();
		for (String reply : replies) {
			if (sb.length() > 0) {
				sb.append("\n\n");
			}
			sb.append(reply);
		}
		repliesView.setText(sb.toString());
	}
}
