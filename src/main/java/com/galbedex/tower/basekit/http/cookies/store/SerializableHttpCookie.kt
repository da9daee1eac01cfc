/*
 * Makes OkHttp cookies Java-serializable by writing their fields by hand and building a new Cookie
 * from them on read. The Cookie itself is transient, so writeObject streams the name, value,
 * expiry, domain, path and flags. readObject reads them back in the same order into clientCookie,
 * and the cookie property then prefers that rebuilt copy over the one passed to the constructor.
 */
package com.galbedex.tower.basekit.http.cookies.store

import okhttp3.Cookie
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * desc：序列化httpCookie
 */
class SerializableHttpCookie(cookie: Cookie) : Serializable {
    // the @Transient said that the originalCookie will skip when serializable progress
    @Transient
    private val originalCookie: Cookie =
        cookie

    /**
     * Only readObject sets this, so it stays null on instances made by the constructor.
     */
    @Transient
    private var clientCookie: Cookie? = null

    /**
     * Returns the rebuilt cookie after deserialization, and otherwise the one given at
     * construction.
     */
    val cookie: Cookie
        get() {
            var bestCookie: Cookie = originalCookie
            if (clientCookie != null) {
                bestCookie = clientCookie as Cookie
            }
            return bestCookie
        }

    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(originalCookie.name)
        out.writeObject(originalCookie.value)
        out.writeLong(originalCookie.expiresAt)
        out.writeObject(originalCookie.domain)
        out.writeObject(originalCookie.path)
        out.writeBoolean(originalCookie.secure)
        out.writeBoolean(originalCookie.httpOnly)
        out.writeBoolean(originalCookie.hostOnly)
        out.writeBoolean(originalCookie.persistent)
    }

    /**
     * Reads must follow writeObject's exact order and types, or values land in the wrong fields.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(inputStream: ObjectInputStream) {
        val name = inputStream.readObject() as String
        val value = inputStream.readObject() as String
        val expiresAt = inputStream.readLong()
        val domain = inputStream.readObject() as String
        val path = inputStream.readObject() as String
        val secure = inputStream.readBoolean()
        val httpOnly = inputStream.readBoolean()
        val hostOnly = inputStream.readBoolean()
        val persistent = inputStream.readBoolean()
        var builder = Cookie.Builder()
        builder.name(name)
        builder.value(value)
        builder.expiresAt(expiresAt)
        // A host-only cookie is bound to exactly this host, while domain() also lets subdomains
        // match.
        if (hostOnly) {
            builder.hostOnlyDomain(domain)
        } else {
            builder.domain(domain)
        }
        builder.path(path)
        if (secure) {
            builder.secure()
        }
        if (httpOnly) {
            builder.httpOnly()
        }
        clientCookie = builder.build()
    }

    companion object {
        private const val serialVersionUID = 6374381323722046732L
    }
}
