/*
 * Shows a checkbox list with a fixed "全部" row at position 0, followed by one row per group, so row
 * n stands for groups[n-1]. Checking or unchecking a group row edits the caller's checkList in
 * place. checkedIds keeps the snapshot taken by resetChecked, and getAddedIds and getRemovedIds
 * compare checkList against that snapshot. Call resetChecked before the user starts editing so the
 * comparison has a baseline.
 */
package com.obvevo.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvevo.main.R
import com.obvevo.main.model.GroupModel

class OptionalGroupAdapter(
    private val context: Context,
    val groups: List<GroupModel>,
    val checkList: MutableList<Int>
) : RecyclerView.Adapter<OptionalGroupAdapter.OptionalGroupViewHolder>() {

    /**
     * Snapshot of checkList taken by the last resetChecked call. It stays empty until then, so
     * getAddedIds would report every entry.
     */
    private val checkedIds = ArrayList<Int>()

    fun refresh() {
        notifyDataSetChanged()
    }

    fun resetChecked() {
        checkedIds.clear()
        checkedIds.addAll(checkList)
        notifyDataSetChanged()
    }

    fun getAddedIds(): List<Int> {
        val addList = mutableListOf<Int>()
        // With snapshot [1, 2] and checkList [2, 3], this returns [3] and getRemovedIds returns
        // [1].
        for (id in checkList) {
            if (!checkedIds.contains(id)) addList.add(id)
        }
        return addList
    }

    fun getRemovedIds(): List<Int> {
        val removeList = mutableListOf<Int>()
        for (id in checkedIds) {
            if (!checkList.contains(id)) removeList.add(id)
        }
        return removeList
    }


    class OptionalGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_group_name)
        val rootLayout: LinearLayout = itemView.findViewById(R.id.ll_root)
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_select)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionalGroupViewHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.item_optional_group, parent, false)
        return OptionalGroupViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: OptionalGroupViewHolder, position: Int) {
        // Position 0 has no group behind it, so every group lookup subtracts one.
        if (position == 0) {
            holder.nameView.text = "全部"
        } else {
            holder.nameView.text = groups[position - 1].name
        }
        holder.checkBox.isEnabled = position != 0
        holder.rootLayout.isEnabled = position != 0

        holder.rootLayout.setOnClickListener(CheckToggleListener(holder))
        holder.checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (position > 0) {
                    val id = groups[position - 1].id
                    if (isChecked) {
                        // Skips the add if the id is already present, so rebinding a checked row
                        // never duplicates it.
                        if (!checkList.contains(id)) {
                            checkList.add(id)
                        }
                    } else {
                        checkList.remove(id)
                    }
                }
            }
        })
        // Row 0 is always shown checked and is disabled, so it never changes checkList.
        holder.checkBox.isChecked = if (position == 0) true else checkList.contains(groups[position - 1].id)
    }

    override fun getItemCount(): Int {
        // One extra row for the "全部" entry.
        return groups.size + 1
    }
}
