/*
 * Base holder with one mutable model slot that is null until assigned.
 */
package com.evtabex.abenity.ui.holder

abstract class ModelHolder {
    var model: HolderItem? = null
}
