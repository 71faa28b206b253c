/*
 * Shows one available menu as a list row: the companion inflates the row layout without attaching
 * it to the parent, and bind fills the title, sends clicks to an optional listener and tags the
 * row for shared-element transitions.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.p97.mfp.R
import com.p97.mfp.network.qsr.responses.AvailableMenu

class QSRMenuHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val textviewTitle: TextView = view.findViewById(R.id.textview_title)

    fun bind(menu: AvailableMenu, menuClickListener: MenuClickListener?) {
        textviewTitle.text = menu.name
        // With a null listener, clicks do nothing; otherwise the menu key and the clicked row are
        // passed on together.
        view.setOnClickListener { menuClickListener?.onItemClick(menu.key, view) }
        ViewCompat.setTransitionName(view, menu.key)
    }

    companion object {
        fun generate(parent: ViewGroup) = QSRMenuHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.listitem_qsr_menu,
                parent,
                false
            )
        )
    }
}
