package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import java.util.Map;

/**
 * Runnable that holds an AddRoomMemberActivity, a Map and eighteen strings, and hands them all to
 * that activity when run. Nothing is checked here, so nulls pass through unchanged.
 */
public final class _$$Lambda$AddRoomMemberActivity$wsKPbJbohnvhYZSRpGfUAfe9Idw implements Runnable {
    private final AddRoomMemberActivity f$0;
    private final Map f$1;
    private final String f$2;
    private final String f$3;
    private final String f$4;
    private final String f$5;
    private final String f$6;
    private final String f$7;
    private final String f$8;
    private final String f$9;
    private final String f$10;
    private final String f$11;
    private final String f$12;
    private final String f$13;
    private final String f$14;
    private final String f$15;
    private final String f$16;
    private final String f$17;
    private final String f$18;
    private final String f$19;

    /**
     * Each string lands in the field two above its index (s goes to f$2, s17 to f$19), and run
     * passes them back in that order. Reordering parameters here silently swaps values at the
     * target.
     */
    public _$$Lambda$AddRoomMemberActivity$wsKPbJbohnvhYZSRpGfUAfe9Idw(AddRoomMemberActivity activity, Map map, String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, String s11, String s12, String s13, String s14, String s15, String s16, String s17) {
        this.f$0 = activity;
        this.f$1 = map;
        this.f$2 = s;
        this.f$3 = s1;
        this.f$4 = s2;
        this.f$5 = s3;
        this.f$6 = s4;
        this.f$7 = s5;
        this.f$8 = s6;
        this.f$9 = s7;
        this.f$10 = s8;
        this.f$11 = s9;
        this.f$12 = s10;
        this.f$13 = s11;
        this.f$14 = s12;
        this.f$15 = s13;
        this.f$16 = s14;
        this.f$17 = s15;
        this.f$18 = s16;
        this.f$19 = s17;
    }

    @Override
    public final void run() {
        // Only the map reference is kept, so changes to its contents after construction are seen
        // by the target. The strings are fixed at construction.
        this.f$0._lambda$AddTZR$3$AddRoomMemberActivity(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14, this.f$15, this.f$16, this.f$17, this.f$18, this.f$19);
    }
}
