package it.quanolio.shopping.util.events

import android.os.Bundle
import com.google.gson.Gson

data class AnalyticsEvent(val type: Type, val params: Map<String, Any?> = emptyMap()) {
    enum class Type { APP_STARTED, EARNED_POINTS, BEACON_VIEW_STARTED, BEACON_VIEW_STOPPED, SCREEN_VIEW }

    enum class EarnedPointsType { REGION_VISIT }

    enum class ScreenEnum { WHERE_TO_FIND_CODES }
}

fun AnalyticsEvent.toBundle(gson: Gson): Bundle = Bundle().apply {
    gson.toJsonTree(params).asJsonObject.entrySet().forEach { (key, value) ->
        val primitive = if (value.isJsonPrimitive) value.asJsonPrimitive else null
        when {
            primitive == null -> putString(key, value.toString())
            primitive.isBoolean -> putBoolean(key, primitive.asBoolean)
            primitive.isNumber -> when (val number = primitive.asNumber) {
                is Int, is Long -> putLong(key, number.toLong())
                else -> putDouble(key, number.toDouble())
            }
            else -> putString(key, primitive.asString)
        }
    }
}
