package com.fennovel.common.enums;

/**
 * Color: 状态栏着色，内容在其下方；Screen: 透明状态栏，内容延伸到状态栏下
 */
public enum StatusBarMode {
    Color, Screen
}
