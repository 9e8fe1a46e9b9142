package com.valnoto.scan.npsychic.ext

import java.util.concurrent.ConcurrentHashMap

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * In-memory cookies, kept per host for the life of the process.
 */
object CookieClassCN {

    private val cookieStore = ConcurrentHashMap<String, List<Cookie>>()

    private val cookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // A new cookie replaces the stored one of the same name; the others stay.
            val kept = cookieStore[url.host].orEmpty().filter { old -> cookies.none { it.name == old.name } }
            cookieStore[url.host] = kept + cookies
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val now = System.currentTimeMillis()
            return cookieStore[url.host].orEmpty().filter { it.expiresAt > now }
        }
    }

    fun getCookieJar(): CookieJar = cookieJar
}
