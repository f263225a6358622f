/*
 * Draws round avatar bitmaps for members, teams and plain names, tiles up to four of them into one
 * image, and shows the result in this ShapeableImageView. Each setter cancels parentJob, gets a
 * StateFlow of bitmaps from one of the getCachedBitmap overloads and collects it into the view.
 * Member and team flows start a thumbnail download when one is available. They also re-render
 * whenever the download state changes, through coroutines launched in parentJob's scope; name-only
 * flows hold one fixed bitmap. Rendered bitmaps go into the shared bitmapCache, keyed by the
 * participant's identity and, where it applies, the thumbnail state, file path and presence, so
 * views showing the same avatar reuse them.
 */
package com.esri.responder.eleven.common.view.imageView

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.LruCache
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toBitmap
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.initials
import com.esri.responder.eleven.common.util.toHexColorCode
import com.google.android.material.imageview.ShapeableImageView
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

/**
 * The three constructors pass straight to ShapeableImageView, so the view can be built from code
 * or inflated from layout XML, with or without a default style attribute.
 */
class AvatarView : ShapeableImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Owns the coroutines that follow thumbnail downloads and composite updates for the avatar
     * being shown. The getCachedBitmap overloads launch into its scope on the NETWORK dispatcher.
     * It is cancelled on detach and before each new avatar is set.
     */
    private val parentJob = ParentJob()

    override fun onDetachedFromWindow() {
        // Cancelling before super stops background collectors from pushing new bitmaps into flows
        // for a view that is leaving the window.
        parentJob.cancel(CancellationException("View detaching from window"))
        super.onDetachedFromWindow()
    }

    /**
     * Suspends for as long as the caller's coroutine runs, because collecting a StateFlow never
     * completes. Each new bitmap the flow holds, for example once the thumbnail finishes
     * downloading, is set and the view redrawn. A presence that is shown adds the connection-state
     * icon and widens the bitmap.
     */
    suspend fun setMember(member: Member, memberPresence: MemberPresence? = null) {
        // Cancelled first so work launched under parentJob for the previous avatar does not keep
        // feeding this view.
        parentJob.cancel()
        getCachedBitmap(this, member, memberPresence)
            .collect {
                setImageBitmap(it)
                invalidate()
            }
    }

    /**
     * Draws an avatar for a username with no Member record. The same string supplies both the
     * single initial and the colour code, so the colour follows the username, and the bitmap is
     * cached under the username alone.
     */
    suspend fun setMember(memberUsername: String) {
        parentJob.cancel()
        getCachedBitmap(this, memberUsername, memberUsername)
            .collect {
                setImageBitmap(it)
                invalidate()
            }
    }

    /**
     * Like the member setter, it suspends while collecting and redraws whenever the team's
     * thumbnail download state changes.
     */
    suspend fun setTeam(team: Team) {
        parentJob.cancel()
        getCachedBitmap(this, team)
            .collect {
                setImageBitmap(it)
                invalidate()
            }
    }

    /**
     * Shows one avatar when a single participant remains after the four-item limit, or a tiled
     * composite of two to four otherwise. Like the other setters, it suspends while collecting.
     */
    suspend fun setParticipants(
        members: Collection<Member>,
        teams: Collection<Team>,
        nonMembers: Collection<String>,
        nonTeams: Collection<TeamInfo>
    ) {
        parentJob.cancel()
        // With no participants there is no avatar to draw, so the view is left empty.
        if (members.isEmpty() && teams.isEmpty() && nonMembers.isEmpty() && nonTeams.isEmpty()) return setImageDrawable(null)
        getCachedBitmap(this, members, teams, nonMembers, nonTeams)
            .collect {
                setImageBitmap(it)
                invalidate()
            }
    }

    // Tiles up to four avatars into a 2x2 grid, scaled down to this view's size once it has one
    internal fun getCompositeImage(bitmapList: List<Bitmap>) =
        createBitmap(bitmapList[0].width * 2, bitmapList[0].height * 2).apply {
            // The canvas is twice the first bitmap's size each way, so every tile is taken to
            // match that first bitmap. The list must not be empty, and a count outside 2 to 4
            // leaves the canvas transparent.
            val canvas = Canvas(this)
            val paint = Paint()
            when (bitmapList.count()) {
                // Two tiles sit on the diagonal. With 96-pixel tiles, the first goes at (0, 0) and
                // the second at (96, 96), leaving the other two quarters transparent.
                2 -> {
                    bitmapList.forEachIndexed { i, bitmap ->
                        canvas.drawBitmap(
                            bitmap,
                            (bitmap.width * i).toFloat(),
                            (bitmap.height * i).toFloat(),
                            paint
                        )
                    }
                }
                // Three tiles form a triangle: the first is centred on the top row, starting at
                // half a tile's width, and the second and third fill the bottom row.
                3 -> {
                    bitmapList.forEachIndexed { i, bitmap ->
                        when (i) {
                            0 -> {
                                canvas.drawBitmap(
                                    bitmap,
                                    bitmap.width.toFloat() / 2,
                                    0f,
                                    paint
                                )
                            }
                            1, 2 -> {
                                canvas.drawBitmap(
                                    bitmap,
                                    (bitmap.width * (i - 1)).toFloat(),
                                    bitmap.height.toFloat(),
                                    paint
                                )
                            }
                        }
                    }
                }
                // Four tiles fill the grid in reading order, with i % 2 picking the column and i /
                // 2 the row. For example, index 3 lands at (width, height).
                4 -> {
                    bitmapList.forEachIndexed { i, bitmap ->
                        canvas.drawBitmap(
                            bitmap,
                            (bitmap.width * (i % 2)).toFloat(),
                            (bitmap.height * (i / 2)).toFloat(),
                            paint
                        )
                    }
                }
            }
        }.let { bitmap ->
            val side = min(width, height)
            // Scales to the smaller of the view's width and height so the square composite fits. A
            // view not laid out yet has no size, so the composite keeps its own. A false filter
            // means no bilinear smoothing.
            if (side > 0) Bitmap.createScaledBitmap(bitmap, side, side, false) else bitmap
        }

    companion object {

        // sized in kilobytes
        internal val bitmapCache: LruCache<String, Bitmap> by lazy {
            // The capacity is an eighth of the heap limit, counted in kilobytes. A 256 MB limit
            // gives 268435456 / 1024 / 8 = 32768 KB.
            object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()) {
                /**
                 * Counts each entry by its pixel bytes in whole kilobytes, matching the capacity's
                 * unit. A 96-by-96 ARGB_8888 avatar is 96 * 96 * 4 = 36864 bytes, or 36 KB.
                 */
                override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
            }
        }
        private const val nonTeamPrefix = "3"
        private const val nonMemberPrefix = "4"
        /**
         * Part of member and team cache keys. EMPTY means there is no file to show, THUMBNAIL
         * means a file is downloaded, and STALE_THUMBNAIL means an older file is shown while an
         * update is available.
         */
        internal enum class ThumbnailCode { EMPTY, THUMBNAIL, STALE_THUMBNAIL }

        /**
         * Renders a member with its initials on a colour parsed from the hex code its username
         * maps to. Presence and thumbnail are passed through unchanged.
         */
        fun getAvatarBitmap(context: Context, member: Member, memberPresence: MemberPresence? = null, thumbnail: Drawable? = null, createAsSquare: Boolean = false): Bitmap =
            getAvatarBitmap(
                context,
                member.initials(),
                Color.parseColor(member.userName.toHexColorCode()),
                memberPresence,
                thumbnail,
                createAsSquare
            )

        /**
         * Teams take their colour from the team id rather than a name.
         */
        fun getAvatarBitmap(context: Context, team: Team, thumbnail: Drawable? = null, createAsSquare: Boolean = false): Bitmap =
            getAvatarBitmap(context, team.initials(), Color.parseColor(team.id.toHexColorCode()), null, thumbnail, createAsSquare)

        /**
         * Used for names without a record. Only the first character is drawn, and the colour comes
         * from colorCodeId, which callers here set either to an id or to the name itself.
         */
        fun getAvatarBitmap(context: Context, name: String, colorCodeId: String, thumbnail: Drawable? = null, createAsSquare: Boolean = false): Bitmap =
            getAvatarBitmap(context, name.take(1), Color.parseColor(colorCodeId.toHexColorCode()), null, thumbnail, createAsSquare)

        /**
         * Renders one 32 dp circle holding either the circled thumbnail or the initials on the
         * background colour. When presence is shown, it adds a 12 dp connection-state icon at the
         * bottom-left. For that icon the bitmap grows by 5 dp on the left, and also by 5 dp on top
         * when a square is wanted. At density 2, the circle is 64 px and the bitmap is 74 by 64,
         * or 74 by 74.
         */
        @Suppress("NAME_SHADOWING")
        private fun getAvatarBitmap(context: Context, initials: String, backgroundColor: Int, memberPresence: MemberPresence? = null, thumbnail: Drawable? = null, createAsSquare: Boolean = false): Bitmap {

            val isMemberDisconnected =
                memberPresence?.memberConnectionType == MemberPresence.MemberConnectionType.DISCONNECTED
            // Present means both the connection type and the state are set. A null presence is
            // neither present nor disconnected, so it gets no decoration.
            val isMemberPresent =
                memberPresence?.let { memberPresence.memberConnectionType != MemberPresence.MemberConnectionType.NONE && memberPresence.memberState != MemberPresence.MemberState.NONE }
                    ?: false

            val withPresenceDecorations = isMemberDisconnected || isMemberPresent

            // A square bitmap is made only when there is a decoration to make room for; otherwise
            // createAsSquare has no effect.
            val isSquare = withPresenceDecorations && createAsSquare

            val displayMetrics = context.resources.displayMetrics

            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, displayMetrics).toInt()
            val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, displayMetrics).toInt()

            val xOffset = if (withPresenceDecorations) {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, displayMetrics).toInt()
            } else 0

            val yOffset = if (isSquare) {
                xOffset
            } else 0

            // createBitmap defaults to ARGB_8888, so areas left undrawn, such as the strip
            // reserved for the icon, stay transparent.
            val bitmap = createBitmap(width + xOffset, height + yOffset)
            val destinationRect = Rect(0, 0, bitmap.width, bitmap.height)
            val canvas = Canvas(bitmap)

            // Shifting the origin right, and down for a square bitmap, places the circle in the
            // bottom-right 32 dp square. This leaves the left strip, and the top strip for a
            // square, free for the icon.
            if (withPresenceDecorations) {
                canvas.translate(xOffset.toFloat(), 0f)
            }

            if (isSquare) {
                canvas.translate(0f, yOffset.toFloat())
            }

            // The thumbnail is scaled to the 32 dp square before masking, so the circle mask
            // covers it exactly.
            if (thumbnail != null) {
                val circledBitmap = getCircledBitmap(thumbnail.toBitmap(width, height))
                canvas.drawBitmap(circledBitmap, destinationRect, destinationRect, null)
            } else {
                // The circle's centre and radius are both half the 32 dp side, so it touches all
                // four edges of that square.
                val center = height * .5f

                // draw background
                canvas.drawCircle(
                    center,
                    center,
                    center,
                    Paint().apply {
                        color = backgroundColor
                        style = Paint.Style.FILL
                    }
                )

                // draw initials
                val textPaint = Paint().apply {
                    // Color.luminance runs from 0 for black to 1 for white, and 0.2 is the cutoff
                    // between the two shade colours.
                    val foregroundColor = if (Color.luminance(backgroundColor) >= 0.2f) {
                        ContextCompat.getColor(context, R.color.shade_90)
                    } else {
                        ContextCompat.getColor(context, R.color.shade_20)
                    }

                    color = foregroundColor
                    isAntiAlias = true
                    textSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        if (initials.length == 1) {
                            18.0f
                        } else {
                            16.0f
                        },
                        displayMetrics
                    )
                    textAlign = Paint.Align.LEFT
                    // destinationRect is reused here. getTextBounds overwrites it with the ink
                    // bounds of the initials, measured from the baseline origin, and the drawText
                    // offsets below depend on those bounds.
                    canvas.getClipBounds(destinationRect)
                    getTextBounds(initials, 0, initials.count(), destinationRect)
                }
                // Centres the ink rather than the advance box. With width 64 and bounds left 2,
                // right 22, x = 32 - 10 - 2 = 20, so the glyphs span 22 to 42. With bounds top
                // -24, bottom 0 and height 64, y = 32 + 12 - 0 = 44, so they span 20 to 44. Both
                // spans are centred on 32.
                canvas.drawText(
                    initials,
                    width / 2f - destinationRect.width() / 2f - destinationRect.left,
                    height / 2f + destinationRect.height() / 2f - destinationRect.bottom,
                    textPaint
                )
            }

            // The shifts are undone before the icon is drawn, so the icon's position is measured
            // from the bitmap's own top-left corner.
            if (withPresenceDecorations) {
                canvas.translate(-xOffset.toFloat(), 0f)
            }

            if (isSquare) {
                canvas.translate(0f, -yOffset.toFloat())
            }

            // draw connection state
            if (memberPresence != null && withPresenceDecorations) {
                // The icon sits at x = 0 against the bottom edge. At density 2 it is 24 px, drawn
                // from y = 64 - 24 = 40 in a 74-by-64 bitmap.
                ContextCompat.getDrawable(context, getConnectionStateResId(memberPresence))
                    ?.let { connectionStateIconDrawable ->
                        val connectionSateIconEdge = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            12.0f,
                            displayMetrics
                        ).toInt()
                        val connectionStateIcon = connectionStateIconDrawable.toBitmap(
                            connectionSateIconEdge,
                            connectionSateIconEdge
                        )
                        canvas.drawBitmap(
                            connectionStateIcon,
                            0f,
                            bitmap.height.toFloat() - connectionSateIconEdge,
                            null
                        )
                    }
            }

            canvas.drawBitmap(bitmap, destinationRect, destinationRect, null)
            return bitmap
        }

        /**
         * Server and P2P connections each have an available icon and an away icon, and an unset
         * state shows the unknown icon. Any other connection type, such as DISCONNECTED, shows the
         * disconnected icon.
         */
        private fun getConnectionStateResId(presence: MemberPresence) = when (presence.memberConnectionType) {
            MemberPresence.MemberConnectionType.SERVER -> {
                when (presence.memberState) {
                    MemberPresence.MemberState.NONE -> R.drawable.connection_state_unknown
                    MemberPresence.MemberState.AVAILABLE -> R.drawable.connection_state_server_available
                    MemberPresence.MemberState.AWAY -> R.drawable.connection_state_server_away
                }
            }
            MemberPresence.MemberConnectionType.P2P -> {
                when (presence.memberState) {
                    MemberPresence.MemberState.NONE -> R.drawable.connection_state_unknown
                    MemberPresence.MemberState.AVAILABLE -> R.drawable.connection_state_p2p_available
                    MemberPresence.MemberState.AWAY -> R.drawable.connection_state_p2p_away
                }
            }
            else -> R.drawable.connection_state_disconnected
        }

        /**
         * Masks a bitmap to a circle. An anti-aliased opaque circle is drawn on a transparent
         * canvas, then SRC_IN keeps the source only where that circle has alpha, so the corners
         * stay transparent. The radius is half the width, so a square input yields a full circle.
         */
        private fun getCircledBitmap(bitmap: Bitmap): Bitmap {

            val output = createBitmap(bitmap.width, bitmap.height)
            val canvas = Canvas(output)
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)

            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)

            canvas.drawCircle(
                bitmap.width / 2f,
                bitmap.height / 2f,
                bitmap.width / 2f,
                paint
            )

            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)

            return output
        }

        /**
         * A non-team avatar never changes once rendered, so its flow holds one cached bitmap.
         * Returning a flow lets the composite combine it with the live member and team flows.
         */
        private fun getCachedBitmap(view: AvatarView, nonTeam: TeamInfo): StateFlow<Bitmap> {
            val key = getCacheKey(nonTeam)

            val bitmap = bitmapCache.get(key) ?: run {
                getAvatarBitmap(view.context, nonTeam.title, nonTeam.id).also { bitmap -> bitmapCache.put(key, bitmap) }
            }

            return MutableStateFlow(bitmap)
        }

        /**
         * Starts a download if the current state allows one and renders the current state at once.
         * It then follows the download state on parentJob's NETWORK scope and replaces the flow's
         * value for every new state. The initial value is ready before any coroutine runs, so the
         * caller can show an avatar immediately.
         */
        private suspend fun getCachedBitmap(view: AvatarView, member: Member, memberPresence: MemberPresence? = null): StateFlow<Bitmap> {

            val memberThumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().memberThumbnailDownloader
            val memberThumbnailDownloadState = memberThumbnailDownloader.downloadState(member)

            // Only the available and update states trigger a download; a download that is running
            // or finished is left alone.
            val shouldDownload = memberThumbnailDownloadState.value.let {
                it is DownloadState.DOWNLOAD_AVAILABLE || it is DownloadState.UPDATE_AVAILABLE
            }

            if (shouldDownload) {
                memberThumbnailDownloader.download(member)
            }

            // The key includes the thumbnail code, file and presence, so each download stage,
            // downloaded file and presence variant is rendered once and then reused.
            val mapMemberBitmap: (DownloadState, Drawable?) -> Bitmap = { downloadState, thumbnail ->
                val key = getCacheKey(member, downloadState.toThumbnailCode(), memberPresence, downloadState.toThumbnailPath())
                bitmapCache.get(key)
                    ?: getAvatarBitmap(view.context, member, memberPresence, thumbnail).also { bitmap -> bitmapCache.put(key, bitmap) }
            }

            val result = mapMemberBitmap(
                memberThumbnailDownloadState.value,
                memberThumbnailDownloadState.value.toDrawable()
            )

            val stateFlow = MutableStateFlow(result)
            // When a new state maps to an already cached key, the same bitmap instance comes back,
            // and StateFlow does not emit a value equal to the current one.
            view.parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                memberThumbnailDownloadState.collect { downloadState ->
                    stateFlow.value = mapMemberBitmap(downloadState, downloadState.toDrawable())
                }
            }

            return stateFlow
        }

        /**
         * Works like the member overload but without presence. It starts the download when
         * possible, then re-renders and caches the team's bitmap as its download state changes.
         */
        private fun getCachedBitmap(view: AvatarView, team: Team): StateFlow<Bitmap> {

            val teamThumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().teamThumbnailDownloader
            val teamThumbnailDownloadState = teamThumbnailDownloader.downloadState(team)

            val shouldDownload = teamThumbnailDownloadState.value.let {
                it is DownloadState.DOWNLOAD_AVAILABLE || it is DownloadState.UPDATE_AVAILABLE
            }

            if (shouldDownload) {
                teamThumbnailDownloader.download(team)
            }

            val mapTeamBitmap: (DownloadState, Drawable?) -> Bitmap = { downloadState, thumbnail ->
                val key = getCacheKey(team, downloadState.toThumbnailCode(), downloadState.toThumbnailPath())
                bitmapCache.get(key)
                    ?: getAvatarBitmap(view.context, team, thumbnail).also { bitmap -> bitmapCache.put(key, bitmap) }
            }

            val result = mapTeamBitmap(
                teamThumbnailDownloadState.value,
                teamThumbnailDownloadState.value.toDrawable()
            )

            val stateFlow = MutableStateFlow(result)
            view.parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                teamThumbnailDownloadState.collect { downloadState ->
                    stateFlow.value = mapTeamBitmap(downloadState, downloadState.toDrawable())
                }
            }

            return stateFlow
        }

        /**
         * The cache key uses the name alone, not colorCodeId, so the bitmap first rendered for a
         * name is reused for that name.
         */
        private fun getCachedBitmap(view: AvatarView, nonMember: String, colorCodeId: String): StateFlow<Bitmap> {
            val key = getCacheKey(nonMember)

            val bitmap = bitmapCache.get(key) ?: run {
                getAvatarBitmap(view.context, nonMember, colorCodeId).also { bitmap -> bitmapCache.put(key, bitmap) }
            }

            return MutableStateFlow(bitmap)
        }

        /**
         * A single surviving participant is shown through its own flow; two to four are tiled into
         * one composite.
         */
        private suspend fun getCachedBitmap(
            view: AvatarView,
            members: Collection<Member>,
            teams: Collection<Team>,
            nonMembers: Collection<String>,
            nonTeams: Collection<TeamInfo>
        ): StateFlow<Bitmap> {

            // Slots go to teams first, then members, then non-teams, then names. For example, 3
            // teams, 5 members and 2 non-teams keep the 3 teams and 1 member.
            val teamList = teams.take(4)
            val memberList = members.take(4 - teamList.count())
            val nonTeamList = nonTeams.take(4 - teamList.count() - memberList.count())
            val nonMemberList = nonMembers.take(4 - teamList.count() - memberList.count() - nonTeamList.count())

            return when {
                // A member shown alone here carries no presence, so no connection icon is drawn.
                memberList.count() == 1 && teamList.isEmpty() && nonTeamList.isEmpty() && nonMemberList.isEmpty() -> {
                    getCachedBitmap(view, memberList.first())
                }

                teamList.count() == 1 && memberList.isEmpty() && nonTeamList.isEmpty() && nonMemberList.isEmpty() -> {
                    getCachedBitmap(view, teamList.first())
                }

                nonTeamList.count() == 1 && teamList.isEmpty() && memberList.isEmpty() && nonMemberList.isEmpty() -> {
                    // A lone non-team goes through the name overload with its id as the colour
                    // code, so it is cached under its title's NONMEMBER key, not the NONTEAM one.
                    getCachedBitmap(view, nonTeamList.first().title, nonTeamList.first().id)
                }

                nonMemberList.count() == 1 && teamList.isEmpty() && memberList.isEmpty() && nonTeamList.isEmpty() -> {
                    // A lone name serves as its own colour code, the same as in
                    // setMember(memberUsername).
                    getCachedBitmap(view, nonMemberList.first(), nonMemberList.first())
                }

                else -> {
                    // unique key for cache
                    val key = getCacheKey(memberList, teamList, nonTeamList, nonMemberList)

                    // Only this first composite is read from and written to bitmapCache.
                    // Composites rebuilt later by combine are shown but not cached.
                    val mapCompositeBitmap: (List<Bitmap>) -> Bitmap = { bitmaps ->
                        bitmapCache.get(key)
                            ?: view.getCompositeImage(bitmaps).also { bitmap -> bitmapCache.put(key, bitmap) }
                    }

                    // Sorting teams by id, members by username and names alphabetically gives the
                    // same order for tiles, flows and key parts, whatever order the participants
                    // arrive in, so the same participants land in the same tiles.
                    val teamBitmapList = teamList.sortedBy { it.id }.map { team ->
                        getCachedBitmap(view, team).value
                    }

                    val memberBitmapList = memberList.sortedBy { it.userName }.map { member ->
                        getCachedBitmap(view, member).value
                    }

                    val nonTeamBitmapList = nonTeamList.sortedBy { it.id }.map { nonTeam ->
                        getCachedBitmap(view, nonTeam).value
                    }

                    val nonMemberBitmapList = nonMemberList.sorted().map { nonMember ->
                        getCachedBitmap(view, nonMember, nonMember).value
                    }

                    val stateFlow = MutableStateFlow(mapCompositeBitmap(teamBitmapList + memberBitmapList + nonTeamBitmapList + nonMemberBitmapList))

                    // One flow per participant, combined so that a change in any of them rebuilds the
                    // composite image from a single collecting coroutine.
                    val individualFlows = mutableListOf<Flow<Bitmap>>().apply {
                        // Each member and team call here launches its own collector under
                        // parentJob. These run alongside the collectors started for the initial
                        // bitmaps above.
                        teamList.sortedBy { it.id }.forEach { team -> add(getCachedBitmap(view, team).transform { bitmap -> emit(bitmap) }) }
                        memberList.sortedBy { it.userName }.forEach { member -> add(getCachedBitmap(view, member).transform { bitmap -> emit(bitmap) }) }
                        nonTeamList.sortedBy { it.id }.forEach { nonTeam -> add(getCachedBitmap(view, nonTeam).transform { bitmap -> emit(bitmap) }) }
                        nonMemberList.sorted().forEach { nonMember -> add(getCachedBitmap(view, nonMember, nonMember).transform { bitmap -> emit(bitmap) }) }
                    }

                    // combine emits once every flow has a value, which the state flows supply at
                    // once, and again on any change. It passes the bitmaps in the list order built
                    // above.
                    val compositeImages = combine(individualFlows) { bitmaps -> view.getCompositeImage(bitmaps.toList()) }
                    view.parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                        compositeImages.collect { bitmap -> stateFlow.value = bitmap }
                    }

                    return stateFlow
                }
            }
        }

        //
        // Keys for bitmap cache
        //

        internal fun getCacheKey(team: Team, thumbnailCode: ThumbnailCode, thumbnailPath: String? = null): String =
            "${team.id}_${team.initials()}_$thumbnailCode${thumbnailPath.orEmpty()}"

        internal fun getCacheKey(member: Member, thumbnailCode: ThumbnailCode, memberPresence: MemberPresence?, thumbnailPath: String? = null): String {
            // A null presence is keyed as NONE/NONE, the same as an undecorated avatar. For
            // example, "user1_AB_THUMBNAIL_AVAILABLE_SERVER". The thumbnail file's path, which a
            // new download changes, ends the key.
            val state = memberPresence?.memberState?.name ?: MemberPresence.MemberState.NONE
            val connectionType = memberPresence?.memberConnectionType?.name ?: MemberPresence.MemberConnectionType.NONE
            return "${member.userName}_${member.initials()}_$thumbnailCode${"_${state}_$connectionType"}${thumbnailPath.orEmpty()}"
        }

        /**
         * A non-team entry depends only on its id.
         */
        internal fun getCacheKey(nonTeam: TeamInfo): String =
            "${nonTeam.id}_NONTEAM"

        internal fun getCacheKey(nonMember: String): String =
            "${nonMember}_NONMEMBER"

        /**
         * Joins the participants' keys with commas, in the same sorted order as the tiles. For
         * example, a team t1 with initials AB and no file, plus the name bob, give
         * "t1_AB_EMPTY,bob_NONMEMBER".
         */
        internal fun getCacheKey(
            members: Collection<Member>,
            teams: Collection<Team>,
            nonTeams: Collection<TeamInfo>,
            nonMembers: Collection<String>
        ): String {
            // Each participant's current download state is read here, so the key reflects the
            // thumbnail codes at the moment the composite is first built.
            val memberThumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().memberThumbnailDownloader
            val teamThumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().teamThumbnailDownloader

            val keys = mutableListOf<String>().apply {
                addAll(
                    teams.sortedBy { it.id }.map { getCacheKey(it, teamThumbnailDownloader.downloadState(it).value.toThumbnailCode()) }
                )
                addAll(
                    members.sortedBy { it.userName }.map { getCacheKey(it, memberThumbnailDownloader.downloadState(it).value.toThumbnailCode(), MemberPresence(memberUserName = it.userName)) }
                )
                addAll(
                    nonTeams.sortedBy { it.id }.map { getCacheKey(it) }
                )
                addAll(
                    nonMembers.sorted().map { getCacheKey(it) }
                )
            }

            return keys.joinToString(",")
        }

        /**
         * The when has no else branch, so it compiles only while it covers every DownloadState.
         * Any new state must be mapped here and in toDrawable.
         */
        internal fun DownloadState.toThumbnailCode() = when (this) {
            is DownloadState.DOWNLOADED -> ThumbnailCode.THUMBNAIL
            is DownloadState.DOWNLOADING -> ThumbnailCode.EMPTY
            is DownloadState.DOWNLOAD_AVAILABLE -> ThumbnailCode.EMPTY
            is DownloadState.UPDATE_AVAILABLE -> ThumbnailCode.STALE_THUMBNAIL
        }

        /**
         * Drawable.createFromPath returns null when the file cannot be decoded. The avatar then
         * falls back to initials, the same as for states with no file.
         */
        internal fun DownloadState.toDrawable() = when (this) {
            is DownloadState.DOWNLOAD_AVAILABLE -> null
            is DownloadState.DOWNLOADING -> null
            is DownloadState.DOWNLOADED -> Drawable.createFromPath(this.filePath)
            is DownloadState.UPDATE_AVAILABLE -> Drawable.createFromPath(this.filePath)
        }

        /**
         * The stored file each download saves under a new path, or null while there is none.
         */
        internal fun DownloadState.toThumbnailPath() = when (this) {
            is DownloadState.DOWNLOADED -> filePath
            is DownloadState.UPDATE_AVAILABLE -> filePath
            else -> null
        }
    }
}
