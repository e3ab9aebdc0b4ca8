/*
 * Assembles the Gson used for server JSON, binding each wrapper type to its adapter so fields of
 * those types are read by custom code rather than by reflection. Dates go to pattern-based UTC
 * adapters, AppBoolean to a number-or-boolean reader, StrippingString to an HTML cleaner, and logo
 * and location responses to adapters that decode nested JSON.
 */
package com.evtabex.abenity.data.serialization

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evtabex.abenity.data.entity.network.common.AppBoolean
import com.evtabex.abenity.data.entity.network.common.LocationWrapperResponse
import com.evtabex.abenity.data.entity.network.common.StrippingString
import com.evtabex.abenity.data.entity.network.common.date.DefaultServerDate
import com.evtabex.abenity.data.entity.network.common.date.MemberCardDate
import com.evtabex.abenity.data.entity.network.common.date.ModifiedDate
import com.evtabex.abenity.data.entity.network.common.date.TokenDate
import com.evtabex.abenity.data.entity.network.settings.UILogoResponse
import com.evtabex.abenity.data.serialization.adapter.AppBooleanDeserializer
import com.evtabex.abenity.data.serialization.adapter.DefaultServerDateAdapter
import com.evtabex.abenity.data.serialization.adapter.MemberCardDateAdapter
import com.evtabex.abenity.data.serialization.adapter.ModifiedDateAdapter
import com.evtabex.abenity.data.serialization.adapter.OfferLocationAdapter
import com.evtabex.abenity.data.serialization.adapter.StrippingStringAdapter
import com.evtabex.abenity.data.serialization.adapter.TokenDateAdapter
import com.evtabex.abenity.data.serialization.adapter.UILogoAdapter

class GsonProvider {

    fun createGson(): Gson {
        // Each call builds a separate Gson instance, so callers that want one shared configuration
        // must keep the result.
        return GsonBuilder()
                .registerTypeAdapter(DefaultServerDate::class.java, DefaultServerDateAdapter())
                .registerTypeAdapter(MemberCardDate::class.java, MemberCardDateAdapter())
                .registerTypeAdapter(ModifiedDate::class.java, ModifiedDateAdapter())
                .registerTypeAdapter(TokenDate::class.java, TokenDateAdapter())
                .registerTypeAdapter(UILogoResponse::class.java, UILogoAdapter())
                .registerTypeAdapter(AppBoolean::class.java, AppBooleanDeserializer())
                .registerTypeAdapter(StrippingString::class.java, StrippingStringAdapter())
                .registerTypeAdapter(LocationWrapperResponse::class.java, OfferLocationAdapter(Gson()))
                .create()
    }
}
