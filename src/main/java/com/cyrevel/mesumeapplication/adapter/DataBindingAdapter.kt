/*
 * RecyclerView adapter that inflates item layouts, binds each list bean into a data-binding
 * variable and attaches caller-supplied listeners to the row and to child views found by id. The
 * layout is the fixed layRes when given; otherwise getItemViewType reads it from the bean, either
 * as a type passed to the overridable getLayRes or as a layout resource recorded in useItemLayRes
 * so onCreateViewHolder inflates it directly. Listeners are attached in onBindViewHolder, so they
 * only reach rows bound after they are set. getItemId tries to read a numeric id from the bean by
 * reflection and otherwise uses the default.
 */
package com.cyrevel.mesumeapplication.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashMap

/**
 * A null dataList counts as empty in getItemCount.
 */
open class DataBindingAdapter<T>(
    val context: Context,
    val layRes: Int?,
    var dataList: ArrayList<T>?
) :
    RecyclerView.Adapter<DataBindingAdapter.ViewHolder>() {

    constructor(context: Context, layRes: Int) : this(context, layRes, null)
    constructor(context: Context) : this(context, null, null)

    /**
     * item点击监听
     */
    var onItemClickListener: OnItemClickListener<T>? = null

    /**
     * item 长按点击监听
     */
    var onItemLongClickListener: OnItemLongClickListener<T>? = null

    /**
     * item其他按钮点击监听
     */
    var partOnClickListeners: HashMap<Int, OnClickListener<T>>? = null

    /**
     * item其他按钮长按监听
     */
    var partOnLongClickListeners: HashMap<Int, OnItemLongClickListener<T>>? = null

    /**
     * item其他按钮选择监听
     */
    var partOnCheckedChangeListeners: HashMap<Int, OnCheckedChangeListener<T>>? = null

    /**
     * 有多种item,使用item中的布局文件: the view types that are an item's own layout resource
     */
    private val useItemLayRes = HashSet<Int>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, itemType: Int): ViewHolder {
        // A fixed layRes takes precedence, so every view type then inflates the same layout.
        if (layRes != null) {
            return ViewHolder(LayoutInflater.from(context).inflate(layRes, viewGroup, false))
        }
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                (if (itemType in useItemLayRes) itemType else getLayRes(itemType)),
                viewGroup,
                false
            )
        )
    }

    override fun getItemViewType(position: Int): Int {
        // Beans implementing neither interface fall through to the default type from super, which
        // is 0.
        when (val itemBean = dataList?.get(position)) {
            is ItemTypeBeanInt -> return itemBean.getItemType()
            is ItemLayResBeanInt -> {
                // Recorded here because getItemViewType runs before onCreateViewHolder is asked
                // for that type, letting it tell a layout resource from a plain type.
                useItemLayRes.add(itemBean.getItemLayRes())
                return itemBean.getItemLayRes()
            }
        }
        return super.getItemViewType(position)
    }

    @LayoutRes
    protected open fun getLayRes(itemType: Int): Int {
        // Subclasses override this to map ItemTypeBeanInt types to layouts when no fixed layRes is
        // given.
        return 0
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, pos: Int) {
        // binding variable id 1 holds the item bean
        viewHolder.dataBinding?.setVariable(1, dataList?.get(viewHolder.adapterPosition))
        // The bean is captured at bind time, while each listener reads adapterPosition when the
        // event fires.
        val itemBean = dataList!![viewHolder.adapterPosition]
        onItemClickListener?.let {
            // Listeners are set on every bind, so a recycled row's old handler is replaced.
            viewHolder.itemView.setOnClickListener { v ->
                it.onItemClick(
                    v,
                    viewHolder.adapterPosition,
                    itemBean
                )
            }
        }
        onItemLongClickListener?.let {
            viewHolder.itemView.setOnLongClickListener { v ->
                it.onItemLongClick(
                    v,
                    viewHolder.adapterPosition,
                    itemBean
                )
            }
        }

        partOnCheckedChangeListeners?.let {
            for (mutableEntry in it) {
                // Views that are not CompoundButton, or are absent, are silently skipped.
                when (val view =
                    viewHolder.itemView.findViewById<View>(mutableEntry.key)) {
                    is CompoundButton ->
                        view.setOnCheckedChangeListener { buttonView, isChecked ->
                            mutableEntry.value.onCheckedChanged(
                                buttonView,
                                isChecked,
                                viewHolder.adapterPosition,
                                itemBean
                            )
                        }
                }
            }
        }
        partOnClickListeners?.let {
            for (mutableEntry in it) {
                (viewHolder.itemView.findViewById<View>(mutableEntry.key))?.setOnClickListener { v ->
                    mutableEntry.value.onClick(
                        v,
                        viewHolder.adapterPosition,
                        itemBean
                    )
                }
            }
        }
        partOnLongClickListeners?.let {
            for (mutableEntry in it) {
                (viewHolder.itemView.findViewById<View>(mutableEntry.key))?.setOnLongClickListener { v ->
                    mutableEntry.value.onItemLongClick(
                        v,
                        viewHolder.adapterPosition,
                        itemBean
                    )
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 when dataList is null.
        return dataList?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        try {
            val instance: Any? = dataList?.get(position)
            val beanText: String? = instance?.toString()
            // Relies on the default Object.toString form "ClassName@hash": text before the first
            // '@', such as "com.x.User" from "com.x.User@1a2b", is loaded as a class whose public
            // getId result is parsed as a Long.
            if (beanText != null && beanText.contains("@")) {
                val index: Int = beanText.indexOf("@")
                val className: String = beanText.substring(0, index)
                val aClass = Class.forName(className)
                val getIdMethod: Method = aClass.getMethod("getId")
                getIdMethod.isAccessible = true
                val id: Any? = getIdMethod.invoke(instance)
                val toLong = id?.toString()?.toLong()
                if (toLong != null) return toLong
            }
        } catch (e: NullPointerException) {
        } catch (e: IllegalAccessException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: InvocationTargetException) {
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchMethodException) {
        } catch (e: Exception) {
        }
        // Any failure, including a getId value that does not parse as a number, falls back to
        // RecyclerView.NO_ID.
        return super.getItemId(position)
    }

    /**
     * position is the row's adapterPosition at the moment of the click.
     */
    interface OnItemClickListener<K> {
        fun onItemClick(itemView: View, position: Int, itemBean: K)
    }

    interface OnItemLongClickListener<K> {
        /**
         * The Boolean is returned to the view as the long-click result, so true consumes the
         * event.
         */
        fun onItemLongClick(itemView: View, position: Int, itemBean: K): Boolean
    }

    interface OnClickListener<K> {
        fun onClick(view: View, position: Int, itemBean: K)
    }


    interface OnCheckedChangeListener<K> {
        fun onCheckedChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean,
            position: Int,
            itemBean: K
        )
    }


    /**
     * 相同item Bean
     */
    interface ItemBeanInt

    /**
     * 不同item布局 根据item布局类型判别
     */
    interface ItemTypeBeanInt : ItemBeanInt {
        fun getItemType(): Int
    }

    /**
     * 不同item布局 直接使用item布局文件
     */
    interface ItemLayResBeanInt : ItemBeanInt {
        @LayoutRes
        fun getItemLayRes(): Int
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var dataBinding: ViewDataBinding? = null

        init {
            // Only roots of data-binding layouts carry a String tag, so plain layouts keep a null
            // binding and setVariable is skipped for them.
            if (view.tag is String) {
                dataBinding = DataBindingUtil.bind(view)
            }
        }
    }
}
