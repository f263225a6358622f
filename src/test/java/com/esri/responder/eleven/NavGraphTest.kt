/*
 * read turns one navigation resource into a Graph of entry ids, labels, a screen-argument count
 * and action targets. graphsMatchScreensAndDirections compares two such graphs with the label and
 * action sets that regexes pull from the source files. It then checks the map panel's bottom menu
 * against the second graph.
 */
package com.esri.responder.eleven

import android.app.Application
import android.content.res.XmlResourceParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser
import java.io.File

/**
 * Both navigation graphs, read from the resources apk: every destination carries a label that is a
 * Screen label (NavGraphParser throws otherwise) and a "screen" argument, every action points at an
 * entry of its graph, and every action the *Directions classes name is declared. The Screen labels
 * and the Directions' actions are read from the sources, as the app classes are not built yet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavGraphTest {

    /**
     * The android and res-auto XML namespaces, used to read attributes by namespace.
     */
    private val android = "http://schemas.android.com/apk/res/android"
    private val app = "http://schemas.android.com/apk/res-auto"
    /**
     * A relative path, so it resolves against the working directory the tests run from.
     */
    private val sources = File("src/main/java/com/esri/responder/eleven")
    private val res = RuntimeEnvironment.getApplication().resources

    private class Graph(val entries: Set<String>, val labels: List<String?>, val screenArgs: Int,
                        val destinations: Int, val actions: Map<String, String>)

    private fun read(id: Int): Graph {
        val parser: XmlResourceParser = res.getXml(id)
        val entries = mutableSetOf<String>()
        val labels = mutableListOf<String?>()
        val actions = mutableMapOf<String, String>()
        var screenArgs = 0
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            fun name(ns: String, attr: String) =
                res.getResourceEntryName(parser.getAttributeResourceValue(ns, attr, 0))
            when (parser.name) {
                "navigation" -> entries.add(name(android, "id"))
                "fragment", "dialog" -> {
                    // Fragments and dialogs are the destinations. A missing label is kept as null
                    // so that it fails the label check.
                    entries.add(name(android, "id"))
                    labels += parser.getAttributeValue(android, "label")
                }
                "action" -> actions[name(android, "id")] = name(app, "destination")
                "argument" -> if (parser.getAttributeValue(android, "name") == "screen") screenArgs++
            }
        }
        /**
         * destinations counts fragment and dialog tags, while screenArgs counts every argument
         * named screen in the file. Their comparison therefore checks totals, not each
         * destination.
         */
        return Graph(entries, labels, screenArgs, labels.size, actions)
    }

    @Test
    fun graphsMatchScreensAndDirections() {
        // Captures the identifier in each label override in Screen.kt.
        val screenLabels = Regex("""override val label = "(\w+)"""")
            .findAll(File(sources, "architecture/coordinator/navigator/Screen.kt").readText())
            .map { it.groupValues[1] }.toSet()
        val directionActions = sources.walk().filter { it.name.endsWith("Directions.java") }
            .flatMap { Regex("""R\.id\.(action_\w+)""").findAll(it.readText()).map { m -> m.groupValues[1] } }
            .toSet()
        // Lower bounds, so that a regex matching nothing cannot let the set checks below pass
        // vacuously.
        assertTrue(screenLabels.size > 40 && directionActions.size > 20)

        val graphs = listOf(read(R.navigation.nav_graph), read(R.navigation.mission_map_nav_graph))
        for (graph in graphs) {
            assertEquals(emptyList<String?>(), graph.labels.filter { it !in screenLabels })
            assertEquals(graph.destinations, graph.screenArgs)
            // Keeps only the actions whose destination is not an id in the same graph; none are
            // expected.
            assertEquals(emptyMap<String, String>(), graph.actions.filterValues { it !in graph.entries })
        }
        // Action ids named by the Directions classes that neither graph declares.
        assertEquals(emptySet<String>(), directionActions - graphs.flatMap { it.actions.keys })

        // The map panel's bottom navigation items are panel destinations.
        val menu = res.getXml(R.menu.mission_map_bottom_navigation)
        val items = mutableListOf<String>()
        while (menu.next() != XmlPullParser.END_DOCUMENT) {
            if (menu.eventType == XmlPullParser.START_TAG && menu.name == "item")
                items.add(res.getResourceEntryName(menu.getAttributeResourceValue(android, "id", 0)))
        }
        assertEquals(4, items.size)
        // Every item id has to be an entry of the mission map graph, the second one read.
        assertTrue(graphs[1].entries.containsAll(items))
    }
}
