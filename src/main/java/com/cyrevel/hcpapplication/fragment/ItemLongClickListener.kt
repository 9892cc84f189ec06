/*
 * On a long press in the answer attachment grid, asks the user to confirm and, if they do, deletes
 * that attachment from the topic's answer list and redraws the grid.
 */
package com.cyrevel.hcpapplication.fragment

import android.app.AlertDialog
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyrevel.itembanklibrary.bean.TopicBean

class ItemLongClickListener(
    private val topic: TopicBean,
    private val fragment: ZhuGuanFragment
) : BaseQuickAdapter.OnItemLongClickListener {

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        val builder = AlertDialog.Builder(fragment.context)
        builder.setTitle("提示")
        builder.setMessage("是否删除该图片或录音?")
        builder.setNegativeButton("取消", CancelClickListener())
        builder.setPositiveButton("确定") { dialog, _ ->
            dialog?.dismiss()
            // The position comes from the long press and is used directly as the index into the
            // topic's answer list.
            topic.zhuGuanAttachList.removeAt(position)
            fragment.zhuGuanAttachAdapter?.notifyDataSetChanged()
        }
        builder.create().show()
        // Returning true consumes the long press.
        return true
    }
}
