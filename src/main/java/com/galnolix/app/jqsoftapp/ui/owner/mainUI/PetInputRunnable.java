/*
 * Defers one call to a PetInputActivity method. The constructor captures a map and eleven strings,
 * and run forwards them in parameter order; the runnable has no other state.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import java.util.Map;

/**
 * Runnable bound to a PetInputActivity that forwards a map and eleven strings to it, s through s10.
 */
public final class PetInputRunnable implements Runnable {
    /**
     * Held for as long as the runnable is; a null target fails only when run is called.
     */
    private final PetInputActivity activity;
    /**
     * A raw Map passed by reference, so later changes to its contents reach the target.
     */
    private final Map map;
    private final String s8;
    private final String s9;
    private final String s10;
    private final String s;
    private final String s1;
    private final String s2;
    private final String s3;
    private final String s4;
    private final String s5;
    private final String s6;
    private final String s7;

    /**
     * Fields are declared in a different order, but each one takes the parameter of the same name.
     */
    public PetInputRunnable(PetInputActivity activity, Map map, String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10) {
        this.activity = activity;
        this.map = map;
        this.s = s;
        this.s1 = s1;
        this.s2 = s2;
        this.s3 = s3;
        this.s4 = s4;
        this.s5 = s5;
        this.s6 = s6;
        this.s7 = s7;
        this.s8 = s8;
        this.s9 = s9;
        this.s10 = s10;
    }

    @Override
    public final void run() {
        // Order must stay in step with the target's parameters. Swapping two strings still
        // compiles and goes unnoticed.
        this.activity._lambda$AddPet$3$PetInputActivity(this.map, this.s, this.s1, this.s2, this.s3, this.s4, this.s5, this.s6, this.s7, this.s8, this.s9, this.s10);
    }
}
