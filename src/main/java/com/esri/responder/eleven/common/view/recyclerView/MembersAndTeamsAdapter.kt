/*
 * Shows one scrolling list of teams and members, each section under its own header, and reports
 * taps on a team or member to the callbacks passed in. All rows live in one mixed list, `data`,
 * which `updateData` rebuilds section by section before redrawing everything. `getItemViewType`
 * turns each entry into a `ViewType` ordinal. `onCreateViewHolder` turns that ordinal back into a
 * layout and holder, and `onBindViewHolder` casts the entry at the same position to the type that
 * holder expects. The team and member holders each keep a `ParentJob` and cancel it before
 * launching the avatar update for the item being bound.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.view.imageView.AvatarView

import java.util.Locale

import kotlinx.coroutines.launch

class MembersAndTeamsAdapter(private val showPresence: Boolean, private val onTeamClicked: (Team) -> Unit, private val onMemberClicked: (Member) -> Unit) : RecyclerView.Adapter<BaseViewHolder<*>>() {
    /**
     * Holds `ViewType` header markers, `TeamState` and `MemberState` entries. `updateData` keeps
     * them in this order: `HEADER_TEAM` at index 0 when there are teams, then the teams, then
     * `HEADER_MEMBER`, then the members.
     */
    private val data = mutableListOf<Any>()

    fun updateData(updatedStates: Collection<MemberState>, updatedTeams: Collection<TeamState>) {
        // Old teams are removed first, so the list holds only headers and members before the new
        // teams go in.
        data.removeAll(data.filterIsInstance(TeamState::class.java))
        when {
            updatedTeams.isEmpty() -> data.remove(ViewType.HEADER_TEAM)
            else -> {
                if (!data.contains(ViewType.HEADER_TEAM)) {
                    // The team header goes at the front so the team section always comes before
                    // the member section.
                    data.add(index = 0, element = ViewType.HEADER_TEAM)
                }
                val list = updatedTeams.sortedBy {
                    it.team.title.toLowerCase(Locale.getDefault())
                }
                // Inserting at index 1 puts the teams right after their header and ahead of any
                // member entries still present. For example, [HEADER_TEAM, HEADER_MEMBER, m1] with
                // teams "b" and "A" becomes [HEADER_TEAM, A, b, HEADER_MEMBER, m1].
                data.addAll(index = 1, elements = list)
            }
        }
        // At this point any remaining `HEADER_MEMBER` is the last element, so appending the
        // members below places them after it.
        data.removeAll(data.filterIsInstance(MemberState::class.java))

        when {
            updatedStates.isEmpty() -> data.remove(ViewType.HEADER_MEMBER)
            else -> {
                if (!data.contains(ViewType.HEADER_MEMBER)) {
                    data.add(element = ViewType.HEADER_MEMBER)
                }
                // Unlike the team sort, this sort uses `fullName` unchanged, so it is
                // case-sensitive.
                val list = updatedStates.sortedBy { it.member.fullName }
                data.addAll(list)
            }
        }
        // The whole list is treated as changed and every row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
            when (ViewType.values()[viewType]) {
                ViewType.HEADER_TEAM -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.section_title_item_layout, parent, false)
                    HeaderViewHolder(view)
                }
                ViewType.TEAM -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.members_and_teams_list_item_layout, parent, false)
                    TeamViewHolder(view)
                }
                ViewType.HEADER_MEMBER -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.section_title_item_layout, parent, false)
                    HeaderViewHolder(view)
                }
                ViewType.MEMBER -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.members_and_teams_list_item_layout, parent, false)
                    MemberViewHolder(view)
                }
            }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) =
            when (holder) {
                is HeaderViewHolder -> when (data[position]) {
                    ViewType.HEADER_TEAM -> holder.bind(getString(R.string.teams))
                    ViewType.HEADER_MEMBER -> holder.bind(getString(R.string.members))
                    else -> {
                    }
                }
                is TeamViewHolder -> holder.bind(data[position] as TeamState)
                is MemberViewHolder -> holder.bind(data[position] as MemberState)
                else -> {
                }
            }

    override fun getItemCount(): Int = data.size

    /**
     * The header markers are matched by equality with the enum constants, and the state entries
     * are matched by type.
     */
    override fun getItemViewType(position: Int): Int =
            when (data[position]) {
                ViewType.HEADER_TEAM -> ViewType.HEADER_TEAM.ordinal
                is TeamState -> ViewType.TEAM.ordinal
                ViewType.HEADER_MEMBER -> ViewType.HEADER_MEMBER.ordinal
                is MemberState -> ViewType.MEMBER.ordinal
                else -> throw IllegalArgumentException("Invalid data type ${data[position].javaClass}")
            }

    /**
     * The ordinal of each constant doubles as the RecyclerView view type.
     */
    private enum class ViewType {
        HEADER_TEAM,
        TEAM,
        HEADER_MEMBER,
        MEMBER
    }

    /**
     * Uses the generated data class equality, so `isSelected` takes part in comparisons here,
     * unlike in `MemberState`.
     */
    data class TeamState(val team: Team,
                         val isSelected: Boolean = false)

    data class MemberState(val member: Member,
                           val teamNames: List<String>,
                           val presence: MemberPresence,
                           val isSelected: Boolean = false) {

        // Selection state is deliberately left out of equality and hashing
        override fun equals(other: Any?): Boolean =
                other is MemberState && member == other.member && teamNames == other.teamNames && presence == other.presence

        /**
         * Combines the same three fields that `equals` compares, so two states that differ only in
         * `isSelected` also have the same hash.
         */
        override fun hashCode(): Int = (member.hashCode() * 31 + teamNames.hashCode()) * 31 + presence.hashCode()
    }

    inner class TeamViewHolder(view: View) : BaseViewHolder<TeamState>(view) {

        /**
         * A holder is reused for different positions, so this job spans only the avatar work of
         * its current bind.
         */
        private val parentJob = ParentJob()

        @SuppressLint("SetTextI18n")
        override fun bind(item: TeamState) {
            // The member count is joined to the localized members string, for example 3 gives "3 "
            // followed by that string. That concatenation is why the i18n lint check is
            // suppressed.
            val membersText = "${item.team.members.size} ${getString(R.string.members)}"

            itemView.apply {
                // The job from the previous bind of this recycled holder is cancelled before a new
                // avatar update is launched on its scope.
                parentJob.cancel()
                parentJob.scope(CoroutineDispatchers.UI).launch {
                    val avatarView: AvatarView = findViewById(R.id.members_and_teams_list_item_avatarView)
                    avatarView.setTeam(item.team)
                }

                // The listener is replaced on every bind, so a tap reports the team bound at that
                // moment.
                setOnClickListener { onTeamClicked(item.team) }

                findViewById<AppCompatTextView>(R.id.members_and_teams_list_item_title_textView).text = item.team.title
                findViewById<AppCompatTextView>(R.id.members_and_teams_list_item_details_textView).text = membersText
                // `GONE` rather than `INVISIBLE` means unselected rows reserve no space for the
                // check mark.
                findViewById<ImageView>(R.id.members_and_teams_list_item_check_imageView).visibility = if (item.isSelected) View.VISIBLE else View.GONE
            }
        }
    }

    inner class MemberViewHolder(view: View) : BaseViewHolder<MemberState>(view) {
        private val parentJob = ParentJob()

        override fun bind(item: MemberState) {
            itemView.apply {
                parentJob.cancel()
                parentJob.scope(CoroutineDispatchers.UI).launch {
                    val avatarView: AvatarView = findViewById(R.id.members_and_teams_list_item_avatarView)
                    avatarView.setMember(item.member)
                }

                // The listener is replaced on every bind, so a tap reports the member bound at
                // that moment.
                setOnClickListener { onMemberClicked(item.member) }

                findViewById<AppCompatTextView>(R.id.members_and_teams_list_item_title_textView).text = item.member.fullName

                findViewById<ImageView>(R.id.members_and_teams_list_item_check_imageView).visibility = if (item.isSelected) View.VISIBLE else View.GONE

                if (item.teamNames.isNotEmpty()) {
                    // Team names are listed alphabetically, for example ["Zulu", "Alpha"] shows
                    // "Alpha, Zulu".
                    findViewById<AppCompatTextView>(R.id.members_and_teams_list_item_details_textView).text = item.teamNames.sorted().joinToString(", ")
                }
                else {
                    // The text is cleared explicitly because a recycled view would otherwise keep
                    // the previous member's team names.
                    findViewById<AppCompatTextView>(R.id.members_and_teams_list_item_details_textView).text = ""
                }

                // `showPresence` is fixed for the whole adapter, so either every member row gets a
                // presence icon or none does.
                if (showPresence) {
                    val icon =
                        when (item.presence.memberConnectionType) {
                            MemberPresence.MemberConnectionType.SERVER,
                            MemberPresence.MemberConnectionType.P2P -> {
                                when (item.presence.memberType) {
                                    MemberPresence.MemberType.RESPONDER -> R.drawable.ic_mobile_device
                                    MemberPresence.MemberType.MANAGER -> R.drawable.ic_computer_monitor
                                    MemberPresence.MemberType.BOTH -> R.drawable.ic_computer_monitor_and_mobile_device
                                    MemberPresence.MemberType.NONE -> R.drawable.eaf_error_outline_black_24dp
                                }
                            }
                            MemberPresence.MemberConnectionType.DISCONNECTED,
                            MemberPresence.MemberConnectionType.NONE -> {
                                R.drawable.ic_cloud_no_network
                            }
                        }

                    // The icon is drawn at the start edge of the details text, and the zeros leave
                    // the top, end and bottom without a drawable.
                    findViewById<AppCompatTextView>(R.id.members_and_teams_list_item_details_textView)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
                }
            }
        }
    }

    inner class HeaderViewHolder(view: View) : BaseViewHolder<String>(view) {
        override fun bind(item: String) {
            // The header only shows the title string picked in `onBindViewHolder`.
            itemView.findViewById<TextView>(R.id.section_title_name_textView).text = item
        }
    }
}
