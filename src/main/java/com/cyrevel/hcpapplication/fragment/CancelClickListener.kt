/*
 * Dialog button listener whose only action is dismissing the dialog it belongs to.
 */
package com.cyrevel.hcpapplication.fragment

import android.content.DialogInterface

class CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        dialogInterface?.dismiss()
    }
}
