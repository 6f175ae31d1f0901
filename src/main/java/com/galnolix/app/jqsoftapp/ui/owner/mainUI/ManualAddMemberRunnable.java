/*
 * Defers one call to a ManualAddMemberActivity method until run is called. The constructor
 * captures the map and eighteen strings, and run forwards them unchanged. Both the constructor
 * parameters and the run arguments must follow the target method's parameter order.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import java.util.Map;

/**
 * Same shape as the AddRoomMemberActivity runnable, but bound to a ManualAddMemberActivity: one
 * map and eighteen strings forwarded unchanged when run.
 */
public final class ManualAddMemberRunnable implements Runnable {
    /**
     * The runnable never changes this target after construction.
     */
    private final ManualAddMemberActivity activity;
    /**
     * This is a raw Map kept by reference, so entries added before run are visible to the target.
     */
    private final Map map;
    /**
     * Call position follows the parameter order, not this declaration order.
     */
    private final String s8;
    private final String s9;
    private final String s10;
    private final String s11;
    private final String s12;
    private final String s13;
    private final String s14;
    private final String s15;
    private final String s16;
    private final String s17;
    private final String s;
    private final String s1;
    private final String s2;
    private final String s3;
    private final String s4;
    private final String s5;
    private final String s6;
    private final String s7;

    /**
     * Each parameter goes to the field of the same name. A null activity is accepted here and
     * fails only when run is called.
     */
    public ManualAddMemberRunnable(ManualAddMemberActivity activity, Map map, String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, String s11, String s12, String s13, String s14, String s15, String s16, String s17) {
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
        this.s11 = s11;
        this.s12 = s12;
        this.s13 = s13;
        this.s14 = s14;
        this.s15 = s15;
        this.s16 = s16;
        this.s17 = s17;
    }

    @Override
    public final void run() {
        // This reference keeps the activity reachable as long as the runnable is. Each run repeats
        // the same call with the same values.
        this.activity._lambda$AddTZR$3$ManualAddMemberActivity(this.map, this.s, this.s1, this.s2, this.s3, this.s4, this.s5, this.s6, this.s7, this.s8, this.s9, this.s10, this.s11, this.s12, this.s13, this.s14, this.s15, this.s16, this.s17);
    }
}
