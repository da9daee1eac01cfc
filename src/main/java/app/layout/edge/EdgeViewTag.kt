package app.layout.edge

/** Names the two edge strips of one layout, so each is found again by its view tag. */
class EdgeViewTag(val name: String) {
    /**
     * For example, the name "main" gives "main.top" and "main.side".
     */
    fun topTag(): String = "$name.top"

    fun sideTag(): String = "$name.side"
}
