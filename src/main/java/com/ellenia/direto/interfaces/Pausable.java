/*
 * A contract for objects that can be paused and then resumed.
 */
package com.ellenia.direto.interfaces;

public interface Pausable {

    void pause();

    void resume();
}
