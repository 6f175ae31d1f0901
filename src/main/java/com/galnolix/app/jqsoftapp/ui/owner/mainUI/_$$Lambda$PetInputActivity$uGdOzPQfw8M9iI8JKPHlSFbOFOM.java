package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import java.util.Map;

/**
 * Runnable bound to a PetInputActivity that forwards a map and eleven strings to it, s through s10
 * stored as f$2 through f$12.
 */
public final class _$$Lambda$PetInputActivity$uGdOzPQfw8M9iI8JKPHlSFbOFOM implements Runnable {
    private final PetInputActivity f$0;
    private final Map f$1;
    private final String f$10;
    private final String f$11;
    private final String f$12;
    private final String f$2;
    private final String f$3;
    private final String f$4;
    private final String f$5;
    private final String f$6;
    private final String f$7;
    private final String f$8;
    private final String f$9;

    public _$$Lambda$PetInputActivity$uGdOzPQfw8M9iI8JKPHlSFbOFOM(PetInputActivity activity, Map map, String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10) {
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
    }

    @Override
    public final void run() {
        // Order must stay in step with the target's parameters. Swapping two strings still
        // compiles and goes unnoticed.
        this.f$0._lambda$AddPet$3$PetInputActivity(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12);
    }
}
