package com.evtabex.abenity.ui.holder

/**
 * What a [ModelHolder] carries in a grouped list: a selectable [ListItem] row or a group title.
 */
interface HolderItem
