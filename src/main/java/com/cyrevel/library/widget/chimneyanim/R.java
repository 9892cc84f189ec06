package com.cyrevel.library.widget.chimneyanim;

public final class R {
    private R() {
    }
}
