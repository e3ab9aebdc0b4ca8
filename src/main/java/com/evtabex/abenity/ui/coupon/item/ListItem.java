/*
 * Pairs a row's ItemType with a value of any type; only subclasses and this package can change the
 * type, as OfferItem does when opening and closing.
 */
package com.evtabex.abenity.ui.coupon.item;

public class ListItem<T> {

    protected ItemType type;
    protected T value;

    public ListItem(ItemType type) {
        this.type = type;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public ItemType getType() {
        return type;
    }

    protected void setType(ItemType type) {
        this.type = type;
    }
}
