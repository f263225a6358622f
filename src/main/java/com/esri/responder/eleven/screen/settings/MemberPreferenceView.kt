/*
 * Settings row that shows one member's full name, user name and avatar. setMember stores the
 * member and calls notifyChanged, which leads to a rebind; each bind cancels the previous avatar
 * job, fills both text views and then sets the avatar in a UI coroutine, and onDetached cancels
 * that job.
 */
package com.esri.responder.eleven.screen.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.common.coroutine.createUICoroutineScope
import com.esri.responder.eleven.common.view.imageView.AvatarView

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MemberPreferenceView(context: Context?, attrs: AttributeSet?) : Preference(context, attrs) {

    private var thumbnailJob: Job? = null
    internal var member: Member? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // A rebind can reuse the holder, so the earlier job is cancelled before it can write a
        // stale avatar into the reused view.
        thumbnailJob?.cancel()

        // With no member set, both text views get null text.
        holder.itemView.findViewById<TextView>(R.id.member_preference_view_fullName_textText).text = member?.fullName
        holder.itemView.findViewById<TextView>(R.id.member_preference_view_userName_textText).text = member?.userName

        thumbnailJob = createUICoroutineScope().launch {
            member?.let {
                holder.itemView.findViewById<AvatarView>(R.id.member_preference_view_thumbnail_avatarView).setMember(it)
            }
        }
    }

    override fun onDetached() {
        thumbnailJob?.cancel()
    }

    fun setMember(member: Member) {
        this.member = member
        notifyChanged()
    }
}
