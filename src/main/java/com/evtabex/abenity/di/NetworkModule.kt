/*
 * Declares the Koin singles of the HTTP stack. Three named interceptors and a user-agent
 * interceptor go into HttpClientProvider, which builds the OkHttpClient. Gson feeds the
 * Converter.Factory, RetrofitProvider builds Retrofit, and Retrofit creates ApiService. Each
 * single is built on first request, and later requests get the same instance. declareDefinitions
 * is an extension on Module, so it must be called inside a module's declaration block.
 */
package com.evtabex.abenity.di

import com.google.gson.Gson
import com.evtabex.abenity.data.network.api.ApiService
import com.evtabex.abenity.data.network.client.ErrorHandler
import com.evtabex.abenity.data.network.client.HttpClientProvider
import com.evtabex.abenity.data.network.client.LoggingInterceptorProvider
import com.evtabex.abenity.data.network.client.RetrofitProvider
import com.evtabex.abenity.data.network.client.UserAgentInterceptor
import com.evtabex.abenity.data.network.auth.AuthHeaderInterceptor
import com.evtabex.abenity.data.serialization.ConverterFactoryProvider
import com.evtabex.abenity.data.serialization.GsonProvider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Converter
import retrofit2.Retrofit

object NetworkModule {
    fun Module.declareDefinitions() {
        // All three interceptors share the Interceptor type, so each needs its own name. An
        // unqualified get<Interceptor>() would find none of them.
        single<Interceptor>(named("log")) { LoggingInterceptorProvider().createLoggingInterceptor() }
        // AuthHeaderInterceptor's one constructor argument is resolved by type when this single is
        // first used.
        single<Interceptor>(named("security")) { AuthHeaderInterceptor(get()).createInterceptor() }
        single<Interceptor>(named("error")) { ErrorHandler().createErrorInterceptor() }
        single<UserAgentInterceptor> { UserAgentInterceptor() }
        // Retrofit is declared further down. This works because singles resolve on first use, not
        // in file order.
        single<ApiService> { get<Retrofit>().create(ApiService::class.java) }


        // Http Client Provider
        single<OkHttpClient> {
            // These names must match the qualifiers above. The last, unnamed get() resolves by
            // parameter type.
            HttpClientProvider(
                get(named("log")),
                get(named("security")),
                get(named("error")),
                get(),
            ).createClient()
        }

        // Service Builder
        single<Retrofit> {
            // Both arguments resolve by the constructor's parameter types, so each of those types
            // needs exactly one unqualified definition.
            RetrofitProvider(get(), get()).createRetrofit()
        }
        // GSON
        single<Gson> {
            GsonProvider().createGson()
        }

        single<Converter.Factory> {
            // This get() resolves the Gson single above, so the converter factory and any other
            // Gson consumer share one instance.
            ConverterFactoryProvider(get()).createConverterFactory()
        }
    }
}
