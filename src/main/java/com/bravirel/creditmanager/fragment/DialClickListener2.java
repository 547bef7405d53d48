/*
 * Opens the phone dialer with the bank's repayment number when the grade A button is clicked. It
 * works through the evaluating fragment: nothing happens once the fragment has no activity, and a
 * toast is shown when no app can handle the dial intent.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.bravirel.commons.util.AppHelper;

class DialClickListener2 implements View.OnClickListener
{

    final String phone;

    final EvaluateTask task;

    DialClickListener2(EvaluateTask evaluateTask, String phone)
    {
        task = evaluateTask;
        this.phone = phone;
    }

    @Override
    public void onClick(View v)
    {
        FragmentActivity activity = task.owner.getAttachedActivity();
        if (activity != null)
        {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            if (AppHelper.isIntentResolvable(activity, intent))
            {
                task.owner.startActivity(intent);
            }
            else
            {
                Toast.makeText(activity, "您的设备不能响应此请求", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
