/*
 * Holds three nullable strings for one examination project and implements Parcelable, so an
 * instance can be written to an Android Parcel and rebuilt from it.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class ExamineProjectBean(var name: String?, var des: String?, var notice: String?):Parcelable {
   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ExamineProjectBean> = object : Parcelable.Creator<ExamineProjectBean> {
         override fun createFromParcel(`in`: Parcel): ExamineProjectBean {
            // Reads name, des and notice in the same order writeToParcel writes them; a null
            // string written there comes back as null.
            return ExamineProjectBean(`in`.readString(),`in`.readString(),`in`.readString())
         }
         override fun newArray(size: Int): Array<ExamineProjectBean?> {
            return arrayOfNulls(size)
         }
      }
   }

   override fun describeContents(): Int {
      return 0
   }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(name)
      parcel.writeString(des)
      parcel.writeString(notice)
   }
}
