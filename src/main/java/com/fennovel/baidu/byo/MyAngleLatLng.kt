/*
 * Declares an empty class whose only member is an unnamed companion object.
 */
package com.fennovel.baidu.byo

class MyAngleLatLng {
    companion object
}
