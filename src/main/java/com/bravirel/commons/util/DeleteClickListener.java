/*
 * Forwards each click, with the same dialog and item index, to the listener supplied at
 * construction; DialogHelper.createDeleteDialog installs it on its single item.
 */
package com.bravirel.commons.util;

import android.content.DialogInterface;

final class DeleteClickListener implements DialogInterface.OnClickListener {

    final DialogInterface.OnClickListener delegate;

    DeleteClickListener(final DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        delegate.onClick(dialog, which);
    }

}
