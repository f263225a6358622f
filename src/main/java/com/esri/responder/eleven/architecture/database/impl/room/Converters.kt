/*
 * Maps entity fields that SQLite cannot store directly to strings or longs and back, as Room type
 * converters that Room selects by exact parameter and return type. Each stored type therefore has
 * one writer and one reader, and the two must agree on format. Many pairs write JSON through the
 * shared Gson instance from SystemUtils. Most enums are stored by constant name and instants as
 * epoch milliseconds. Mission logins, answers, drafts and questions use their own helpers, while
 * attachment sources and the mission map-type map use kotlinx.serialization. Every nullable
 * converter passes null straight through, so a null field becomes a NULL column and back.
 */
package com.esri.responder.eleven.architecture.database.impl.room

import androidx.room.TypeConverter
import com.esri.responder.eleven.architecture.database.SessionInfo.MissionLogin
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.Channel
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.ConfigLayer
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Source
import com.esri.responder.eleven.architecture.database.entity.common.data.ColorRGBA
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.data.MapType
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberConnectionType
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence.MemberState
import com.esri.responder.eleven.architecture.database.entity.mission.Message.GeomessageType
import com.esri.responder.eleven.architecture.database.entity.mission.Message.MessageType
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Report.Answer
import com.esri.responder.eleven.architecture.database.entity.mission.Report.Draft
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Settings
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.network.arcgis.toJson
import com.esri.responder.eleven.architecture.network.arcgis.jsonToReportFormQuestions
import com.esri.responder.eleven.architecture.network.retrofit.data.FederatedToken
import com.esri.responder.eleven.architecture.network.retrofit.data.ServerListInfo
import com.esri.responder.eleven.common.system.SystemUtils
import com.google.gson.reflect.TypeToken
import java.time.Instant
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class Converters {
	/**
	 * The TypeToken keeps the element type that erasure drops from Set<String>, so Gson builds a
	 * set of strings. A NULL column returns null without any parsing.
	 */
	@TypeConverter
	fun stringValueToSetOfString(value: String?): Set<String>? = value?.let {
		SystemUtils.gson.fromJson<Set<String>>(
			it,
			object : TypeToken<Set<String>>() {}.type
		)
	}

	@TypeConverter
	fun setOfStringToStringValue(value: Set<String>?): String? = value?.let {
		SystemUtils.gson.toJson(it)
	}

	/**
	 * Stored as milliseconds since the epoch, so sub-millisecond precision is lost: an instant at
	 * 1.0000009 s is written as 1000 and reads back as exactly 1 s. toEpochMilli throws
	 * ArithmeticException for instants too far out to fit in a Long.
	 */
	@TypeConverter
	fun instantValue(instant: Instant?): Long? = instant?.toEpochMilli()

	@TypeConverter
	fun longToInstant(l: Long?): Instant? = l?.let {
		Instant.ofEpochMilli(it)
	}

	/**
	 * The set is parsed by helpers scoped to MissionLogin, so this reader and the writer below
	 * must change together to keep old rows readable.
	 */
	@TypeConverter
	fun stringValueToSetOfMissionLogin(value: String?): Set<MissionLogin>? = value?.let {
		MissionLogin.run { value.deserializeMissionLoginSet() }
	}

	@TypeConverter
	fun setOfMissionLoginToStringValue(value: Set<MissionLogin>?): String? = value?.let {
		MissionLogin.run { it.serializeSet() }
	}

	/**
	 * Stores the file extension rather than the constant name, so each FileType's extension string
	 * is part of the stored format.
	 */
	@TypeConverter
	fun fileTypeToStringValue(fileType: FileType): String {
		return fileType.fileExtension
	}

	@TypeConverter
	fun stringValueToFileType(value: String): FileType {
		return FileType.getTypeFromFileExtension(value)
	}

	//region Mission

	@TypeConverter
	fun configToStringValue(value: MissionConfig): String = SystemUtils.gson.toJson(value)

	/**
	 * A plain class object is enough here because MissionConfig is not generic; the generic sets
	 * below need a TypeToken instead.
	 */
	@TypeConverter
	fun stringValueToConfig(value: String): MissionConfig =
		SystemUtils.gson.fromJson(value, MissionConfig::class.java)

	@TypeConverter
	fun setOfChannelToStringValue(value: Set<Channel>): String = SystemUtils.gson.toJson(value)

	/**
	 * Without the TypeToken, Gson would fill the set with maps instead of Channel objects, because
	 * Set<Channel> is erased at runtime.
	 */
	@TypeConverter
	fun stringValueToSetOfChannel(value: String): Set<Channel> = SystemUtils.gson.fromJson(
		value,
		object : TypeToken<Set<Channel>>() {}.type
	)

	@TypeConverter
	fun setOfConfigLayerToStringValue(value: Set<ConfigLayer>): String = SystemUtils.gson.toJson(value)

	@TypeConverter
	fun stringValueToSetOfConfigLayer(value: String): Set<ConfigLayer> = SystemUtils.gson.fromJson(
		value,
		object : TypeToken<Set<ConfigLayer>>() {}.type
	)

	//endregion

	//region Members

	@TypeConverter
	fun memberTypeToStringValue(memberType: MemberType): String {
		// Enums stored by name survive reordering of constants, but renaming a constant makes
		// valueOf throw IllegalArgumentException when older rows are read.
		return memberType.name
	}

	@TypeConverter
	fun stringValueToMemberType(value: String): MemberType {
		return MemberType.valueOf(value)
	}

	//endregion

	//region Message

	@TypeConverter
	fun geomessageTypeToStringValue(value: GeomessageType?): String? {
		return value?.name
	}

	/**
	 * A NULL column stays null, but a non-null name that matches no constant throws instead of
	 * returning null.
	 */
	@TypeConverter
	fun stringValueToGeomessageType(value: String?): GeomessageType? = value?.let {
		GeomessageType.valueOf(it)
	}

	/**
	 * Null in gives null out; otherwise the column holds the Gson JSON of the location.
	 */
	@TypeConverter
	fun locationToStringValue(location: Location?): String? {
		location?.let {
			return SystemUtils.gson.toJson(it)
		}
		return null
	}

	@TypeConverter
	fun stringValueToLocation(value: String?): Location? = value?.let {
		SystemUtils.gson.fromJson(it, Location::class.java)
	}

	@TypeConverter
	fun taskStatusToStringValue(status: Task.Status): String {
		return status.name
	}

	@TypeConverter
	fun stringValueToTaskStatus(value: String): Task.Status {
		return Task.Status.valueOf(value)
	}

	@TypeConverter
	fun taskPriorityToStringValue(priority: Task.Priority): String {
		return priority.name
	}

	@TypeConverter
	fun stringValueToTaskPriority(value: String): Task.Priority {
		return Task.Priority.valueOf(value)
	}

	//region report
	@TypeConverter
	fun questionsToStringValue(questions: List<Question>): String = questions.toJson()

	/**
	 * Reads the column written by questionsToStringValue; a NULL column skips parsing and yields a
	 * null list.
	 */
	@TypeConverter
	fun featureJsonToReportFormQuestion(featureJson: String?): List<Question>? {
		return featureJson?.let {
			it.jsonToReportFormQuestions()
		}
	}

	/**
	 * Answer owns both directions of its list format, so this method and stringValueToAnswers must
	 * stay in step.
	 */
	@TypeConverter
	fun answersToStringValue(answers: List<Answer>): String = Answer.serialize(answers)

	@TypeConverter
	fun stringValueToAnswers(answerListJson: String) = Answer.deserializeAnswerList(answerListJson)

	/**
	 * Report.run brings the draft helpers scoped to Report into reach for the extension calls on
	 * the draft and on the JSON text.
	 */
	@TypeConverter
	fun reportDraftToStringValue(draft: Draft?): String? {
		return draft?.let {
			Report.run { it.serialize() }
		}
	}

	@TypeConverter
	fun stringValueToReportDraft(draftJson: String?): Draft? {
		return draftJson?.let {
			Report.run { it.deserializeReportDraft() }
		}
	}

	@TypeConverter
	fun reportFormSettingsToStringValue(settings: Settings): String = SystemUtils.gson.toJson(settings)

	/**
	 * The TypeToken here gives the same result as Settings::class.java, since Settings is not
	 * generic.
	 */
	@TypeConverter
	fun stringValueToReportFormSettings(value: String): Settings = SystemUtils.gson.fromJson<Settings>(
		value,
		object : TypeToken<Settings>() {}.type
	)
	//endregion

	@OptIn(ExperimentalSerializationApi::class)
	@TypeConverter
	fun attachmentSourceToStringValue(source: Source): String {
		// Uses the default kotlinx Json instance rather than Gson, so the stored text follows
		// kotlinx rules and Source must be serializable by kotlinx.
		return Json.encodeToString(source)
	}

	@OptIn(ExperimentalSerializationApi::class)
	@TypeConverter
	fun stringValueToAttachmentSource(value: String): Source {
		// The default Json instance rejects keys it does not know, so removing a property from
		// Source makes older rows fail to decode.
		return Json.decodeFromString<Source>(value)
	}

	@TypeConverter
	fun messageTypeToStringValue(messageType: MessageType): String {
		return messageType.name
	}

	@TypeConverter
	fun stringValueToMessageType(value: String): MessageType {
		return MessageType.valueOf(value)
	}

	@TypeConverter
	fun memberToStringValue(member: Member): String = SystemUtils.gson.toJson(member)

	@TypeConverter
	fun stringValueToMember(value: String): Member = SystemUtils.gson.fromJson(
		value,
		object : TypeToken<Member>() {}.type
	)

	@TypeConverter
	fun teamInfoToStringValue(value: TeamInfo): String = SystemUtils.gson.toJson(value)

	@TypeConverter
	fun stringValueToTeamInfo(value: String): TeamInfo = SystemUtils.gson.fromJson(
		value,
		object : TypeToken<TeamInfo>() {}.type
	)


	/**
	 * Room matches converters by exact type, so Set<TeamInfo> needs this pair in addition to the
	 * single TeamInfo pair above.
	 */
	@TypeConverter
	fun stringValueToSetOfTeamInfo(value: String?): Set<TeamInfo>? = value?.let {
		SystemUtils.gson.fromJson<Set<TeamInfo>>(value, object : TypeToken<Set<TeamInfo>>() {}.type)
	}

	@TypeConverter
	fun setOfTeamInfoToString(value: Set<TeamInfo>?): String? = value?.let {
		SystemUtils.gson.toJson(it)
	}

	/**
	 * The colour is stored as the Gson JSON of its object fields.
	 */
	@TypeConverter
	fun stringValueToColorARGB(value: String?): ColorRGBA? = value?.let {
		SystemUtils.gson.fromJson<ColorRGBA>(
			it,
			object : TypeToken<ColorRGBA>() {}.type
		)
	}

	@TypeConverter
	fun colorARGBToStringValue(value: ColorRGBA?): String? = value?.let {
		SystemUtils.gson.toJson(it)
	}

	//endregion

	//region Presence

	@TypeConverter
	fun memberStateToStringValue(value: MemberState) = value.name

	@TypeConverter
	fun stringValueToMemberState(value: String) = MemberState.valueOf(value)

	/**
	 * MemberPresence.MemberType is a separate enum from MemberType, so it needs its own pair; both
	 * store the constant name.
	 */
	@TypeConverter
	fun presenceMemberTypeToStringValue(value: MemberPresence.MemberType) = value.name

	@TypeConverter
	fun stringValueToPresenceMemberType(value: String) = MemberPresence.MemberType.valueOf(value)

	@TypeConverter
	fun memberConnectionTypeToStringValue(value: MemberConnectionType) = value.name

	@TypeConverter
	fun stringValueToMemberConnectionType(value: String) = MemberConnectionType.valueOf(value)

	/**
	 * The whole track is stored as one JSON string in its column; null passes through unchanged.
	 */
	@TypeConverter
	fun locationTrackToStringValue(value: LocationTrack?): String? = value?.let {
		SystemUtils.gson.toJson(it)
	}

	@TypeConverter
	fun stringValueToLocationTrack(value: String?): LocationTrack? = value?.let {
		SystemUtils.gson.fromJson(it, LocationTrack::class.java)
	}

	//endregion

	//region Settings

	@TypeConverter
	fun serverInfoToStringValue(serverInfo: ServerListInfo.ServerInfo): String = SystemUtils.gson.toJson(serverInfo)

	@TypeConverter
	fun stringValueToServerInfo(value: String): ServerListInfo.ServerInfo = SystemUtils.gson.fromJson<ServerListInfo.ServerInfo>(
		value,
		object : TypeToken<ServerListInfo.ServerInfo>() {}.type
	)

	/**
	 * The token object is written as plain Gson JSON, so every field it holds lands in the column
	 * as readable text.
	 */
	@TypeConverter
	fun federatedTokenToStringValue(federatedToken: FederatedToken): String = SystemUtils.gson.toJson(federatedToken)

	@TypeConverter
	fun stringValueToFederatedToken(value: String): FederatedToken = SystemUtils.gson.fromJson<FederatedToken>(
		value,
		object : TypeToken<FederatedToken>() {}.type
	)

	//endregion

	//region Login

	@TypeConverter
	fun portalSelfInfoToStringValue(value: PortalSelfInfo): String = SystemUtils.gson.toJson(value)

	@TypeConverter
	fun stringValueToPortalSelfInfo(value: String): PortalSelfInfo = SystemUtils.gson.fromJson<PortalSelfInfo>(
		value,
		object : TypeToken<PortalSelfInfo>() {}.type
	)

	//endregion

	//region Validation

	@OptIn(ExperimentalSerializationApi::class)
	@TypeConverter
	fun missionIdMapTypeMapToStringValue(source: Map<String, MapType?>) = Json.encodeToString(source)

	/**
	 * Null map values are written as JSON null and read back as null entries, so a mission id with
	 * no map type survives the round trip.
	 */
	@OptIn(ExperimentalSerializationApi::class)
	@TypeConverter
	fun stringValueToMissionIdMapTypeMap(value: String) = Json.decodeFromString<Map<String, MapType?>>(value)

	//endregion
}
