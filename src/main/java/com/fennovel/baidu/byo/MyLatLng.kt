/*
 * Holds a map point as a Baidu LatLng, with Float copies of its coordinates and extra fields for
 * coordinate type, map type, angle and address, and can travel through a Parcel. convertFromGps
 * makes a new point in Baidu coordinates. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.fennovel.baidu.byo

import android.os.Parcel
import android.os.Parcelable
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter

class MyLatLng : Parcelable {
    @JvmField
    var baiduLatLng: LatLng
    /**
     * These are Float copies set from baiduLatLng by the Double constructor, while baiduLatLng
     * keeps the full Double values.
     */
    @JvmField
    var latitude = 0f
    @JvmField
    var longitude = 0f
    /**
     * coordType, mapType and angle stay 0 unless a caller sets them or they are read from a
     * Parcel.
     */
    var coordType = 0

    @JvmField
    var mapType = 0
    var address: String? = null
    @JvmField
    var angle = 0

    constructor(latLng: LatLng) : this(latLng.latitude, latLng.longitude)
    constructor(latitude: Double, longitude: Double) {
        baiduLatLng = LatLng(latitude, longitude)
        this.latitude = baiduLatLng.latitude.toFloat()
        this.longitude = baiduLatLng.longitude.toFloat()
    }

    constructor(parcel: Parcel) {
        // Reads must follow writeToParcel's order exactly, and the !! throws if the parcel holds a
        // null point.
        baiduLatLng = parcel.readParcelable(LatLng::class.java.classLoader)!!
        latitude = parcel.readFloat()
        longitude = parcel.readFloat()
        coordType = parcel.readInt()
        mapType = parcel.readInt()
        angle = parcel.readInt()
        address = parcel.readString()
    }


    // 装换成Baidu地图经纬度
    fun convertFromGps(): MyLatLng {
        // Treats baiduLatLng as GPS coordinates and returns a new point. This object is unchanged,
        // and address, angle, coordType and mapType are not carried to the result.
        val converter = CoordinateConverter()
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(baiduLatLng)
        val baiduLatLng = converter.convert()
        return MyLatLng(baiduLatLng.latitude, baiduLatLng.longitude)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(baiduLatLng, flags)
        parcel.writeFloat(latitude)
        parcel.writeFloat(longitude)
        parcel.writeInt(coordType)
        parcel.writeInt(mapType)
        parcel.writeInt(angle)
        parcel.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR for Android to rebuild a MyLatLng from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MyLatLng> {
        override fun createFromParcel(parcel: Parcel): MyLatLng {
            return MyLatLng(parcel)
        }

        override fun newArray(size: Int): Array<MyLatLng?> {
            return arrayOfNulls(size)
        }
    }

}
