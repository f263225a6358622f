package com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.MVI
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.NETWORK
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.UI
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.common.util.toDefaultPresence
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent.Action.ChatMember
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent.Action.ChatTeam
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent.Action.ClearFilter
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent.Action.FilterByName
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent.Action.Refresh
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent.Action.ViewMemberDetails
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent.Action.ViewMemberMapLocation
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent.Action.ViewTeamDetails
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent.Action.ViewTeamMapLocation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Lists the members and teams of a mission, or only the members of one team when teamIdFilter is
 * set. Unfiltered lists are cached so a name filter can be applied and cleared without querying
 * again.
 */
class MembersAndTeamsListModel(
  private val missionId: String,
  private val teamIdFilter: String?,
  private val sessionInfo: ResponderSessionInfoRepository,
  val db: ResponderDatabaseMediator,
  val network: ResponderNetworkMediator
) : MviModel<MembersAndTeamsListModel.ViewState, MembersAndTeamsListIntent.Action> {

  // Injected

  private val selfUser = KoinInjector.koin().get<ResponderSessionInfoRepository>().selfMember()

  /**
   * Transient values carry one-off navigation events. Each is created with SingleRetrieval when
   * its action arrives.
   */
  data class ViewState(
    val missionTitle: String,
    val selfUser: Member,
    val missionId: String,
    val teams: List<Team>,
    val memberStates: List<MembersAndTeamsAdapter.MemberState>,
    val isLoading: Boolean = false,
    val isOfflineMode: Boolean = false,
    val isFilteredByName: Boolean = false,
    val nameFilterString: String = "",
    // If this view is being displayed as a list of members of a single team
    val isFilteredBySingleTeam: Boolean,
    // Transient values
    val showTeamMapLocation: TransientValue<Collection<Member>> = TransientValue(),
    val showTeamChat: TransientValue<Team> = TransientValue(),
    val showTeamDetails: TransientValue<Team> = TransientValue(),
    val showMemberMapLocation: TransientValue<Member> = TransientValue(),
    val showMemberChat: TransientValue<Member> = TransientValue(),
    val showMemberDetails: TransientValue<Member> = TransientValue()
  ) : MviModel.ViewState

  // Model properties

  override var parentJob = ParentJob()

  // A cache of all member states and teams. Used to filter them by name.
  private var cachedMemberStatesList = mutableListOf<MembersAndTeamsAdapter.MemberState>()
  private var cachedTeamsList = mutableListOf<Team>()

  // The coroutine job that collects the members of a team. It should be canceled any time that member set changes.
  var teamMemberJob: Job? = null

  // The cached set of user names of the filtered team's members. Its purpose is to keep track of
  // the currently included members for a filtered team. That way, when new
  // [Member] objects are emitted, and [getByIdsObservable] is called again, we
  // will only take the [Member] objects that are included in the previous team update.
  val teamMemberUserNames = mutableSetOf<String>()

  /**
   * getById must find the mission when this model is built, or the `!!` throws.
   */
  var viewState = ViewState(
    missionTitle = db.missionDao.getById(missionId)!!.title,
    selfUser = selfUser,
    missionId = missionId,
    teams = emptyList(),
    memberStates = emptyList(),
    isFilteredBySingleTeam = teamIdFilter != null
  )
  override val viewStateStream = MutableStateFlow(viewState)

  // Methods

  override fun observeActions(flow: Flow<MembersAndTeamsListIntent.Action>) {
    // Handle all actions
    flow
      .flowOn(MVI)
      .onEach(::handleAction)
      .launchIn(parentJob.scope(UI))

    // Show both the members and teams across the whole mission...
    if (!viewState.isFilteredBySingleTeam) {
      // Load once from the database before the observers start, so the list is filled before the
      // first live emission.
      viewState = reduceTeamsViewState(
        reduceMembersViewState(viewState, db.memberDao.getAllByMissionId(missionId)),
        db.teamDao.getAllByMissionId(missionId)
      )
      viewStateStream.emitWithContext(viewState, UI)

      // React to member and team changes and member presence updates
      parentJob.scope(UI).launch {
        // combine emits only after each of the three flows has emitted at least once. Presence is
        // reduced last because reduceMembersViewState reuses the previous presence and would
        // otherwise hide the new one.
        combine(
          db.memberDao.getAllByMissionIdObservable(missionId),
          db.teamDao.getAllByMissionIdObservable(missionId),
          network.missionMemberPresence
        ) { members, teams, presence ->
          Triple(members, teams, presence)
        }.collect { triple ->
          viewState = reduceMemberPresenceViewState(
            reduceTeamsViewState(
              reduceMembersViewState(viewState, triple.first),
              triple.second
            ),
            triple.third.toList()
          )
          viewStateStream.emit(viewState)
        }
      }
      // ...or show only the members of a single team
    } else {
      // If the team is already in the database, show it right away.
      db.teamDao.getById(teamIdFilter!!)?.also { team ->
        viewState = reduceTeamsViewState(
          reduceMembersViewState(viewState, db.memberDao.getByIds(team.members)),
          listOf(team)
        )
        viewStateStream.emitWithContext(viewState, UI)
      }

      // React to changes in a team and member presence updates
      parentJob.scope(UI).launch {
        // This observes the single team given by teamIdFilter.
        db.teamDao
          .getByIdObservable(teamIdFilter)
          .collect { team ->
            // Cancel the previous team job, if it exists and the member set changed
            if (team == null || teamMemberUserNames != team.members) teamMemberJob?.cancel()

            // A null team means the team is no longer in the database.
            if (team != null) {
              // Update the members, but only if the user name list has changed
              if (teamMemberUserNames != team.members) {
                // Remember the member user names from this emission
                teamMemberUserNames.clear()
                teamMemberUserNames.addAll(team.members)

                // Use another live query to get member details for only the relevant team
                teamMemberJob = parentJob.scope(UI).launch {
                  // The query is given teamMemberUserNames, the set filled just above from this
                  // team emission.
                  db.memberDao.getByIdsObservable(teamMemberUserNames)
                    .combine(network.missionMemberPresence) { members, presence ->
                      Pair(members, presence)
                    }
                    .collect { pair ->
                      viewState = reduceMemberPresenceViewState(
                        reduceMembersViewState(viewState, pair.first),
                        pair.second.toList()
                      )
                      viewStateStream.emit(viewState)
                    }
                }
              }
              // Update the team's name and other details
              viewState = reduceTeamsViewState(viewState, listOf(team))
              viewStateStream.emit(viewState)
            } else {
              // If this team has been deleted, stop observing its members
              teamMemberJob?.cancel(); teamMemberJob = null
            }
          }
      }
    }

    // React to offline mode changes
    parentJob.scope(UI).launch {
      // Offline mode is the inverse of portal availability.
      network.portalConnectivity.collect { isPortalAvailable ->
        viewState = viewState.copy(isOfflineMode = !isPortalAvailable)
        viewStateStream.emitWithContext(viewState, UI)
      }
    }

    // With all observables set up, refresh data from the network
    parentJob.scope(NETWORK).launch { refresh() }
  }

  /**
   * Actions are collected in the UI scope. Refresh moves its work to the NETWORK scope.
   */
  private fun handleAction(action: MembersAndTeamsListIntent.Action) {
    when (action) {

      Refresh ->
        parentJob.scope(NETWORK).launch { refresh() }

      is ViewTeamMapLocation -> {
        // Members are looked up from the database by the team's user names at the moment of the
        // action.
        viewState = viewState.copy(
          showTeamMapLocation =
          TransientValue(TransientValue.Type.SingleRetrieval, db.memberDao.getByIds(action.team.members))
        )
        viewStateStream.emitWithContext(viewState, UI)
      }
      is ViewTeamDetails -> {
        // Team details are only shown when the list is not filtered by a single team
        if (!viewState.isFilteredBySingleTeam) {
          viewState = viewState.copy(
            showTeamDetails = TransientValue(TransientValue.Type.SingleRetrieval, action.team)
          )
          viewStateStream.emitWithContext(viewState, UI)
        }
      }
      is ChatTeam -> {
        viewState = viewState.copy(
          showTeamChat = TransientValue(TransientValue.Type.SingleRetrieval, action.team)
        )
        viewStateStream.emitWithContext(viewState, UI)
      }
      is ViewMemberMapLocation -> {
        viewState = viewState.copy(
          showMemberMapLocation = TransientValue(TransientValue.Type.SingleRetrieval, action.member)
        )
        viewStateStream.emitWithContext(viewState, UI)
      }
      is ViewMemberDetails -> {
        viewState = viewState.copy(
          showMemberDetails = TransientValue(TransientValue.Type.SingleRetrieval, action.member)
        )
        viewStateStream.emitWithContext(viewState, UI)
      }
      is ChatMember -> {
        viewState = viewState.copy(
          showMemberChat = TransientValue(TransientValue.Type.SingleRetrieval, action.member)
        )
        viewStateStream.emitWithContext(viewState, UI)
      }
      is FilterByName -> {
        // Get rid of whitespace from the name filter
        viewState = reduceFilter(viewState, action.nameFilterInput.replace(" ", ""))
        viewStateStream.emitWithContext(viewState, UI)
      }
      is ClearFilter -> {
        viewState = reduceClearFilter(viewState)
        viewStateStream.emitWithContext(viewState, UI)
      }
    }
  }

  /**
   * Each step runs only if the previous one succeeded, so a failure fetching teams skips the
   * member fetch. isLoading is reset on both the success and failure paths.
   */
  private suspend fun refresh() {
    runCatching {
      viewState = viewState.copy(isLoading = true)
      viewStateStream.emitWithContext(viewState, MVI)
    }.mapCatching {
      // Refresh the teams first, then the members
      network.getMissionTeams(missionId)
    }.mapCatching {
      network.getMissionMembers(missionId)
    }.onSuccess {
      viewState = viewState.copy(isLoading = false)
      viewStateStream.emitWithContext(viewState, MVI)
    }.onFailure { failure ->
      viewState = viewState.copy(isLoading = false)
      viewStateStream.emitWithContext(viewState, MVI)
      // The loading flag is cleared before the error is handed on, so the spinner stops even when
      // an error is shown.
      MainCoordinator.handleNetworkErrorMessage(failure)
    }
  }

  /**
   * Updates the view state with a list of new members. Crucially, this maps each [Member] to a
   * [MembersAndTeamsAdapter.MemberState], keeping track of the member's teams along the way, as well
   * as the presence and selection of the member's previous state.
   */
  fun reduceMembersViewState(currentState: ViewState, members: List<Member>): ViewState {
    // The self user is left out of the list. Each member is matched to its previous state by
    // userName, so presence and selection survive a reload. Team names are read from the database
    // on every call, once per member.
    cachedMemberStatesList =
      members
        .filter { member -> member.userName != currentState.selfUser.userName } // Filter out the self user
        .map { member ->
          val previousState = cachedMemberStatesList.firstOrNull { state ->
            state.member.userName == member.userName
          }
          MembersAndTeamsAdapter.MemberState(
            member = member,
            teamNames = db.teamDao.getAllByMissionId(currentState.missionId)
              // If a team doesn't contain this member, remove it
              .filter { team -> team.members.contains(member.userName) }
              .map { team -> team.title },
            presence = previousState?.presence ?: member.toDefaultPresence(),
            isSelected = previousState?.isSelected ?: false
          )
        }
        .toMutableList()

    // When a name filter is active, the saved filter string is applied again to the cache that was
    // just rebuilt. The cache must be assigned before reduceFilter runs, because reduceFilter
    // reads it.
    return if (currentState.isFilteredByName) {
      reduceFilter(currentState, currentState.nameFilterString)
    } else {
      currentState.copy(memberStates = cachedMemberStatesList)
    }
  }

  fun reduceMemberPresenceViewState(
    currentState: ViewState,
    presences: List<MemberPresence>
  ): ViewState {
    // This rebuilds every cached state from the presence list alone. A member with no entry in
    // presences falls back to the default presence, so an earlier presence is not kept. isSelected
    // is carried over from the previous state.
    cachedMemberStatesList = cachedMemberStatesList
      .map { member ->
        val foundPresence = presences.firstOrNull { presence ->
          presence.memberUserName == member.member.userName
        }
        MembersAndTeamsAdapter.MemberState(
          member = member.member,
          teamNames = member.teamNames,
          presence = foundPresence ?: member.member.toDefaultPresence(),
          isSelected = member.isSelected
        )
      }.toMutableList()

    return if (currentState.isFilteredByName) {
      reduceFilter(currentState, currentState.nameFilterString)
    } else {
      currentState.copy(memberStates = cachedMemberStatesList)
    }
  }

  /**
   * Updates the view state with a list of new teams.
   */
  fun reduceTeamsViewState(currentState: ViewState, teams: List<Team>): ViewState {
    // The cache always holds the full, unfiltered team list, so clearing the filter can restore
    // it.
    cachedTeamsList = teams.toMutableList()

    return if (currentState.isFilteredByName) {
      reduceFilter(currentState, currentState.nameFilterString)
    } else {
      currentState.copy(teams = cachedTeamsList)
    }
  }

  /**
   * Both sides are compared with spaces removed: the input arrives already stripped, team titles
   * are stripped here, and member names are joined without a space. For example, "jane d" becomes
   * "janed", which matches "Jane" + "Doe" = "JaneDoe" ignoring case. An empty filter matches
   * everything but still leaves isFilteredByName set.
   */
  private fun reduceFilter(currentState: ViewState, filterInput: String): ViewState {
    return currentState.copy(
      teams = cachedTeamsList.filter { team ->
        // Filter out whitespace
        team.title.replace(" ", "").contains(filterInput, ignoreCase = true)
      },
      memberStates = cachedMemberStatesList.filter { member ->
        // Filter the member based on their full name (appended first and last names)
        (member.member.firstName + member.member.lastName).contains(filterInput, ignoreCase = true)
      },
      isFilteredByName = true,
      nameFilterString = filterInput
    )
  }

  /**
   * Restores the full cached lists and resets the filter fields to their defaults.
   */
  private fun reduceClearFilter(currentState: ViewState): ViewState {
    return currentState.copy(
      teams = cachedTeamsList,
      memberStates = cachedMemberStatesList,
      isFilteredByName = false,
      nameFilterString = ""
    )
  }
}
