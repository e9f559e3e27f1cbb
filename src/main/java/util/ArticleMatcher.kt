/*
 * Because safeLet is inline, its block may return from the enclosing function. matchesAny stops at
 * the first item that matches the predicate and returns false for an empty list.
 */
package util

object ArticleMatcher {

    /**
     * Runs block only when every argument is non-null, and returns its result; otherwise null.
     */
    inline fun <A : Any, B : Any, R> safeLet(a: A?, b: B?, block: (A, B) -> R): R? =
        if (a != null && b != null) block(a, b) else null

    inline fun <A : Any, B : Any, C : Any, R> safeLet(a: A?, b: B?, c: C?, block: (A, B, C) -> R): R? =
        if (a != null && b != null && c != null) block(a, b, c) else null

    fun matchesAny(items: List<String>, predicate: (String) -> Boolean): Boolean = items.any(predicate)
}
