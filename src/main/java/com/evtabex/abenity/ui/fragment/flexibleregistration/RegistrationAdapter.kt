/*
 * Turns the sections of a RegistrationPageInfo into one flat list of row items and shows them in a
 * RecyclerView. The setPageInfo rebuild walks each section and appends its rows in display order.
 * getItemViewType maps each row's class to an ItemViewType ordinal, onCreateViewHolder turns that
 * ordinal back into a holder, and onBindViewHolder binds the row to that holder. getFieldValues
 * reads the current values from the row objects themselves, which selectOption and
 * setRegistrationCode also change in place. The registration code, its visibility flag and the
 * domain are kept outside the list so each rebuild can apply them again.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.models.RegistrationPageInfo
import com.evtabex.abenity.models.Section
import com.evtabex.abenity.models.SectionField
import com.evtabex.abenity.models.SectionFieldCheckable
import com.evtabex.abenity.util.PasswordPolicy

/**
 * The three constructor values are only stored here: selectItemListener goes to select rows on
 * bind, validationListener receives the result of validationUpdater, and passwordPolicy is shared
 * with the password row and updated by applySettings.
 */
class RegistrationAdapter(private val passwordPolicy: PasswordPolicy,
                          private val selectItemListener: (section: String, item: SectionField) -> Unit,
                          private val validationListener: (valid: Boolean) -> Unit): RecyclerView.Adapter<BindingViewHolder<*, *>>() {


    /**
     * getItemViewType hands RecyclerView the ordinal of one of these constants, and both
     * onCreateViewHolder and SectionDividerDecoration index values() with it, so each Int view
     * type only has meaning against this order.
     */
    companion object ItemTypes {
        enum class ItemViewType {
            ITEM_VIEW_TYPE_SECTION_TITLE,
            ITEM_VIEW_TYPE_SECTION_FOOTER,
            ITEM_VIEW_TYPE_SECTION,
            ITEM_VIEW_TYPE_SECTION_PASSWORD,
            ITEM_VIEW_TYPE_SECTION_TERMS,
            ITEM_VIEW_TYPE_SECTION_RE_CAPTCHA,
            ITEM_VIEW_TYPE_FIELD_TEXT,
            ITEM_VIEW_TYPE_FIELD_TEXT_READ_ONLY,
            ITEM_VIEW_TYPE_FIELD_SELECTOR,
            ITEM_VIEW_TYPE_FIELD_CHECK_BOX_TITLE,
            ITEM_VIEW_TYPE_FIELD_CHECK_BOX_ITEM,
            ITEM_VIEW_TYPE_HINT,
            ITEM_VIEW_TYPE_BANNER,
            /**
             * NO_TYPE marks a Field of an unknown type and any unmatched row class; the divider
             * code also uses it for the position past the last row.
             */
            NO_TYPE
        }
    }

    /**
     * Decides whether addFields lists the registration_code field; only updatePageInfo changes it,
     * and a change forces a rebuild.
     */
    private var showRegistrationCode = false
    /**
     * Last code passed to setRegistrationCode, kept so setPageInfo can put it back into the
     * rebuilt field, even while that field is not listed.
     */
    private var registrationCode: String? = null
    /**
     * Rows in display order; indexes here are the adapter positions used by every notify call.
     */
    private val items = arrayListOf<ListItem>()
    /**
     * Empty until setDomain is called; each new Terms row copies whatever value is stored when it
     * is built.
     */
    private var domain: String = ""

    /**
     * Reports valid only when no header row is non-editable. For example, header rows with
     * isEditable true and true give true, true and false give false, and a list with no header
     * rows gives true. It is handed to the password row on bind rather than run here.
     */
    private val validationUpdater: () -> Unit = {
        val valid = items.filter { it.isHeader }
            .firstOrNull { !it.isEditable } == null

        validationListener(valid)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*, *> {
        // viewType is an ordinal that getItemViewType produced, so indexing values() stays in
        // range for rows of this adapter; NO_TYPE falls through to the spacer in the else branch.
        return when (ItemTypes.ItemViewType.values()[viewType]) {
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION_TITLE -> PlainTextViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION_FOOTER -> SectionFooterViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION -> SpacerViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION_PASSWORD -> PasswordValidationViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION_TERMS -> TermsViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION_RE_CAPTCHA -> ReCaptchaViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_FIELD_TEXT -> TextInputViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_FIELD_TEXT_READ_ONLY -> FieldValueViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_FIELD_SELECTOR -> SelectFieldViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_FIELD_CHECK_BOX_TITLE -> FieldLabelViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_FIELD_CHECK_BOX_ITEM -> CheckBoxViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_HINT -> HintViewHolder(parent)
            ItemTypes.ItemViewType.ITEM_VIEW_TYPE_BANNER -> BannerViewHolder(parent)
            else -> SpacerViewHolder(parent)
        }
    }

    /**
     * Each holder class is created for exactly one item class by the two methods above, and the
     * casts below rely on that pairing; a spacer also stands for a field of an unknown type, whose
     * item it does not bind.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<*, *>, position: Int) {
        val item = items[position]
        when (holder) {
            is PlainTextViewHolder -> holder.bind(item as SectionContent)
            is SectionFooterViewHolder -> holder.bind(item as SectionFooter)
            is SpacerViewHolder -> if (item is SectionTitle) holder.bind(item)
            is PasswordValidationViewHolder -> holder.bind(item as PasswordItem, passwordPolicy, validationUpdater)
            is TermsViewHolder -> holder.bind(item as Terms)
            is ReCaptchaViewHolder -> holder.bind(item as ReCaptchaItem)
            is TextInputViewHolder -> holder.bind(item as Field)
            is FieldValueViewHolder -> holder.bind(item as Field)
            is SelectFieldViewHolder -> {
                // Select rows are the only rows bound with selectItemListener.
                holder.bindWithSelectListener(item as Field, selectItemListener)
            }
            is FieldLabelViewHolder -> holder.bind(item as Field)
            is CheckBoxViewHolder -> holder.bind(item as CheckBox)
            is HintViewHolder -> holder.bind(item as HintItem)
            is BannerViewHolder -> holder.bind(item as Banner)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Each row class other than Field has one fixed type; a Field's type comes from its content
     * type through getViewType. The chosen constant is returned as its ordinal, the Int form
     * RecyclerView works with.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is SectionContent -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION_TITLE
            is SectionFooter -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION_FOOTER
            is SectionTitle -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION
            is PasswordItem -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION_PASSWORD
            is Terms -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION_TERMS
            is ReCaptchaItem -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_SECTION_RE_CAPTCHA
            is HintItem -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_HINT
            is CheckBox -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_FIELD_CHECK_BOX_ITEM
            is Banner -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_BANNER
            is Field -> getViewType(item)
            else -> ItemTypes.ItemViewType.NO_TYPE
        }.ordinal
    }


    /**
     * Rebuilds the whole list from scratch. A section with a null sectionType is a plain field
     * section, and any other type is a typed section. The registration code is applied after the
     * rebuild because the new Field starts with no stored code.
     */
    fun setPageInfo(registrationPageInfo: RegistrationPageInfo) {
        // Old rows are dropped first, so positions restart at zero and no earlier row object is
        // reused.
        items.clear()
        registrationPageInfo.sections?.forEach { rawSection ->
            when (rawSection.sectionType) {
                null -> addPlainSection(rawSection)
                else -> addSection(rawSection)
            }
        }
        // The whole list has been replaced, so a full refresh is sent instead of per-item
        // notifications.
        notifyDataSetChanged()
       setRegistrationCode(registrationCode)
    }


    /**
     * A Field with this section and field name must already be in the list. Only the option
     * whose name equals optionName stays selected. If none matches, input becomes "".
     */
    fun selectOption(optionName: String, sectionName: String, fieldName: String) {
        // Matching on both the section name and the field name keeps equal field names in
        // different sections apart; the first match wins.
        val position = items.indexOfFirst { item ->
            item is Field && item.sectionName == sectionName && item.content.name == fieldName
        }
        val field: Field = items[position] as Field
        // Every option is rewritten, so an earlier selection is cleared. For options A and B with
        // optionName B, A ends unselected and B selected. If options is null, nothing is marked
        // and input becomes "".
        field.content.options?.forEach { option ->
            option.isSelected = option.name == optionName
        }
        field.content.input = field.content.options?.firstOrNull { it.isSelected }?.name ?: ""
        items[position] = field
        notifyItemChanged(position)
    }

    /**
     * The policy object is shared with the password row, so only a rebind is needed: each header
     * row is notified so it redraws with the new settings.
     */
    fun applySettings(settings: ProgramConfig) {
        passwordPolicy.applySettings(settings)
        items.forEachIndexed {index, item ->
            if (item.isHeader) notifyItemChanged(index)
        }
    }

    /**
     * Pairs are flattened in list order, and toMap keeps the last value for a repeated key, so
     * when two rows share a name the later row wins.
     */
    fun getFieldValues(): Map<String, String> {
        return items.mapNotNull { item -> getFieldPairs(item) }
            .flatten()
            .toMap()
    }

    /**
     * Returns null for rows that carry no value, and mapNotNull drops them. Missing values get
     * defaults: a CheckBox with no value gives "0", since (null ?: 0).toString() is "0". Terms
     * without extraFieldOne also gives "0", and a password row without its two extra fields gives
     * empty strings.
     */
    private fun getFieldPairs(item: ListItem): List<Pair<String, String>>? {
        return when (item) {
            is PasswordItem -> listOf(
                "new_password" to (item.section.extraFieldOne ?: ""),
                "confirm_password" to (item.section.extraFieldTwo ?: "")
            )
            is Field -> listOf(item.content.name to item.content.input)
            is CheckBox -> listOf(item.content.name to (item.content.value ?: 0).toString())
            is Terms -> listOf("terms" to (item.content.extraFieldOne ?: "0"))
            else -> null
        }
    }

    /**
     * The domain is stored so that Terms rows built by a later rebuild also receive it.
     */
    fun setDomain(domain: String) {
        this.domain = domain
        items.forEachIndexed { index, item ->
            if (item is Terms) {
                item.domain = domain
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Rebuilds only when the flag actually changes, because the flag decides whether the
     * registration_code field is listed. Going from false to true rebuilds with that field
     * present, and setPageInfo then restores the stored code into it. With an unchanged flag, the
     * passed page info is ignored.
     */
    fun updatePageInfo(showRegistrationCode: Boolean, registrationPageInfo: RegistrationPageInfo) {
        if (showRegistrationCode != this.showRegistrationCode) {
            this.showRegistrationCode = showRegistrationCode
            setPageInfo(registrationPageInfo)
        }
    }

    /**
     * The code is stored before the lookup, so it is kept even when no registration_code field is
     * listed and is applied by the next rebuild. Only the first such Field is updated, and a null
     * code is written as an empty input.
     */
    fun setRegistrationCode(code: String?) {
        registrationCode = code
        val position = items.indexOfFirst { item -> item is Field && item.content.name == "registration_code" }
        if (position != -1) {
            (items[position] as Field).content.input = code ?: ""
            notifyItemChanged(position)
        }
    }

    /**
     * Content is added first as a SectionContent row, except for a loginBanner, whose content
     * becomes the banner text instead. A sectionType other than the four handled here gets only
     * its content and footer rows.
     */
    private fun addSection(rawSection: Section) {
        rawSection.sectionContent?.let { content ->
            if (rawSection.sectionType != "loginBanner") {
                items.add(SectionContent(content))
            }
        }
        when (rawSection.sectionType) {
            "recaptcha" -> items.add(ReCaptchaItem(rawSection))
            "loginBanner" -> items.add(Banner(rawSection.sectionContent ?: ""))
            "terms-conditions" -> {
                // The Terms row is placed before the section's checkbox and hint rows and keeps
                // the domain stored at build time.
                items.add(Terms(rawSection, domain))
                addCheckboxes(rawSection)
            }
            "password" -> items.add(PasswordItem(rawSection))
        }

        rawSection.sectionFooter?.let { footer -> items.add(SectionFooter(footer)) }
    }

    /**
     * A plain section always starts with a SectionTitle row, which the divider code treats as a
     * section boundary. Optional content, the fields and an optional footer follow.
     */
    private fun addPlainSection(rawSection: Section) {
        items.add(SectionTitle(rawSection.sectionTitle))
        rawSection.sectionContent?.let { content ->
            items.add(SectionContent(content))
        }
        addFields(rawSection)
        rawSection.sectionFooter?.let { footer -> items.add(SectionFooter(footer)) }
    }

    /**
     * Each field adds its rows in this order: a Field, one CheckBox per checkable item, then a
     * HintItem if the hint is non-null. Unlike addCheckboxes, an empty hint still adds one here. A
     * field of type banner becomes only a Banner row built from its label, with an empty
     * bannerType when none is given.
     */
    private fun addFields(rawSection: Section) {
        rawSection.fields?.forEach { field ->
            if (field.name == "registration_code" && !showRegistrationCode) {
                // the registration code field is only listed when it is to be shown
                return@forEach
            }
            if (field.type == "banner") items.add(Banner(field.label, field.bannerType ?: ""))
            else {
                items.add(Field(field, rawSection.sectionName))
                field.checkableItems?.forEach { checkableItem ->
                    items.add(CheckBox(checkableItem, rawSection.sectionName, field.name))
                }
                field.hint?.let { items.add(HintItem(it)) }
            }
        }
    }

    /**
     * Only "checkbox" fields get a CheckBox, built from the field's own name and label. Any
     * field with a non-empty hint adds a HintItem.
     */
    private fun addCheckboxes(rawSection: Section) {
        rawSection.fields?.forEach { field ->
            if (field.type == "checkbox") {
                items.add(CheckBox(SectionFieldCheckable("", field.name, field.label), rawSection.sectionName, field.name))
            }
            if (!field.hint.isNullOrEmpty()) items.add(HintItem(field.hint))
        }
    }


    /**
     * The type is lowercased first, so "Select" and "select" both give a selector. Any other type
     * gives NO_TYPE, which onCreateViewHolder turns into a spacer.
     */
    private fun getViewType(field: Field): ItemTypes.ItemViewType {
        return when (field.content.type.lowercase()) {
            "text" -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_FIELD_TEXT
            "select" -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_FIELD_SELECTOR
            "readonly" -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_FIELD_TEXT_READ_ONLY
            "checkbox" -> ItemTypes.ItemViewType.ITEM_VIEW_TYPE_FIELD_CHECK_BOX_TITLE
            else -> ItemTypes.ItemViewType.NO_TYPE
        }
    }


}
