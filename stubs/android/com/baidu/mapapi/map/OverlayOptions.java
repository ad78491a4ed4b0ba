// Stand-in for the Baidu map SDK (not served): base of the overlay option builders.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
