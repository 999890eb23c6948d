package com.lanvevan.view.wheelview;

public final class R {
    private R() {}
}
