/*
 * Stand-in for the alibaba feedback SDK's feedback screen, built in code: the messages sent so
 * far, oldest first, a text field and a send button. The feedback service is not rebuilt, so the
 * messages are kept in memory, one list per app run, and no reply comes.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends Activity {

	private static final List<String> messages = new ArrayList<String>();

	private LinearLayout list;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		input = new EditText(this);
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() > 0) {
					messages.add(text);
					show(text);
					input.setText("");
				}
			}
		});
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("意见反馈");
		root.addView(title);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(input);
		root.addView(send);
		setContentView(root);
		for (String message : messages) {
			show(message);
		}
	}

	private void show(String message) {
		TextView view = new TextView(this);
		view.setText(message);
		list.addView(view);
	}
}
