package com.fennovel.common.enums;

public enum TopBarType {
    None, TitleBar
}
