/*
 * Lists available menus in a RecyclerView and binds each row through QSRMenuHolder with the shared
 * click listener. update replaces the whole list and redraws every row.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.p97.mfp.network.qsr.responses.AvailableMenu

class QSRMenusAdapter : RecyclerView.Adapter<QSRMenuHolder>() {

    var menuClickListener: MenuClickListener? = null

    private var menus: List<AvailableMenu> = emptyList()

    override fun getItemCount() = menus.size

    override fun onBindViewHolder(holder: QSRMenuHolder, position: Int) {
        holder.bind(menus[position], menuClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QSRMenuHolder.generate(parent)

    fun update(menus: List<AvailableMenu>?) {
        // A null list empties the adapter rather than failing.
        this.menus = menus ?: emptyList()
        notifyDataSetChanged()
    }
}
