/*
 * When the reply link is clicked, passes the stored sender address to AppHelper.sendSms, with a
 * null third argument.
 */
package com.bravirel.creditmanager.adapter;

import android.view.View;

import com.bravirel.commons.util.AppHelper;

class ReplyClickListener implements View.OnClickListener {
	final CommentAdapter owner;

	final String reply;

	ReplyClickListener(CommentAdapter a,String s) {
		owner = a;
		reply=s;
	}

	@Override
	public void onClick(View v) {
		AppHelper.sendSms(owner.context,reply,null);
	}
}
