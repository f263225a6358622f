// Stand-in for the portal's search: parses a search query (field:value terms, quoted values,
// AND / OR / NOT, a leading '-' for NOT, parentheses) and tests it on an item or group of the local portal stand-in.
package stubs.portal

/**
 * A parsed query. [term] decides one `field:value` term (field lowercased, null for a bare word).
 * Adjacent terms without an operator are joined by AND.
 */
class PortalQuery(query: String) {

    private sealed class Node {
        class Term(val field: String?, val value: String) : Node()
        class Not(val node: Node) : Node()
        class And(val nodes: List<Node>) : Node()
        class Or(val nodes: List<Node>) : Node()
    }

    private val tokens: List<String> = tokenize(query)
    private var pos = 0
    private val root: Node? = if (tokens.isEmpty()) null else parseOr().also {
        require(pos == tokens.size) { "Unexpected '${tokens[pos]}' in query: $query" }
    }

    fun matches(term: (field: String?, value: String) -> Boolean): Boolean = root?.let { eval(it, term) } ?: true

    private fun eval(node: Node, term: (String?, String) -> Boolean): Boolean = when (node) {
        is Node.Term -> term(node.field, node.value)
        is Node.Not -> !eval(node.node, term)
        is Node.And -> node.nodes.all { eval(it, term) }
        is Node.Or -> node.nodes.any { eval(it, term) }
    }

    private fun peek() = tokens.getOrNull(pos)

    private fun parseOr(): Node {
        val nodes = mutableListOf(parseAnd())
        while (peek() == "OR") {
            pos++
            nodes += parseAnd()
        }
        return if (nodes.size == 1) nodes[0] else Node.Or(nodes)
    }

    private fun parseAnd(): Node {
        val nodes = mutableListOf(parseUnary())
        while (true) {
            val next = peek() ?: break
            if (next == "OR" || next == ")") break
            if (next == "AND") pos++
            nodes += parseUnary()
        }
        return if (nodes.size == 1) nodes[0] else Node.And(nodes)
    }

    private fun parseUnary(): Node {
        val token = peek() ?: throw IllegalArgumentException("Query ends early")
        pos++
        return when {
            token == "NOT" -> Node.Not(parseUnary())
            token == "(" -> parseOr().also {
                require(peek() == ")") { "Missing ')'" }
                pos++
            }
            token.startsWith("\"") -> Node.Term(null, token.substring(1))
            // Unlike the portal's search, which accepts range terms such as modified:[1 TO 2],
            // this stub has no range syntax: the tokens "modified:[1", "TO" and "2]" become a
            // field term with value "[1" and two bare words, all joined by AND.
            token.contains(':') -> {
                val field = token.substringBefore(':').lowercase()
                var value = token.substringAfter(':')
                if (value.isEmpty()) {
                    value = peek() ?: ""
                    pos++
                }
                Node.Term(field, value.removePrefix("\""))
            }
            else -> Node.Term(null, token)
        }
    }

    companion object {
        /** Words, parentheses and quoted strings (kept with a leading '"' to tell them apart). */
        private fun tokenize(q: String): List<String> {
            val out = mutableListOf<String>()
            var i = 0
            while (i < q.length) {
                val c = q[i]
                when {
                    c.isWhitespace() -> i++
                    c == '(' || c == ')' -> { out += c.toString(); i++ }
                    c == '-' && i + 1 < q.length && !q[i + 1].isWhitespace() -> { out += "NOT"; i++ }
                    c == '"' -> {
                        val end = q.indexOf('"', i + 1).let { if (it < 0) q.length else it }
                        out += "\"" + q.substring(i + 1, end)
                        i = end + 1
                    }
                    else -> {
                        var end = i
                        while (end < q.length && !q[end].isWhitespace() && q[end] != '(' && q[end] != ')') {
                            if (q[end] == '"') {
                                end = q.indexOf('"', end + 1).let { if (it < 0) q.length - 1 else it }
                            }
                            end++
                        }
                        out += q.substring(i, end).replace("\"", "")
                        i = end
                    }
                }
            }
            return out
        }
    }
}
