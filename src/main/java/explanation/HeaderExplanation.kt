/*
 * An Explanation of type HEADER that carries only a name.
 */
package explanation

data class HeaderExplanation(
    val name: String
) : Explanation {

    override val type: ExplanationType = ExplanationType.HEADER

}
