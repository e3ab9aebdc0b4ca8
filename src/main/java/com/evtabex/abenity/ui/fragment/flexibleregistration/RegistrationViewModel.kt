/*
 * Holds the state of the registration screen and turns the server's form description into the
 * ordered sections and fields the form displays. loadPageInfo fetches the form for the current
 * program domain, then builds it through buildPageInfo, buildSection and buildSectionField with
 * its options and checkables, stores the result and emits it on pageInfoData. fetchSettings loads
 * the program config, saves it to localStorage and emits it on settingsData. Every request uses
 * getProgramDomain, so setProgramDomain must come before loading when the stored domain is not
 * wanted. Building changes the fetched FormSection and FormField objects in place (name, type,
 * label, sectionType).
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import androidx.lifecycle.viewModelScope
import com.evtabex.abenity.data.livedata.BaseViewModel
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.domain.repository.SettingsRepository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.models.RegisterResult
import com.evtabex.abenity.models.RegistrationPageInfo
import com.evtabex.abenity.models.Section
import com.evtabex.abenity.models.SectionField
import com.evtabex.abenity.models.SectionFieldCheckable
import com.evtabex.abenity.models.SectionFieldOption
import com.evtabex.abenity.models.registration.FormContent
import com.evtabex.abenity.models.registration.FormField
import com.evtabex.abenity.models.registration.FormFieldCheckableItem
import com.evtabex.abenity.models.registration.FormFieldOption
import com.evtabex.abenity.models.registration.FormSection
import com.evtabex.abenity.network.NetworkManager
import com.evtabex.abenity.network.callbacks.ApiCallback
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import timber.log.Timber

class RegistrationViewModel(
    localStorage: LocalStorage,
    dataManager: NetworkManager,
    private val settingsRepository: SettingsRepository
) : BaseViewModel(localStorage, dataManager) {

    private val pageInfoData = SingleEventLiveData<RegistrationPageInfo>()
    private val settingsData = SingleEventLiveData<ProgramConfig>()

    /**
     * Starts as an empty page so getPageInfo returns a value before loadPageInfo completes.
     */
    private var pageInfo: RegistrationPageInfo = RegistrationPageInfo(emptyList())
    /**
     * Null means requests fall back to the domain kept in localStorage.
     */
    private var programDomain: String? = null
    var registrationCode: String? = null

    fun getPageInfoData() = pageInfoData
    fun getSettingsData() = settingsData

    fun setPageInfo(data: RegistrationPageInfo) {
        pageInfo = data
    }

    fun getPageInfo() = pageInfo

    fun setProgramDomain(domain: String?) {
        programDomain = domain
    }

    fun loadPageInfo() {
        dataManager.fetchRegistrationInfo(
            getProgramDomain(),
            createCallback {
                // The stored page is set before observers receive the event, so getPageInfo
                // already returns the new page inside their handlers.
                setPageInfo(buildPageInfo(it.clientForm.form))
                pageInfoData.value = buildPageInfo(it.clientForm.form)
            }
        )
    }

    fun fetchSettings() {
        // Any failure in getSettings or in saving is only logged, and settingsData then emits
        // nothing.
        viewModelScope.launch(CoroutineExceptionHandler { _, exception -> Timber.e(exception) }) {
            val data = settingsRepository.getSettings(getProgramDomain())
            // The config is saved before it is emitted, so observers that read localStorage see
            // the new values.
            localStorage.saveProgramConfig(data)
            settingsData.value = data
        }
    }

    /**
     * The outcome reaches the caller only through listener; no LiveData is updated.
     */
    fun register(data: Map<String, String>, listener: ApiCallback<RegisterResult>) {
        dataManager.registerMember(
            getProgramDomain(),
            data,
            listener
        )
    }

    /**
     * A domain set through setProgramDomain wins; otherwise localStorage.programDomain is used.
     */
    fun getProgramDomain() = programDomain ?: localStorage.programDomain

    /**
     * Sections with show == false are dropped, and a null show counts as visible; the rest are
     * ordered by orderIndex.
     */
    private fun buildPageInfo(form: FormContent): RegistrationPageInfo {
        val sections = form.sections
            .filterValues { it.show != false }
            .entries
            .sortedWith(SectionOrderComparator())
            .map { (key, value) -> buildSection(key, value) }

        return RegistrationPageInfo(sections)
    }

    private fun buildSection(sectionKey: String, section: FormSection): Section {
        // A section with null fields yields a Section whose fields are null. Hidden fields and any
        // field named "recaptcha" are removed before sorting.
        val sectionFields = section.fields
            ?.filterValues { it.show != false && it.name != "recaptcha" }
            ?.entries
            ?.sortedWith(FieldOrderComparator())
            ?.map { (_, value) ->
                value.name = if (value.name == null) "" else value.name!!
                buildSectionField(value.name!!, value)
            }

        // The "loginBanner" key forces its sectionType, replacing whatever type the server sent.
        if (sectionKey == "loginBanner")
            section.sectionType = "loginBanner"

        return Section(
            sectionName = sectionKey,
            sectionTitle = section.sectionTitle ?: "",
            sectionType = section.sectionType,
            fields = sectionFields?.toList(),
            sectionContent = section.sectionContent,
            sectionFooter = section.sectionFooter
        )
    }

    private fun buildSectionField(name: String, field: FormField): SectionField {
        // Options are not filtered by visibility; buildOption requires each option's name and
        // value.
        val options = field.selectOptions
            ?.map { buildOption(it) }

        val checkables = field.inputGroup
            ?.filter { it.show != false }
            ?.map { buildCheckable(it) }

        // A "textarea" field is turned into the plain "text" type, and the fetched field keeps
        // that change.
        if (field.type == "textarea") {
            field.type = "text"
        }

        // An untyped field becomes a checkbox only if at least one group item is visible; else its
        // type stays empty, which the form shows as a spacer.
        if (field.type == null && checkables?.isNotEmpty() == true) {
            field.type = "checkbox"
        }

        // The label falls back to description and then content; if all three are null, the
        // non-null assertion in the SectionField call throws.
        if (field.label == null) {
            field.label = field.description ?: field.content
        }

        return SectionField(
            name = name,
            type = field.type ?: "",
            label = field.label!!.decodeAmpersands(),
            hint = field.hint,
            bannerType = field.bannerType,
            options = options,
            checkableItems = checkables
        )
    }

    /**
     * An option counts as selected only when selected is exactly true, so null reads as false.
     */
    private fun buildOption(option: FormFieldOption) =
        SectionFieldOption(
            name = option.name!!,
            value = option.value!!,
            isSelected = option.selected == true
        )

    /**
     * The type, name and label of each checkable must be non-null, otherwise the assertions throw.
     */
    private fun buildCheckable(checkable: FormFieldCheckableItem) =
        SectionFieldCheckable(
            type = checkable.type!!,
            name = checkable.name!!,
            label = checkable.label!!.decodeAmpersands(),
            value = checkable.value
        )

    /**
     * Only &amp; is decoded: "Terms &amp; Conditions" becomes "Terms & Conditions". Other entities
     * stay as they are.
     */
    private fun String.decodeAmpersands() = this.replace("&amp;", "&")

    /**
     * compareValues puts a null orderIndex before any number, so sections ordered null, 2, 1 come
     * out as null, 1, 2. sortedWith is stable, so equal indices keep the map's order.
     */
    class SectionOrderComparator : Comparator<Map.Entry<String, FormSection>> {
        override fun compare(
            o1: Map.Entry<String, FormSection>,
            o2: Map.Entry<String, FormSection>
        ): Int = compareValues(o1.value.orderIndex, o2.value.orderIndex)
    }

    class FieldOrderComparator : Comparator<Map.Entry<String, FormField>> {
        override fun compare(
            o1: Map.Entry<String, FormField>,
            o2: Map.Entry<String, FormField>
        ): Int = compareValues(o1.value.orderIndex, o2.value.orderIndex)
    }
}
