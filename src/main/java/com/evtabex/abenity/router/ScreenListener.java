/*
 * Router's callbacks: any back stack change, and each screen it reports as current.
 */
package com.evtabex.abenity.router;

public interface ScreenListener {

    void onStackChanged();

    void onScreenSelected(Screen screen);

}
