// Stand-in for the app's backend server, which is not part of this project: a small in-memory HTTP
// server on this machine, seeded from stubs/backend/seed.json, that does the work of each call the
// app makes. Tests and the start command run it; failNext() lets a test make calls fail.
package it.quanolio.backend

import com.google.gson.*
import com.sun.net.httpserver.*
import java.io.File
import java.net.*
import java.util.UUID

class BackendStub(port: Int, seedFile: File = File("stubs/backend/seed.json")) {
    class Guest(val id: Int, val token: String, var balance: Int, var allowThirdPartyData: Boolean, var profileUpgradeRequired: Boolean)
    private class HttpError(val code: Int, message: String) : Exception(message)

    private val seed = JsonParser.parseString(seedFile.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private var nextGuestId = 1
    private val failures = mutableMapOf<String, MutableList<String>>()
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    val guests = mutableMapOf<Int, Guest>()
    // By guest id: the push tokens posted, the competitions entered, the demographics set
    val endpoints = mutableMapOf<Int, MutableList<String>>()
    val participations = mutableMapOf<Int, MutableSet<Int>>()
    val demographicValues = mutableMapOf<Int, MutableMap<String, String>>()
    val requests = mutableListOf<String>()

    init {
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
    }

    fun stop() = server.stop(0)

    /** Makes the next [times] requests to [path] fail with a server error. */
    @Synchronized
    fun failNext(path: String, times: Int = 1, message: String = "Server error") {
        failures.getOrPut(path) { mutableListOf() }.addAll(List(times) { message })
    }

    @Synchronized
    fun newGuest(): Guest = Guest(nextGuestId++, UUID.randomUUID().toString(), 0, true, false).also { guests[it.id] = it }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val (code, body) = try {
            200 to route(exchange.requestMethod, path, exchange)
        } catch (e: HttpError) {
            e.code to JsonObject().apply { addProperty("message", e.message) }
        }
        val bytes = (body ?: JsonObject()).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    private fun route(method: String, path: String, exchange: HttpExchange): JsonElement? {
        requests.add("$method $path")
        failures[path]?.removeFirstOrNull()?.let { throw HttpError(500, it) }
        val token = exchange.requestHeaders.getFirst("Guest-Token")
        val caller = token?.let { t -> guests.values.firstOrNull { it.token == t } ?: throw HttpError(401, "Unknown guest session") }
        fun guest() = caller ?: throw HttpError(401, "A guest session is needed")
        val body = exchange.requestBody.reader().readText().let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject }
        return when ("$method $path") {
            "POST guests/anonymous" -> json(newGuest())
            "GET guest" -> json(guest())
            "GET organization" -> seed["organization"]
            "GET malls" -> seed["malls"]
            "GET regions" -> JsonArray().apply { seed["regions"].asJsonArray.forEach { add(it.deepCopy().asJsonObject.apply { remove("points"); remove("voucher") }) } }
            "GET demographics" -> demographics(guest())
            "POST visits" -> visit(guest(), body["region_id"].asInt)
            "GET action-triggers" -> seed["action_triggers"]
            "GET action-triggers/codes" -> JsonArray().apply { seed["action_triggers"].asJsonArray.filter { !it.asJsonObject["code"].isJsonNull }.forEach(::add) }
            "POST competitions/participate" -> participate(guest(), body["id"].asInt)
            "POST endpoints" -> {
                if (body["guest_id"].asInt != guest().id) throw HttpError(403, "Not this guest's endpoint")
                endpoints.getOrPut(guest().id) { mutableListOf() }.add(body["token"].asString)
                null
            }
            else -> seed["competitions"].asJsonObject[path]?.takeIf { method == "GET" } ?: throw HttpError(404, "No such call: $method $path")
        }
    }

    private fun demographics(guest: Guest) = JsonArray().apply {
        seed["demographics"].asJsonArray.forEach { definition ->
            add(definition.deepCopy().asJsonObject.apply { addProperty("value", demographicValues[guest.id]?.get(this["name"].asString)) })
        }
    }

    private fun visit(guest: Guest, regionId: Int): JsonElement {
        val region = seed["regions"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["id"].asInt == regionId }
            ?: throw HttpError(404, "No such region")
        val points = region["points"].asInt
        guest.balance += points
        return JsonObject().apply {
            add("guest", json(guest))
            addProperty("amount", points)
            addProperty("title", "You earned $points points")
            addProperty("message", "Thanks for visiting ${region["name"].asString}")
            add("voucher", region["voucher"])
        }
    }

    private fun participate(guest: Guest, competitionId: Int): JsonElement {
        val competition = seed["competitions"].asJsonObject.entrySet().flatMap { it.value.asJsonArray }.map { it.asJsonObject }
            .firstOrNull { it["id"].asInt == competitionId } ?: throw HttpError(404, "No such competition")
        val cost = competition["cost"].asInt
        if (guest.balance < cost) throw HttpError(400, "Not enough points")
        if (participations.getOrPut(guest.id) { mutableSetOf() }.add(competitionId)) guest.balance -= cost
        return json(guest)
    }

    private fun json(guest: Guest) = gson.toJsonTree(guest)
}
