package com.esri.responder.eleven.screen.mission.missionMaterials.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder

class MaterialsCategoryAdapter(private val onItemClick: (MaterialsCategoryModel.MaterialCategory) -> Unit) :
    RecyclerView.Adapter<BaseViewHolder<in MaterialsCategoryModel.MaterialCategory>>() {

    private enum class ViewType {
        IMAGE, DOCUMENT, FORM
    }

    private val data: MutableList<MaterialsCategoryModel.MaterialCategory> = mutableListOf()

    /**
     * Replaces the whole list and redraws every row. The items are copied into the adapter's own
     * list, so later changes to the caller's list do not show until the next call.
     */
    fun updateData(updatedData: List<MaterialsCategoryModel.MaterialCategory>) {
        data.clear()
        data.addAll(updatedData)
        notifyDataSetChanged()
    }

    /**
     * viewType is ignored. Every category type uses the same layout and ViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder<MaterialsCategoryModel.MaterialCategory> {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.mission_materials_category_item_layout, parent, false)

        return ViewHolder(inflatedView)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<in MaterialsCategoryModel.MaterialCategory>, position: Int
    ) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    /**
     * The distinct view types only keep recycled rows of different categories in separate pools.
     * The ordinal values matter only inside this adapter.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position].type) {
            MaterialsCategoryModel.MaterialCategory.Type.IMAGE -> ViewType.IMAGE.ordinal
            MaterialsCategoryModel.MaterialCategory.Type.DOCUMENT -> ViewType.DOCUMENT.ordinal
            MaterialsCategoryModel.MaterialCategory.Type.FORM -> ViewType.FORM.ordinal
        }
    }

    inner class ViewHolder(view: View) :
        BaseViewHolder<MaterialsCategoryModel.MaterialCategory>(view) {
        override fun bind(item: MaterialsCategoryModel.MaterialCategory) {
            // The count is passed as a format argument, so the string resources are expected to
            // take one number.
            val categoryName = when (item.type) {
                MaterialsCategoryModel.MaterialCategory.Type.IMAGE -> getString(
                    R.string.number_of_images,
                    item.count
                )
                MaterialsCategoryModel.MaterialCategory.Type.DOCUMENT -> getString(
                    R.string.number_of_documents,
                    item.count
                )
                MaterialsCategoryModel.MaterialCategory.Type.FORM -> getString(
                    R.string.number_of_survey123_forms,
                    item.count
                )
            }

            itemView.findViewById<TextView>(R.id.mission_materials_category_item_title).text = categoryName

            // The listener is set again on every bind so a recycled row reports the item it now
            // shows, not the one it showed before.
            itemView.setOnClickListener {
                onItemClick(item)
            }

            // Both branches set visibility because row views are recycled. Setting only VISIBLE
            // would leave a stale indicator on a reused row.
            if (item.isUnread) {
                itemView.findViewById<ImageView>(R.id.mission_materials_category_item_change_indicator).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.mission_materials_category_item_change_indicator).visibility =
                    View.GONE
            }
        }
    }
}
