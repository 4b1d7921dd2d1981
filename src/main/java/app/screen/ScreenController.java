/*
 * Contract for a screen controller: its own state, the states it allows, event handling, starting,
 * and returning home.
 */
package app.screen;

import reminder.ScreenEvent;

import java.util.HashSet;

public interface ScreenController {
    HashSet getAllowedStates();

    void onScreenEvent(ScreenEvent screenEvent);

    void returnToHome();

    KidsModeState getState();

    void startScreen();
}
