/*
 * Lists survey forms in a RecyclerView, one row per form showing its title and modified date.
 * updateData swaps the whole backing list and redraws; binding reads that list by position, and a
 * row click passes its form to onItemClick.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.forms

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.SurveyForm
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.format
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder

class MaterialsFormAdapter(
	private val onItemClick: (SurveyForm) -> Unit,
) : RecyclerView.Adapter<BaseViewHolder<in SurveyForm>>() {

	/**
	 * updateData copies the caller's items in, so later changes to the caller's list show only
	 * after the next call.
	 */
	private val data = mutableListOf<SurveyForm>()

	@SuppressLint("NotifyDataSetChanged")
	fun updateData(updatedData: List<SurveyForm>) {
		data.apply {
			clear()
			addAll(updatedData)
		}
		// Redraws every row, since no per-item change is computed.
		notifyDataSetChanged()
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int,
	): BaseViewHolder<SurveyForm> = ViewHolder(
		LayoutInflater.from(parent.context)
			.inflate(
				R.layout.mission_materials_survey123_form_item_layout,
				parent,
				false
			)
	)

	override fun onBindViewHolder(
		holder: BaseViewHolder<in SurveyForm>,
		position: Int,
	) = holder.bind(data[position])

	override fun getItemCount(): Int = data.size

	inner class ViewHolder(view: View) : BaseViewHolder<SurveyForm>(view) {
		override fun bind(item: SurveyForm) {
			val modifiedDate = "${getString(R.string.updated)} ${item.modifiedDate.format(DateFormatType.OFFLINE_MAP_ITEM)}"
			itemView.findViewById<TextView>(R.id.materials_survey123_form_title_textView).text = item.title
			itemView.findViewById<TextView>(R.id.materials_survey123_form_date_textView).text = modifiedDate
			// Reset on each bind, so a recycled row reports the form it now shows.
			itemView.setOnClickListener { onItemClick(item) }
		}
	}
}
