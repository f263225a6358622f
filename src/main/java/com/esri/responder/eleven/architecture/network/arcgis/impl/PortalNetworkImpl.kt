/*
 * Reads mission data from the portal and the local mission database, and writes messages, location
 * tracks, reports and task updates back to the portal's feature layers. Most methods first load
 * the stored MissionInfo row for the mission id and take a layer from it by layer type or report
 * channel. They then run a where-clause query or an add/update edit on that layer, and map the
 * features to app types together with their attachments. Portal searches and requests go through
 * SyncedPortal and are awaited as coroutines. Mission visibility is decided by the loaded portal
 * user's group ids.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import android.net.Uri
import android.util.Log
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.*
import com.esri.responder.eleven.architecture.network.arcgis.*
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.arcGIS.await
import com.esri.responder.eleven.common.util.arcGIS.awaitAll
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.time.Instant
import kotlin.coroutines.suspendCoroutine

/**
 * Implements PortalNetworkMediator by combining rows read through db with live calls on
 * SyncedPortal; its only fields are fixed values set at construction.
 */
class PortalNetworkImpl(
    val db: ResponderDatabaseMediator,
    val fileTransferMediator: ResponderFileTransferMediator,
) : PortalNetworkMediator {
    /**
     * Used as the message prefix of the Throwables rethrown by getMissionMembers and
     * getReportForms.
     */
    private val TAG = "PortalNetworkImpl"
    /**
     * getMissionMapAreas and getReportForms read db.missionInfoDao directly instead of through
     * this field.
     */
    private val missionInfoDB = db.missionInfoDao

    /**
     * Searches with a result limit of 1 and returns null both when nothing matches and when the
     * item's group is not one of the user's groups; it throws only when the user fails to load.
     */
    override suspend fun getMission(missionId: String): Mission? {
        val query = getResponderMissionQuery(missionId)
        val queryParams = PortalQueryParameters(query, 1)

        // Only the first result is examined, so any further matching item is never considered.
        val portalItem = SyncedPortal.findItemsAsync(queryParams).await().results.firstOrNull()

        val user = SyncedPortal.unloadedPortalUser.await()
        // Group membership decides visibility, so a user that did not reach LOADED aborts the call
        // rather than hiding every mission.
        if (user.loadStatus != LoadStatus.LOADED) throw Exception("Unable to load user")
        val userGroupIds = user.groups.map { it.groupId }

        // For example, an item in group g1 with user groups [g1, g2] yields a Mission, while an
        // item in group g3 yields null.
        return if (portalItem != null && portalItem.missionPortalItemGroupId() in userGroupIds) {
            portalItem.toMission()
        } else {
            null
        }
    }

    /**
     * Fetches a single result page of at most 1000 items and keeps only those whose group id is
     * among the current user's groups.
     */
    override suspend fun getMissions(): List<Mission> {
        val query = getResponderMissionsQuery()
        val queryParams = PortalQueryParameters(query, 1000)

        val portalItemResultSet = SyncedPortal.findItemsAsync(queryParams).await()

        val user = SyncedPortal.unloadedPortalUser.await()
        if (user.loadStatus != LoadStatus.LOADED) throw Exception("Unable to load user")
        val userGroupIds = user.groups.map { it.groupId }

        return portalItemResultSet.results
            .filter { it.missionPortalItemGroupId() in userGroupIds }
            .map { it.toMission() }
    }

    /**
     * The group id comes from the stored MissionInfo; a missing row throws before any request is
     * sent.
     */
    override suspend fun getMissionMembers(missionId: String): List<Member> {
        val groupId = missionInfoDB.getById(missionId)?.groupId ?: throw Exception("MissionInfo not found in DB")

        val memberListUri = Uri.parse("${SyncedPortal.uri}/sharing/rest/community/groups/$groupId/userList?f=json&num=100").buildUpon().toString()
        // The first request tells whether paging is needed: a negative nextStart means the first
        // page already holds every user.
        val users = runCatching {
            SyncedPortal.sendRequestAsync(memberListUri).await()
        }.mapCatching { response ->
            SystemUtils.gson.fromJson(response, MemberSet::class.java)
        }.mapCatching { firstSet ->
            if (firstSet.nextStart < 0) {
                firstSet.users
            } else {
                // The list spans several pages: fetch every page from the start
                val sets = runCatching {
                    (0..firstSet.total step firstSet.num).map { start ->
                        val uri = Uri.parse("${SyncedPortal.uri}/sharing/rest/community/groups/$groupId/userList?f=json&num=100").buildUpon()
                            .appendQueryParameter("start", start.toString()).toString()
                        val gson = SystemUtils.gson
                        gson.fromJson(SyncedPortal.sendRequestAsync(uri).await(), MemberSet::class.java)
                    }
                }.getOrElse { throw Throwable(TAG + " getMissionMembers()", it.checkForUnknownHostException()) }
                sets.flatMap { it.users }
            }
        }.getOrElse { throw Throwable(TAG + " getMissionMembers()", it.checkForUnknownHostException()) }
        return users.map { it.toMember() }
    }

    /**
     * The non-null assertion throws when no MissionInfo row exists; the where clause 1=1 selects
     * every feature of the last-known-presence layer.
     */
    override suspend fun getMemberPresence(missionId: String): List<MemberPresence> {
        val missionInfo = missionInfoDB.getById(missionId)!!
        val memberPresenceLayerInfo = missionInfo.getLayerInfo(MissionInfo.LayerType.LAST_KNOWN_PRESENCE)
        val (_, features) = memberPresenceLayerInfo.queryFeatures(queryWhereClause = "1=1")
        return features.toMemberPresence().toList()
    }

    /**
     * Reads the team ids from the mission item's JSON data, runs one group search per team, and
     * awaits all searches together. It then awaits every group's user list together; the mission
     * row must exist, or the non-null assertion throws.
     */
    override suspend fun getMissionTeams(missionId: String): List<Team> {
        val mission = db.missionDao.getById(missionId)!!
        val portalItem = SyncedPortal.portalItem(missionId)
        val portalItemResponse = portalItem.fetchDataAsync().await()

        val jsonNode = JSONObject(portalItemResponse.bufferedReader().readText())
        val teamsArray = jsonNode.getJSONArray("teams")
        val teamIds = (0 until teamsArray.length()).map { teamsArray.getJSONObject(it).getString("id") }

        val groupSets = teamIds.map { teamId ->
            val portalQueryParams = PortalQueryParameters()
            portalQueryParams.query = getResponderTeamQuery(teamId)
            portalQueryParams.limit = 1

            SyncedPortal.findGroupsAsync(portalQueryParams)
        }.awaitAll()

        val usersListsMaps = groupSets.associate {
            // first() throws when a team id matches no group, which fails the whole call.
            val group = it.results.first() as PortalGroup
            group to group.fetchGroupUsersAsync()
        }.awaitAll()

        return usersListsMaps.map {
            // The owner is added to a set, so an owner who is also listed as a member appears
            // once: users {a, b} with owner a stay {a, b}.
            val allUsers = it.value.users.toMutableSet().apply { add(it.key.owner) }
            it.key.toTeam(mission, allUsers)
        }
    }

    /**
     * Requires a mission map id on the stored MissionInfo; it loads the preplanned areas of that
     * map and awaits the content items of all areas together.
     */
    override suspend fun getMissionMapAreas(missionId: String): List<OfflineMapArea> {
        val missionInfo = db.missionInfoDao.getById(missionId)
        val missionMapId = missionInfo?.missionMapId ?: throw Exception("No mission map available")

        val offlineMapTask = OfflineMapTask(SyncedPortal.portalItem(missionMapId))
        val offlineMapAreas = offlineMapTask.preplannedMapAreasAsync.await()

        val offlineMapAreasSizes = offlineMapAreas.associateWith { area ->
            area.contentItemsAsync
        }.awaitAll()

        return offlineMapAreasSizes.map {
            val area = it.key
            // The area size is the sum of its content item sizes, e.g. items of 2000 and 500 bytes
            // give 2500.
            val sizeInBytes = it.value.sumOf { contentSize -> contentSize.size }
            area.toOfflineMapArea(missionId, missionMapId, sizeInBytes)
        }
    }

    /**
     * Searches for items modified most recently first, scoped by the mission's group id and the
     * portal's organization id; a missing organization id throws.
     */
    override suspend fun getMissionMaterials(missionId: String): List<Material> {
        val missionInfo = missionInfoDB.getById(missionId) ?: throw Exception("MissionInfo not found in DB")

        val searchParameters = PortalQueryParameters()
        searchParameters.sortField = "modified"
        searchParameters.sortOrder = PortalQueryParameters.SortOrder.DESCENDING
        val orgId = SyncedPortal.portalInfo.organizationId ?: throw RuntimeException("No Org Id?")
        searchParameters.query = getResponderMissionMaterialsQuery(missionInfo.groupId, orgId)
        searchParameters.limit = 1000

        val results = SyncedPortal.findItemsAsync(searchParameters).await().results

        // The items are awaited together through the arcGIS awaitAll helper before their tags are
        // read. Items tagged Non-Additional-Material in any letter case are dropped, as are items
        // for which toMaterial returns null.
        val list = results.awaitAll()
            .filter { portalItem -> portalItem.tags.none { it.equals("Non-Additional-Material", true) } }
            .mapNotNull { portalItem -> portalItem.toMaterial(missionId) }

        return list
    }

    /**
     * Queries the chats layer with a where clause built from the current username and the start
     * and end times. Each feature is converted with its attachments, and collecting into a set
     * drops messages that compare equal.
     */
    override suspend fun getMessages(missionId: String, startTime: Instant, endTime: Instant, isRead: Boolean): Set<Message> {
        val missionInfoData = missionInfoDB.getById(missionId) ?: throw Exception("MissionInfo not found in DB")
        val chatsLayerInfo = missionInfoData.getLayerInfo(MissionInfo.LayerType.CHATS)

        val username = SyncedPortal.portalUser.username
        val whereQuery = getResponderMessagesQuery(username, startTime, endTime)
        val (_, features) = chatsLayerInfo.queryFeatures(whereQuery)

        // Only messages whose staleTime is at or after now plus 60 seconds are kept; one that goes
        // stale 30 seconds from now is dropped, one that goes stale 5 minutes from now is kept.
        val staleTime = Instant.now().plusSeconds(60)
        // isUnread is the inverse of isRead. Every returned message is marked as stored on the
        // server.
        return features.map { feature ->
            feature.toMessage(missionInfoData, feature.getArcGISAttachments()).copy(
                isUnread = !isRead,
                isMessageStoredOnServer = true
            )
        }.filter { message ->
            message.staleTime >= staleTime
        }.toSet()
    }

    /**
     * Queries the tasks layer with a where clause built from the current username and converts
     * each feature with its attachments.
     */
    override suspend fun getTasks(missionId: String): Set<Task> {
        val missionInfo = missionInfoDB.getById(missionId) ?: throw Exception("MissionInfo not found in DB")
        val tasksLayerInfo = missionInfo.getLayerInfo(MissionInfo.LayerType.TASKS)

        val username = SyncedPortal.portalUser.username
        val whereQuery = getResponderTaskQuery(username)
        val (_, features) = tasksLayerInfo.queryFeatures(whereQuery)

        return features.map { feature ->
            feature.toTask(missionInfo, feature.getArcGISAttachments())
        }.toSet()
    }

    /**
     * For each report-channel layer, fetches its portal item's data one after another, parses it
     * with toReportForm and passes it through loadUniqueValuesAndFixItemId. Any failure, including
     * a missing MissionInfo row, is rethrown wrapped with the TAG prefix.
     */
    override suspend fun getReportForms(missionId: String): Set<ReportForm> {
        return try {
            val missionInfoData = missionInfoDB.getById(missionId) ?: throw Exception("MissionInfo not found in DB")

            missionInfoData.getLayerInfos(MissionInfo.ChannelType.REPORT)
                .map { layerInfo -> SyncedPortal.portalItem(layerInfo.itemId) }
                .map { portalItem -> portalItem to portalItem.fetchDataAsync().await() }
                .map { (portalItem, data) -> portalItem to data.bufferedReader().readText() }
                .map { (portalItem, json) ->
                    val missionInfo = db.missionInfoDao.getById(missionId)
                    val arcgisReportForm =
                        portalItem.toReportForm(missionId, json)

                    missionInfo.loadUniqueValuesAndFixItemId(arcgisReportForm)
                }.toSet()
        } catch (e: Throwable) {
            throw Throwable(TAG + " getReportForms()", e.checkForUnknownHostException())
        }
    }

    /**
     * Matches each given form to the report layer whose itemId equals the form id. Forms without
     * such a layer contribute no reports; features for which toReport returns null are skipped.
     */
    override suspend fun getReports(missionId: String, reportForms: Set<ReportForm>): Set<Report> {
        val missionInfo = missionInfoDB.getById(missionId) ?: throw IllegalStateException("ArcGiS data cannot be null")

        // This local function shadows the method name and captures missionInfo and reportForms
        // from the enclosing call.
        suspend fun getReports(layerInfosByItemId: Map<String, LayerInfo>): Set<Report> =
            reportForms.flatMap { reportForm ->
                val layerInfo = layerInfosByItemId[reportForm.id] ?: return@flatMap emptyList<Report>()
                // The where clause 1=1 returns every feature of the form's layer.
                val (_, features) = layerInfo.queryFeatures("1=1")
                features.mapNotNull { feature -> feature.toReport(missionInfo, reportForm, feature.getArcGISAttachments()) }
            }.toSet()

        val layerInfos = missionInfo.getLayerInfos(MissionInfo.ChannelType.REPORT)
        val arcgisLayerInfos = layerInfos.associateBy { it.itemId }
        return getReports(arcgisLayerInfos)
    }

    /**
     * Runs the edit in a separately launched network scope and resumes the suspended caller with
     * its result or exception. The MissionInfo lookup uses message.missionId.
     */
    override suspend fun createMessage(missionId: String, message: Message): Message = suspendCoroutine { continuation ->
        val attachmentIds = message.attachments
        // Only ids containing PlaceHolder_ are looked up locally, e.g. [PlaceHolder_1, abc] loads
        // only PlaceHolder_1; this lookup runs before the launch, on the caller's side.
        val placeholderIds = attachmentIds.filter { it.contains("PlaceHolder_") }.toSet()
        val attachments = db.attachmentDao.getByIds(placeholderIds)
        createNetworkCoroutineScope().launch {
            continuation.resumeWith(runCatching {
                val missionInfoData = missionInfoDB.getById(message.missionId) ?: throw Exception("MissionInfo not found in DB")
                val chatsLayerInfo = missionInfoData.getLayerInfo(MissionInfo.LayerType.CHATS)
                val (_, editResult) = chatsLayerInfo.createAndAddFeature(message.toFeatureProperties(attachments))
                // The new feature's objectId is turned into a layer object id with the chats
                // service URL, and the original attachment id list is kept unchanged.
                message.copy(
                    id = editResult.objectId.objectIdToLayerObjectId(chatsLayerInfo.serviceUrl),
                    attachments = attachmentIds
                )
            })
        }
    }

    /**
     * Returns an empty map for empty input, a missing MissionInfo row or any exception. Otherwise
     * it maps each original local id to its created track.
     */
    override suspend fun createLocationTracks(missionId: String, items: List<LocationTrack>): Map<String, LocationTrack> {
        if (items.isEmpty()) return mutableMapOf()

        val originalMissionData = missionInfoDB.getById(missionId) ?: return mutableMapOf()

        return try {
            val trackLayerFeatureProperties = items.map { it.toFeatureProperties() }

            val layerInfo = originalMissionData.getLayerInfo(MissionInfo.LayerType.TRACKS)

            // Each entry pairs the local id with the created feature and its edit result; entries
            // whose edit carries an error are dropped, so 3 tracks with one failed edit give a map
            // of 2.
            layerInfo.createAndAddFeatures(trackLayerFeatureProperties).mapNotNull { (originLocalIdString, feature) ->
                val (createdFeature, editResult) = feature

                if (editResult.error == null) {
                    originLocalIdString to createdFeature.toLocationTrack(originalMissionData)
                } else {
                    null
                }
            }.toMap()
        } catch (e: Exception) {
            // Errors are only logged, so callers cannot tell a failure from an empty input.
            Log.e("PortalNetworkImpl", "Failed", e)
            mutableMapOf()
        }
    }

    /**
     * Runs updateTaskOnServer in a separately launched network scope and resumes the caller with
     * its task or its exception.
     */
    override suspend fun updateTask(missionId: String, task: Task): Task = suspendCoroutine { continuation ->
        createNetworkCoroutineScope().launch {
            continuation.resumeWith(runCatching { updateTaskOnServer(missionId, task) })
        }
    }

    /**
     * A report layer is looked up only when the task has a reportFormId; otherwise null is passed
     * to toFeatureProperties. The feature is updated in place, and the returned copy is marked
     * isStoredOnServer only if updateFeature did not throw.
     */
    internal suspend fun updateTaskOnServer(missionId: String, task: Task): Task {
        val missionInfoData = missionInfoDB.getById(missionId) ?: throw Exception("MissionInfo not found in DB")
        val reportLayerInfo = task.reportFormId?.let {
            missionInfoData.getLayerInfoById(MissionInfo.ChannelType.REPORT, it)
        }
        val tasksLayerInfo = missionInfoData.getLayerInfo(MissionInfo.LayerType.TASKS)
        val featureProperties = task.toFeatureProperties(reportLayerInfo)

        tasksLayerInfo.updateFeature(featureProperties)

        return task.copy(
            isStoredOnServer = true
        )
    }

    /**
     * Finds the report layer by matching the form title, not its id. Both a missing MissionInfo
     * row and a missing layer with that title throw the same message.
     */
    override suspend fun createReport(missionId: String, report: Report, reportForm: ReportForm): Report {
        val missionInfoData = missionInfoDB.getById(missionId)
        val reportLayerInfo = missionInfoData?.getLayerInfoByName(MissionInfo.ChannelType.REPORT, reportForm.title)
            ?: throw Exception("MissionInfo not found in DB")
        val reportFeatureProperties = report.toFeatureProperties(reportForm)

        val localIdToFeatureMap = reportLayerInfo.createAndAddFeature(reportFeatureProperties)
        val feature = localIdToFeatureMap.second

        // The returned report still has isStoredOnServer set to false.
        return report.copy(
            id = feature.objectId.objectIdToLayerObjectId(reportLayerInfo.serviceUrl),
            isStoredOnServer = false
        )
    }

    /**
     * Creates the report first, then marks a copy of the task COMPLETED and updates it on the
     * server.
     */
    override suspend fun completeTaskWithReport(
        missionId: String,
        task: Task,
        report: Report,
        reportForm: ReportForm
    ): Pair<Task, Report> {
        return try {
            val reportCreated = try {
                createReport(report.missionId, report, reportForm)
            } catch (e: Throwable) {
                // This exception is thrown inside the outer try, so the outer catch wraps it and
                // callers receive an UpdateTaskException whose cause is the CreateReportException.
                throw PortalNetworkMediator.CreateReportException(e)
            }

            val taskToUpdate = task.copy(
                status = Task.Status.COMPLETED
            )
            val taskUpdated = updateTask(task.missionId, taskToUpdate)

            return Pair(taskUpdated, reportCreated)
        } catch (e: Throwable) {
            throw PortalNetworkMediator.UpdateTaskException(e)
        }
    }

    /**
     * Chooses the layer by source type: messages use the chats layer, tasks the tasks layer, and
     * reports the report layer matching source.reportFormId; local sources throw.
     */
    override suspend fun getAttachments(missionId: String, source: Attachment.Source): Set<Attachment> {
        return when (source) {
            is Attachment.Source.Message -> {
                val missionInfoData = missionInfoDB.getById(missionId) ?: throw Exception("MissionInfo not found in DB")
                fetchArcGISFeatureItemAttachments(missionId, source, missionInfoData.getLayerInfo(MissionInfo.LayerType.CHATS))
            }
            is Attachment.Source.Task -> {
                val missionInfoData = missionInfoDB.getById(missionId) ?: throw Exception("MissionInfo not found in DB")
                fetchArcGISFeatureItemAttachments(missionId, source, missionInfoData.getLayerInfo(MissionInfo.LayerType.TASKS))
            }
            is Attachment.Source.Report -> {
                val missionInfoData = missionInfoDB.getById(missionId) ?: throw Exception("MissionInfo not found in DB")
                val layerInfo = missionInfoData.getLayerInfoById(MissionInfo.ChannelType.REPORT, source.reportFormId)
                    ?: throw Exception("No Layer info found for reportForm: ${source.reportFormId}")
                fetchArcGISFeatureItemAttachments(missionId, source, layerInfo)
            }
            is Attachment.Source.Local -> throw Exception("Error: Network call to fetch Local Source Attachments not applicable")
        }
    }

    /**
     * Converts the source's layer object id back to a numeric object id and queries the layer for
     * that feature. It then converts every attachment of the returned features with the mission id
     * and source, merging duplicates into a set.
     */
    private suspend fun fetchArcGISFeatureItemAttachments(
        missionId: String,
        source: Attachment.Source,
        layerInfo: LayerInfo
    ): Set<Attachment> {
        val sourceId = when (source) {
            is Attachment.Source.Message -> source.messageId.fromLayerObjectIdToObjectId().toString()
            is Attachment.Source.Task -> source.taskId.fromLayerObjectIdToObjectId().toString()
            is Attachment.Source.Report -> source.reportId.fromLayerObjectIdToObjectId().toString()
            is Attachment.Source.Local -> throw Exception("Local Source not supported")
        }
        val whereQuery = getQueryByFeatureId(sourceId, layerInfo)
        val (_, features) = layerInfo.queryFeatures(whereQuery)
        val attachmentsPerFeature = features.getArcGISAttachments()
        return attachmentsPerFeature
            .flatMap { (_, attachments) ->
                attachments.map { it.toAttachment(missionId, source) }
            }
            .toSet()
    }
}
