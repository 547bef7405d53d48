/*
 * Builds cancelable AlertDialogs: fixed single-choice menus, a list of caller strings, an
 * adapter-backed list and an OK/cancel confirmation. Menus and the string list hand clicks to the
 * caller's listener through small forwarding listeners, so the listener gets the tapped item's
 * index as which; the confirm dialog passes a button constant instead.
 */
package com.bravirel.commons.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public class DialogHelper {

    public static Dialog createOperationDialog(
            final Context context,
            final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The listener sees which as 0, 1 or 2 for these three items in order.
        builder.setItems(new String[]{"删除", "编辑", "立即导入"}, new OperationClickListener(listener));
        builder.setTitle("请选择操作");
        builder.setCancelable(true);
        return builder.create();
    }

    public static Dialog createAdapterDialog(
            final Context context,
            final BaseAdapter adapter,
            final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // which is the adapter position of the tapped row.
        builder.setAdapter(adapter, listener);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        ListView lv = dialog.getListView();
        if (lv != null) {
            lv.setDivider(new ColorDrawable(0xffacacac));
            // Divider height is 0.67dp turned into pixels by FormatUtils.
            lv.setDividerHeight(FormatUtils.dpToPx(context, 0.67f));
        }
        return dialog;
    }

    public static Dialog createListDialog(
            final Context context,
            final List entries,
            final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = null;
        // Null or empty entries build no dialog and return null, so callers must check before
        // calling show().
        if (entries != null && !entries.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Every entry must be a String; storing anything else in the String[] throws
            // ArrayStoreException.
            builder.setItems((CharSequence[]) entries.toArray(new String[entries.size()]), new ListItemClickListener(listener));
            builder.setCancelable(true);
            dialog = builder.create();
            ListView lv = dialog.getListView();
            if (lv != null) {
                lv.setDivider(new ColorDrawable(0xffacacac));
                lv.setDividerHeight(FormatUtils.dpToPx(context, 0.67f));
            }
        }
        return dialog;
    }

    public static Dialog createAmountEditDialog(
            final Context context,
            final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The only item arrives as which == 0.
        builder.setItems(new String[]{"修改账单金额"}, new AmountEditClickListener(listener));
        builder.setTitle("请选择操作");
        builder.setCancelable(true);
        return builder.create();
    }

    public static Dialog createDeleteDialog(
            final Context context,
            final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"删除"}, new DeleteClickListener(listener));
        builder.setTitle("请选择操作");
        builder.setCancelable(true);
        return builder.create();
    }

    public static Dialog createConfirmDialog(
            final Context context,
            final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请确认");
        // One listener serves both buttons and tells them apart by which,
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; cancelling with back calls neither.
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", listener);
        builder.setCancelable(true);
        return builder.create();
    }
}
