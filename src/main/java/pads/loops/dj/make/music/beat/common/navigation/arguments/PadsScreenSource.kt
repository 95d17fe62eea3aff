/*
 * Enum of the screens the pads screen can be opened from, with readable labels from toString, made
 * Parcelable by writing each constant's name and restoring it with valueOf.
 */
package pads.loops.dj.make.music.beat.common.navigation.arguments

import android.os.Parcel
import android.os.Parcelable

enum class PadsScreenSource : Parcelable {
    LAUNCH {
        override fun toString(): String {
            return "Launch"
        }
    },
    PLAYER {
        override fun toString(): String {
            return "Player"
        }
    },
    PACKS {
        override fun toString(): String {
            return "Pack List"
        }
    },
    MY_MUSIC {
        override fun toString(): String {
            return "My Music"
        }
    },
    EXIT_GIFT {
        override fun toString(): String {
            return "Exit Gift"
        }
    };


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes name rather than the toString label, since createFromParcel resolves it with
        // valueOf and "Pack List" would not match.
        out.writeString(name)
    }

    
    class SourceParcelCreator : Parcelable.Creator<PadsScreenSource> {
        override fun createFromParcel(parcel: Parcel): PadsScreenSource {
            // Throws if the string is null or matches no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PadsScreenSource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        
        /**
         * Exposes CREATOR as a static field, where Android looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PadsScreenSource> = SourceParcelCreator()
    }
}
