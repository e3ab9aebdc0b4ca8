/*
 * Declares no methods; implementing it only adds the Tag type.
 */
package com.evtabex.abenity.callbacks;

public interface Tag {
}
