/*
 * Keeps a RecyclerView list of mission teams and members in two sections, each with a header and
 * then either its rows or a placeholder row. A single flat list holds ViewType markers, Team
 * objects and MemberState objects in the order team header, teams or empty-team marker, member
 * header, members or empty-member marker. getItemViewType reads each entry's marker or class to
 * pick a view holder. Callers push snapshots through updateState, which rebuilds the team section
 * before the member section and sends fine-grained RecyclerView notifications for each change.
 * Rows pass taps back through the constructor callbacks, and avatar loading runs in coroutines
 * started from a shared parent job that is cancelled on detach.
 */
package com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.addPopUpClickListener
import com.esri.responder.eleven.common.view.imageView.AvatarView
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * The details callbacks fire when a row is tapped. The location and chat callbacks fire from the
 * row's overflow menu, and each receives the Team or Member of that row.
 */
class MembersAndTeamsListAdapter(
        private val showTeamLocation: (team: Team) -> Unit,
        private val showTeamDetails: (team: Team) -> Unit,
        private val showTeamChat: (team: Team) -> Unit,
        private val showMemberLocation: (member: Member) -> Unit,
        private val showMemberDetails: (member: Member) -> Unit,
        private val showMemberChat: (member: Member) -> Unit,
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Set on every updateState call, and TeamViewHolder reads its userName to decide whether to
     * show the star. data only gains entries inside updateState, so no team row can be bound
     * before this is set.
     */
    private lateinit var selfUser: Member
    private var isFilteredBySingleTeam = false
    /**
     * Only used to choose between the filtered and unfiltered empty-teams message.
     */
    private var isFilteredByName = false

    /**
     * Parent of the avatar coroutines launched in the bind methods; it is cancelled in
     * onDetachedFromRecyclerView.
     */
    private val parentJob = ParentJob()
    /**
     * Backs every adapter position. ViewType markers stand in for headers and placeholders, and
     * Team and MemberState objects stand for rows. Both section updates edit it in place, and
     * every index passed to a notify call is read from it.
     */
    private val data = mutableListOf<Any>()

    /**
     * Used both as the placeholder objects stored in data and, through ordinal, as the view-type
     * ints; onCreateViewHolder maps the int back with values().
     */
    private enum class ViewType {
        HEADER_TEAM,
        HEADER_MEMBER,
        EMPTY_TEAM_SECTION,
        EMPTY_MEMBER_SECTION,
        TEAM,
        MEMBER
    }

    /**
     * The two headers are seeded only on the first call, which leaves data as [HEADER_TEAM,
     * HEADER_MEMBER]. Teams must be updated first, because getInsertionPoint in the member section
     * finds members from the last team or from the empty-team marker.
     */
    fun updateState(selfUser: Member, isFilteredBySingleTeam: Boolean, isFilteredByName: Boolean, updatedTeams: List<Team>, updatedMembers: List<MembersAndTeamsAdapter.MemberState>) {
        this.selfUser = selfUser
        this.isFilteredBySingleTeam = isFilteredBySingleTeam
        this.isFilteredByName = isFilteredByName

        if (data.isEmpty()) {
            data.add(ViewType.HEADER_TEAM)
            data.add(ViewType.HEADER_MEMBER)
            notifyItemRangeInserted(0, data.size)
        }

        updateTeamSection(updatedTeams)
        updateMemberSection(updatedMembers)
    }

    /**
     * Teams are matched by id. A team with a known id that no longer equals the stored copy is
     * swapped in place. Example: data [HT, EMPTY_TEAM, HM, EMPTY_MEMBER] with teams [Bravo,
     * Alpha]. The marker at 1 is removed, both teams are inserted at 1 to give [HT, Bravo, Alpha,
     * HM, EMPTY_MEMBER], and the sort rewrites positions 1–2 as Alpha, Bravo.
     */
    private fun updateTeamSection(updatedTeams: List<Team>) {
        if (updatedTeams.isNotEmpty()) { // we should have teams or empty team section
            val updatedTeamIds = updatedTeams.map { it.id }
            val teams = data.filterIsInstance<Team>()
            val teamIds = teams.map { it.id }

            // empty team section calculation
            if (data.contains(ViewType.EMPTY_TEAM_SECTION)) { // teams appear
                // The position is read before removal so the notification points at where the
                // marker was.
                val emptyTeamSectionIndex = data.indexOf(ViewType.EMPTY_TEAM_SECTION)
                data.remove(ViewType.EMPTY_TEAM_SECTION)
                notifyItemRemoved(emptyTeamSectionIndex)
            }

            // team removal calculation
            val removedTeams = teams.filter { !updatedTeamIds.contains(it.id) }
            if (removedTeams.isNotEmpty()) {
                // Each index must be read before its removal. Afterwards the item is gone and
                // indexOf would return -1.
                removedTeams.forEach { removedTeam ->
                    val removedTeamIndex = data.indexOf(removedTeam)
                    data.removeAt(removedTeamIndex)
                    notifyItemRemoved(removedTeamIndex)
                }
            }

            // team addition calculation
            val addedTeams = updatedTeams.filter { !teamIds.contains(it.id) }
            if (addedTeams.isNotEmpty()) {
                // New teams go right after the team header. Their final order comes from the sort
                // below, which reports positions 1 through the team count as changed instead of as
                // moves.
                data.addAll(1, addedTeams)
                notifyItemRangeInserted(data.indexOf(addedTeams.first()), addedTeams.size)

                // team sorting
                val currentTeams = data.filterIsInstance<Team>()
                // Titles are lowercased with the default locale before comparing, so letter case
                // does not affect the order.
                val sortedTeams = currentTeams.sortedBy { it.title.lowercase(Locale.getDefault()) }
                data.removeAll(currentTeams)
                data.addAll(1, sortedTeams)
                notifyItemRangeChanged(1, sortedTeams.size)
            }

            // team updates
            val existingTeams = data.filterIsInstance<Team>()
            // Only teams already shown qualify. A team equal to its stored copy is skipped, so an
            // unchanged snapshot yields no updates.
            val teamsToUpdate = updatedTeams.filter { newTeam ->
                val existingTeam = existingTeams.firstOrNull { newTeam.id == it.id }
                existingTeam != null && existingTeam != newTeam
            }

            // Each replacement keeps the old index and sends no notification of its own; the sort
            // block below reports the whole team range as changed.
            teamsToUpdate.forEach { updatedTeam ->
                val teamId = data.filterIsInstance<Team>().firstOrNull { it.id == updatedTeam.id }
                if (teamId != null) {
                    val updatedIndex = data.indexOf(teamId)
                    data.remove(teamId)
                    data.add(updatedIndex, updatedTeam)
                }
            }

            // team sorting
            if (teamsToUpdate.isNotEmpty()) {
                val currentTeams = data.filterIsInstance<Team>()
                val sortedTeams = currentTeams.sortedBy { it.title.lowercase(Locale.getDefault()) }
                data.removeAll(currentTeams)
                data.addAll(1, sortedTeams)
                notifyItemRangeChanged(1, sortedTeams.size)
            }

        } else {
            // empty team section calculation
            val teams = data.filterIsInstance<Team>()
            // Does nothing when the marker is already present, so repeated empty snapshots never
            // stack markers.
            if (teams.isEmpty() && !data.contains(ViewType.EMPTY_TEAM_SECTION)) { // No teams before and no empty team section
                data.add(1, ViewType.EMPTY_TEAM_SECTION)
                notifyItemInserted(data.indexOf(ViewType.EMPTY_TEAM_SECTION))
            } else if (teams.isNotEmpty()) { // there are teams to be removed
                // The start index is taken before removal. Teams sit together right after the
                // header, so one range removal covers them. Example: [HT, A, B, HM, ...] reports
                // range 1–2 removed, then the marker inserted at 1.
                val teamStartIndex = data.indexOf(teams.first())
                data.removeAll(teams)
                data.add(1, ViewType.EMPTY_TEAM_SECTION)
                notifyItemRangeRemoved(teamStartIndex, teams.size)
                notifyItemInserted(data.indexOf(ViewType.EMPTY_TEAM_SECTION))
            }
        }
    }

    private fun updateMemberSection(updatedMembers: List<MembersAndTeamsAdapter.MemberState>) {

        // Members start two positions after the last team, which skips the member header. With no
        // teams the team section holds only the empty marker at 1, so the member header sits at 2
        // and members start at 3. Example: [HT, A, B, HM] gives indexOf(B) + 2 = 4.
        fun getInsertionPoint(): Int {
            val currentTeams = data.filterIsInstance<Team>()
            return if (currentTeams.isNotEmpty()) {
                data.indexOf(currentTeams.last()) + 2
            } else {
                3 // position of first member
            }
        }

        if (updatedMembers.isNotEmpty()) { // we should have members or empty member section

            // Members are matched by their member's userName, not by object identity.
            val updatedMemberIds = updatedMembers.map { it.member.userName }
            val members = data.filterIsInstance<MembersAndTeamsAdapter.MemberState>()
            val memberIds = members.map { it.member.userName }

            // empty member section calculation
            if (data.contains(ViewType.EMPTY_MEMBER_SECTION)) { // members appear
                val emptyMemberSectionIndex = data.indexOf(ViewType.EMPTY_MEMBER_SECTION)
                data.remove(ViewType.EMPTY_MEMBER_SECTION)
                notifyItemRemoved(emptyMemberSectionIndex)
            }

            // member removal calculation
            val removedMembers = members.filter { !updatedMemberIds.contains(it.member.userName) }
            if (removedMembers.isNotEmpty()) {
                // Indexes are read one at a time inside the loop, for the same reason as in team
                // removal.
                removedMembers.forEach { removedMember ->
                    val removedMemberIndex = data.indexOf(removedMember)
                    data.removeAt(removedMemberIndex)
                    notifyItemRemoved(removedMemberIndex)
                }
            }

            // member addition calculation
            val addedMembers = updatedMembers.filter { !memberIds.contains(it.member.userName) }
            if (addedMembers.isNotEmpty()) {
                // New members are inserted after the member header and then reordered with
                // MemberStateComparator. Every member position from the insertion point onward is
                // reported as changed.
                data.addAll(getInsertionPoint(), addedMembers)
                notifyItemRangeInserted(data.indexOf(addedMembers.first()), addedMembers.size)

                // member sorting
                val currentMembers = data.filterIsInstance<MembersAndTeamsAdapter.MemberState>()
                val sortedMembers = currentMembers.sortedWith(MemberStateComparator())
                data.removeAll(currentMembers)
                data.addAll(getInsertionPoint(), sortedMembers)
                notifyItemRangeChanged(getInsertionPoint(), sortedMembers.size)
            }

            // member updates
            val existingMembers = data.filterIsInstance<MembersAndTeamsAdapter.MemberState>()
            // As with teams, only members already shown whose state no longer equals the stored
            // copy qualify.
            val membersToUpdate = updatedMembers.filter { newMember ->
                val existingMember = existingMembers.firstOrNull { newMember.member.userName == it.member.userName }
                existingMember != null && existingMember != newMember
            }

            membersToUpdate.forEach { updatedMember ->
                val memberId = data.filterIsInstance<MembersAndTeamsAdapter.MemberState>().firstOrNull { it.member.userName == updatedMember.member.userName }
                if (memberId != null) {
                    val updatedIndex = data.indexOf(memberId)
                    data.remove(memberId)
                    data.add(updatedIndex, updatedMember)
                }
            }

            // member sorting
            if (membersToUpdate.isNotEmpty()) {
                val currentMembers = data.filterIsInstance<MembersAndTeamsAdapter.MemberState>()
                val sortedMembers = currentMembers.sortedWith(MemberStateComparator())
                data.removeAll(currentMembers)
                data.addAll(getInsertionPoint(), sortedMembers)
                notifyItemRangeChanged(getInsertionPoint(), sortedMembers.size)
            }

        } else { // no members
            // empty member section calculation
            val members = data.filterIsInstance<MembersAndTeamsAdapter.MemberState>()
            // Inserted at getInsertionPoint, which is computed after the team section has settled.
            // Nothing happens if the marker already exists.
            if (members.isEmpty() && !data.contains(ViewType.EMPTY_MEMBER_SECTION)) { // No members before and no members section
                data.add(getInsertionPoint(), ViewType.EMPTY_MEMBER_SECTION)
                notifyItemInserted(data.indexOf(ViewType.EMPTY_MEMBER_SECTION))
            } else if (members.isNotEmpty()) { // there are members to be removed
                // The start index is read before removal. getInsertionPoint is then computed on
                // the shortened list, so the marker lands right after the member header.
                val memberStartIndex = data.indexOf(members.first())
                data.removeAll(members)
                data.add(getInsertionPoint(), ViewType.EMPTY_MEMBER_SECTION)
                notifyItemRangeRemoved(memberStartIndex, members.size)
                notifyItemInserted(data.indexOf(ViewType.EMPTY_MEMBER_SECTION))
            }
        }
    }

    /**
     * viewType is an ordinal produced by getItemViewType. The two headers share one layout, and so
     * do the two empty rows; the holders decide what each one shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {

        return when (ViewType.values()[viewType]) {
            ViewType.HEADER_TEAM -> HeaderTeamViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_title_item_layout, parent, false))
            ViewType.HEADER_MEMBER -> HeaderMemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_title_item_layout, parent, false))
            ViewType.EMPTY_TEAM_SECTION -> EmptyTeamViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_empty_item_layout, parent, false))
            ViewType.EMPTY_MEMBER_SECTION -> EmptyMemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_empty_item_layout, parent, false))
            ViewType.TEAM -> TeamViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mission_team_item_layout, parent, false))
            ViewType.MEMBER -> MemberStateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mission_member_item_layout, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = data[position]

        when (holder) {
            is HeaderTeamViewHolder -> {
                // The title is plural only for more than one team. Two teams give mission_teams,
                // while zero or one give mission_team.
                val numberOfItems = data.filterIsInstance<Team>().size
                val listTitle = if (numberOfItems > 1) getString(R.string.mission_teams) else getString(R.string.mission_team)
                holder.bind(listTitle)
            }
            is HeaderMemberViewHolder -> holder.bind(getString(R.string.mission_members))
            is EmptyTeamViewHolder -> {
                val message = if (isFilteredByName) {
                    getString(R.string.empty_teams_filter_message)
                } else {
                    // if the list is not filtered by name, then show the teams empty message
                    getString(R.string.empty_teams_message)
                }
                holder.bind(message)
            }
            is EmptyMemberViewHolder -> holder.bind(getString(R.string.empty_members_filter_message))
            is TeamViewHolder -> holder.bind(item as Team)
            is MemberStateViewHolder -> holder.bind(item as MembersAndTeamsAdapter.MemberState)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Markers are matched by equality first, then rows by type. Any other object in data throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            data[position] == ViewType.HEADER_TEAM -> ViewType.HEADER_TEAM.ordinal
            data[position] == ViewType.HEADER_MEMBER -> ViewType.HEADER_MEMBER.ordinal
            data[position] == ViewType.EMPTY_TEAM_SECTION -> ViewType.EMPTY_TEAM_SECTION.ordinal
            data[position] == ViewType.EMPTY_MEMBER_SECTION -> ViewType.EMPTY_MEMBER_SECTION.ordinal
            data[position] is Team -> ViewType.TEAM.ordinal
            data[position] is MembersAndTeamsAdapter.MemberState -> ViewType.MEMBER.ordinal
            else -> throw IllegalArgumentException("Invalid type of data ${data[position].javaClass}")
        }
    }

    /**
     * Ties the avatar coroutines launched by bound rows to the adapter staying attached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        parentJob.cancel()
    }

    /**
     * Each of these helpers appends a menu label paired with an action that forwards the row's
     * Team or Member to the matching constructor callback. The finished list is handed to
     * addPopUpClickListener.
     */
    fun MutableList<Pair<String, () -> Unit>>.addShowOnMap(team: Team) {
        add(getString(R.string.show_on_map) to { showTeamLocation(team) })
    }

    fun MutableList<Pair<String, () -> Unit>>.addChat(team: Team) {
        add(getString(R.string.chat) to { showTeamChat(team) })
    }

    fun MutableList<Pair<String, () -> Unit>>.addShowOnMap(member: Member) {
        add(getString(R.string.show_on_map) to { showMemberLocation(member) })
    }

    fun MutableList<Pair<String, () -> Unit>>.addChat(member: Member) {
        add(getString(R.string.chat) to { showMemberChat(member) })
    }

    /**
     * The team header shows the star legend layout and the member header hides it; both hide the
     * action text.
     */
    inner class HeaderTeamViewHolder(view: View) : BaseViewHolder<String>(view) {

        override fun bind(item: String) {
            itemView.apply {
                findViewById<TextView>(R.id.section_title_name_textView).text = item
                findViewById<TextView>(R.id.section_title_action_textView).isVisible = false
                findViewById<LinearLayout>(R.id.section_title_team_star_layout).isVisible = true
            }
        }
    }

    inner class HeaderMemberViewHolder(view: View) : BaseViewHolder<String>(view) {

        override fun bind(item: String) {
            itemView.apply {
                findViewById<TextView>(R.id.section_title_name_textView).text = item
                findViewById<TextView>(R.id.section_title_action_textView).isVisible = false
                findViewById<LinearLayout>(R.id.section_title_team_star_layout).isVisible = false
            }
        }
    }

    inner class EmptyTeamViewHolder(view: View) : BaseViewHolder<String>(view) {

        override fun bind(item: String) {
            itemView.apply {
                findViewById<TextView>(R.id.list_section_empty_item_message).text = item
            }
        }
    }

    inner class EmptyMemberViewHolder(view: View) : BaseViewHolder<String>(view) {

        override fun bind(item: String) {
            itemView.apply {
                findViewById<TextView>(R.id.list_section_empty_item_message).text = item
            }
        }
    }

    inner class TeamViewHolder(view: View) : BaseViewHolder<Team>(view) {

        override fun bind(item: Team) {
            // Listeners are cleared and set again on every bind because a recycled view still
            // holds those of its previous row.
            itemView.setOnClickListener(null)
            itemView.setOnClickListener { showTeamDetails(item) }

            // show content
            itemView.findViewById<ConstraintLayout>(R.id.mission_team_item_content_layout).isVisible = true
            itemView.findViewById<TextView>(R.id.mission_team_unavailable_textView).isVisible = false

            // setup pop up menu button
            itemView.findViewById<ImageButton>(R.id.mission_team_item_overflow_button).apply {
                // Team rows always get both the map entry and the chat entry.
                isVisible = true
                val list = mutableListOf<Pair<String, (() -> Unit)>>()
                list.addShowOnMap(item)
                list.addChat(item)
                setOnClickListener(null)
                addPopUpClickListener(list)
            }

            itemView.apply {
                findViewById<TextView>(R.id.mission_team_item_title_textView).text = item.title
                findViewById<TextView>(R.id.mission_team_item_description_textView).text = item.description
                // The star marks teams whose member list contains the signed-in user's userName.
                // Both branches set visibility, so a recycled row never keeps a stale star.
                if (item.members.contains(selfUser.userName)) {
                    findViewById<ImageView>(R.id.mission_team_item_star_imageView).isVisible = true
                } else {
                    findViewById<ImageView>(R.id.mission_team_item_star_imageView).isVisible = false
                }

                parentJob.scope(CoroutineDispatchers.UI).launch { // set team avatar after item bound to recyclerview
                    findViewById<AvatarView>(R.id.mission_team_item_avatarView).setTeam(item)
                }
            }
        }
    }

    inner class MemberStateViewHolder(view: View) : BaseViewHolder<MembersAndTeamsAdapter.MemberState>(view) {

        override fun bind(item: MembersAndTeamsAdapter.MemberState) {

            itemView.setOnClickListener(null)
            itemView.setOnClickListener { showMemberDetails(item.member) }

            itemView.apply {

                findViewById<TextView>(R.id.mission_member_item_title_textView).text = item.member.fullName

                findViewById<ImageButton>(R.id.mission_member_item_overflow_button).apply {
                    isVisible = true
                    val list = mutableListOf<Pair<String, (() -> Unit)>>()
                    // The map entry is added only for the RESPONDER and BOTH member types; chat is
                    // always offered.
                    item.presence.apply {
                        if (memberType == MemberPresence.MemberType.RESPONDER || memberType == MemberPresence.MemberType.BOTH) {
                            list.addShowOnMap(item.member)
                        }
                    }
                    list.addChat(item.member)

                    setOnClickListener(null)
                    addPopUpClickListener(list)
                }

                // Team names are sorted and joined with the default ", " separator, so ["Bravo",
                // "Alpha"] becomes "Alpha, Bravo".
                if (item.teamNames.isEmpty()) { // has no team
                    findViewById<TextView>(R.id.mission_member_item_description_textView).isVisible = false
                } else {
                    findViewById<TextView>(R.id.mission_member_item_description_textView).apply {
                        text = item.teamNames.sorted().joinToString()
                        isVisible = true
                    }
                }

                item.presence.apply {
                    // DISCONNECTED and NONE both show the unavailable state. Any other connection
                    // type shows an icon per role, so BOTH shows both the manager and the
                    // responder icon.
                    if (memberConnectionType == MemberPresence.MemberConnectionType.DISCONNECTED || memberConnectionType == MemberPresence.MemberConnectionType.NONE) {
                        showDisconnectedState()
                    } else {
                        val isManagerConnected = memberType == MemberPresence.MemberType.MANAGER || memberType == MemberPresence.MemberType.BOTH
                        val isResponderConnected = memberType == MemberPresence.MemberType.RESPONDER || memberType == MemberPresence.MemberType.BOTH
                        showConnectedState(isManagerConnected, isResponderConnected)
                    }
                }

                parentJob.scope(CoroutineDispatchers.UI).launch { // set member avatar after item bound to recyclerview
                    findViewById<AvatarView>(R.id.mission_member_item_avatarView).setMember(item.member)
                }
            }
        }

        /**
         * Resets every alpha to full, because a recycled row may have been dimmed by
         * showDisconnectedState.
         */
        private fun showConnectedState(isManagerConnected: Boolean, isResponderConnected: Boolean) {
            itemView.apply {
                findViewById<LinearLayout>(R.id.mission_member_item_presence_layout).isVisible = true
                findViewById<ImageView>(R.id.mission_member_item_presence_manager_imageView).isVisible = isManagerConnected
                findViewById<ImageView>(R.id.mission_member_item_presence_responder_imageView).isVisible = isResponderConnected
                findViewById<LinearLayout>(R.id.mission_member_item_unavailable_status_layout).isVisible = false
                findViewById<AvatarView>(R.id.mission_member_item_avatarView).alpha = 1.0f
                findViewById<LinearLayout>(R.id.mission_member_item_details_layout).alpha = 1.0f
                findViewById<ConstraintLayout>(R.id.mission_member_item_button_layout).alpha = 1.0f
            }
        }

        /**
         * Hides the presence icons, shows the unavailable status, and dims the avatar and details
         * to 0.33 alpha. The button layout stays at full opacity.
         */
        private fun showDisconnectedState() {
            itemView.apply {
                findViewById<LinearLayout>(R.id.mission_member_item_presence_layout).isVisible = false
                findViewById<LinearLayout>(R.id.mission_member_item_unavailable_status_layout).isVisible = true
                findViewById<AvatarView>(R.id.mission_member_item_avatarView).alpha = 0.33f
                findViewById<LinearLayout>(R.id.mission_member_item_details_layout).alpha = 0.33f
                findViewById<ConstraintLayout>(R.id.mission_member_item_button_layout).alpha = 1.0f
            }
        }
    }

    /**
     * Managers (MANAGER or BOTH) come first, then online members (AVAILABLE or AWAY by
     * memberState), then fullName by String.compareTo, which is case-sensitive. Example: an
     * offline manager Zoe sorts before an online responder Amy. For two non-managers, Bob who is
     * AWAY sorts before Ann who is offline.
     */
    class MemberStateComparator : Comparator<MembersAndTeamsAdapter.MemberState> {

        // 1. Managers
        // 2. Online members
        // 3. Alphabetical

        override fun compare(o1: MembersAndTeamsAdapter.MemberState, o2: MembersAndTeamsAdapter.MemberState): Int {
            return when {
                isManagerUser(o1.presence) && isManagerUser(o2.presence).not() -> -1
                isManagerUser(o1.presence).not() && isManagerUser(o2.presence) -> 1
                isOnline(o1.presence) && isOnline(o2.presence).not() -> -1
                isOnline(o1.presence).not() && isOnline(o2.presence) -> 1
                else -> o1.member.fullName.compareTo(o2.member.fullName)
            }
        }

        private fun isOnline(presence: MemberPresence): Boolean {
            return presence.memberState == MemberPresence.MemberState.AVAILABLE || presence.memberState == MemberPresence.MemberState.AWAY
        }

        private fun isManagerUser(presence: MemberPresence): Boolean {
            return presence.memberType == MemberPresence.MemberType.MANAGER || presence.memberType == MemberPresence.MemberType.BOTH
        }
    }
}
