/*
 * Entry point of the MIDlet. It stores itself in a static field for code that needs the running
 * instance. When it starts with no saved screen, it builds an AppController and shows the home
 * menu. It forwards warnings, menu items, home and quit requests to that controller. Pausing
 * remembers the current screen, and the next start shows that screen again instead of rebuilding.
 */
package com.renteria.portal.immcclient;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AppController;
import unnamed.MenuItem;

public class SMSJH extends MIDlet {
    public static SMSJH instance;
    private AppController controller;
    private Displayable savedCurrent;

    public SMSJH() {
        instance = this;
    }

    public void startApp() {
        // A null saved screen covers both a first start and a pause taken while nothing was
        // current; in either case a new controller replaces any earlier one.
        if (savedCurrent == null) {
            controller = new AppController(this, this);
            controller.showIndex();
        } else {
            Display.getDisplay(this).setCurrent(savedCurrent);
            savedCurrent = null;
        }

    }

    public void pauseApp() {
        savedCurrent = Display.getDisplay(this).getCurrent();
    }

    public void destroyApp(boolean unconditional) {
    }

    public final void showWarningFrom(String message, Displayable behind) {
        controller.showWarning(message, behind);
    }

    public final void showWarning(String message) {
        // The warning's OK returns to whatever screen was current when the warning was raised.
        showWarningFrom(message, Display.getDisplay(this).getCurrent());
    }

    public final void quit() {
        this.destroyApp(false);
        this.notifyDestroyed();
    }

    public final void handleMenuItem(MenuItem item, Displayable behindCanvas) {
        controller.openMenuItem(item);
    }

    public final void showHome() {
        controller.showIndex();
    }

    public final AppController getController() {
        return controller;
    }
}
