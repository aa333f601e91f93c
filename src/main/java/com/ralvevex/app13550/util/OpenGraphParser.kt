package com.ralvevex.app13550.util

import android.text.Html

/**
 * The Open Graph tags of a page; a tag the page does not have is null.
 */
data class OpenGraphMeta(
    val title: String?,
    val description: String?,
    val image: String?,
    val url: String?
)

private val META_TAG = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
private val PROPERTY_ATTRIBUTE = Regex("(?:property|name)\\s*=\\s*([\"'])(og:[^\"']+)\\1", RegexOption.IGNORE_CASE)
private val CONTENT_ATTRIBUTE = Regex("content\\s*=\\s*([\"'])(.*?)\\1", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

/**
 * Reads og:title, og:description, og:image and og:url from the page's meta tags, whatever the order
 * of their attributes. The first tag of each kind wins; HTML entities in the values are decoded.
 */
fun parseHtmlForOgTags(html: String): OpenGraphMeta {
    val tags = HashMap<String, String>()
    META_TAG.findAll(html).forEach { match ->
        val tag = match.value
        val property = PROPERTY_ATTRIBUTE.find(tag)?.groupValues?.get(2)?.toLowerCase() ?: return@forEach
        val content = CONTENT_ATTRIBUTE.find(tag)?.groupValues?.get(2) ?: return@forEach
        if (!tags.containsKey(property)) {
            tags[property] = decodeEntities(content)
        }
    }
    return OpenGraphMeta(tags["og:title"], tags["og:description"], tags["og:image"], tags["og:url"])
}

@Suppress("DEPRECATION")
private fun decodeEntities(value: String): String = Html.fromHtml(value).toString().trim()
