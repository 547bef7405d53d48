/*
 * Email bill import screen built on EmailImportActivity, overriding its layout, its two import
 * hooks and its keyboard hook. If bills are found it returns RESULT_OK to the caller; if none are
 * found it resets the form and opens help. While the keyboard is shown, the form moves up by
 * switching its top margin between two sizes read in onCreate.
 */
package com.bravirel.creditmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.FormatUtils;

public class ImportEmailActivity extends EmailImportActivity {
    private View formContainer;
    private int  normalTopMargin;
    private int  compactTopMargin;

    @Override
    protected void onImportFinished(String email, GroupItem group) {
        // With no bills found, the form resets and help opens. Otherwise the state's message is
        // shown and RESULT_OK is returned.
        boolean emptyList = group.hasNoBills();
        if (emptyList) {
            Toast.makeText(this, "在此邮箱中找不到账单", Toast.LENGTH_SHORT).show();
            resetForm();
            openHelp();
        } else {
            Toast.makeText(this, group.getState().getMessage(), Toast.LENGTH_SHORT).show();
            log.info("success!");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onImportSuccess(String email, GroupItem group) {
        // Shows the group's response error through AppHelper and leaves the screen open.
        AppHelper.showResponseError(this, group);
    }

    @Override
    protected void onKeyboardVisibilityChanged(boolean visible) {
        // This uses formContainer, which is set in onCreate, so it relies on being called after
        // onCreate.
        super.onKeyboardVisibilityChanged(visible);
        ViewGroup.LayoutParams la = formContainer.getLayoutParams();
        ViewGroup.MarginLayoutParams lv = null;
        if (la instanceof ViewGroup.MarginLayoutParams) {
            lv = (ViewGroup.MarginLayoutParams) la;
        }
        if (visible) {
            // The margin changes, and a relayout is requested, only when the value differs, so
            // repeated calls with the same visibility do nothing.
            if (lv != null && lv.topMargin != compactTopMargin) {
                lv.topMargin = compactTopMargin;
                formContainer.requestLayout();
            }
        } else {
            if (lv != null && lv.topMargin != normalTopMargin) {
                lv.topMargin = normalTopMargin;
                formContainer.requestLayout();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_import;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutHelper().setTitle("添加邮箱");
        getLayoutHelper().setHomeAsUpEnabled(true);
        
        // Both margins are converted from dimension resources to pixels once, here.
        formContainer = findViewById(R.id.form_wraper);
        normalTopMargin = FormatUtils.dimenToPx(this, R.dimen.normal_top_margin);
        compactTopMargin = FormatUtils.dimenToPx(this, R.dimen.compact_top_margin);
    }
}
