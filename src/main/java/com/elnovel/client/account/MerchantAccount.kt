package com.elnovel.client.account

import android.os.Parcel
import android.os.Parcelable
import com.elnovel.protobuf.network.MerchantAccountProto

/**
 * Represents a single entity for payment, be it a third party account (like Google
 * or Amazon) or the store's own account.
 */
class MerchantAccount(val type: MerchantType, val identifier: String) : Parcelable {
    /**
     * Creates a Protobuf representation of this account.
     *
     * @return the object's protobuf representation.
     */
    val proto: MerchantAccountProto
        get() = MerchantAccountProto.Builder()
            .merchant_type(type.toProto())
            .identifier(identifier)
            .build()

    /**
     * An enum describing the types of [MerchantAccount] there currently are.
     */
    enum class MerchantType(val value: Int) {
        // Values must stay unique; fromValue throws when no constant or more than one matches.
        COMIXOLOGY(1),
        GOOGLE(2),
        AMAZON(3),
        PAYPAL(4);

        /**
         * Creates a [MerchantAccountProto.MerchantType] object
         * out of this enum's value.
         *
         * @return the object's corresponding merchant protobuf representation.
         */
        fun toProto(): MerchantAccountProto.MerchantType {
            // The when is exhaustive, so a new constant will not compile until it is mapped to a
            // merchant type.
            return when (this) {
                COMIXOLOGY -> MerchantAccountProto.MerchantType.COMIXOLOGY
                GOOGLE -> MerchantAccountProto.MerchantType.GOOGLE
                AMAZON -> MerchantAccountProto.MerchantType.AMAZON
                PAYPAL -> MerchantAccountProto.MerchantType.PAYPAL
            }
        }

        companion object {
            /**
             * Returns the single type whose [value] matches; throws if none or several match.
             */
            @JvmStatic
            fun fromValue(value: Int): MerchantType = values().single { it.value == value }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Equality uses both type and id, so accounts sharing an id but differing in type are not
     * equal; hashCode must stay in step.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is MerchantAccount &&
            type == other.type &&
            identifier == other.identifier
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + identifier.hashCode()
        return result
    }

    override fun toString(): String = "MerchantAccount[id=$identifier, type=$type]"

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The type is written by name and read back with valueOf, so renaming a constant makes
        // parcels holding the old name throw.
        out.writeString(type.name)
        out.writeString(identifier)
    }

    /**
     * Required [android.os.Parcelable.Creator] implementation.
     */
    private class MerchantAccountCreator : Parcelable.Creator<MerchantAccount> {
        /**
         * Reads must follow the write order: type name first, then id.
         */
        override fun createFromParcel(parcel: Parcel): MerchantAccount =
            MerchantAccount(MerchantType.valueOf(parcel.readString()!!), parcel.readString()!!)

        override fun newArray(size: Int): Array<MerchantAccount?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MerchantAccount> = MerchantAccountCreator()
    }
}
