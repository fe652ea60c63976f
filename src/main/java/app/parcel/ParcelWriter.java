/*
 * Writes tagged fields into an Android Parcel, each led by an int header whose low 16 bits hold
 * the field id. Fixed-size values put their byte size in the upper 16 bits. Variable-size values
 * set those bits all to one and follow with an int length, which writeHeaderEnd patches in after
 * the payload is written. An object is bracketed by beginObjectHeader and endObjectHeader, with
 * its fields written in between. For every nullable writer, a null value writes a header with size
 * 0 when nullitem is true, and nothing at all otherwise.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParcelWriter {
    public static int beginObjectHeader(Parcel parcel) {
        // The object header uses the variable-size form; the returned payload position must be
        // passed to endObjectHeader once all fields are written, so its length covers them all.
        return writeHeaderStart(parcel, 20293);
    }

    public static void endObjectHeader(Parcel parcel, int start) {
        // Patches the object's length as the bytes written since start; each begin/end pair keeps
        // its own start, so headers can nest.
        writeHeaderEnd(parcel, start);
    }

    public static void writeBoolean(Parcel parcel, int fieldId, boolean value) {
        writeFixedHeader(parcel, fieldId, 4);
        // A boolean takes a full 4-byte int, 1 for true and 0 for false.
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeBundle(Parcel parcel, int fieldId, Bundle bundle, boolean nullitem) {
        if (bundle == null) {
            if (nullitem) {
                writeFixedHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(parcel, fieldId);
        parcel.writeBundle(bundle);
        writeHeaderEnd(parcel, start);
    }

    public static void writeByteArray(Parcel parcel, int fieldId, byte[] value, boolean nullitem) {
        if (value == null) {
            if (nullitem) {
                writeFixedHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(parcel, fieldId);
        parcel.writeByteArray(value);
        writeHeaderEnd(parcel, start);
    }

    public static void writeFloat(Parcel parcel, int fieldId, float value) {
        writeFixedHeader(parcel, fieldId, 4);
        parcel.writeFloat(value);
    }

    public static void writeStrongBinder(Parcel parcel, int fieldId, IBinder value, boolean nullitem) {
        if (value == null) {
            if (nullitem) {
                writeFixedHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(parcel, fieldId);
        parcel.writeStrongBinder(value);
        writeHeaderEnd(parcel, start);
    }

    public static void writeInt(Parcel parcel, int fieldId, int value) {
        writeFixedHeader(parcel, fieldId, 4);
        parcel.writeInt(value);
    }

    public static void writeIntArray(Parcel parcel, int fieldId, int[] value, boolean nullitem) {
        if (value == null) {
            if (nullitem) {
                writeFixedHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(parcel, fieldId);
        parcel.writeIntArray(value);
        writeHeaderEnd(parcel, start);
    }

    public static void writeIntList(Parcel parcel, int fieldId, List<Integer> value, boolean nullitem) {
        if (value == null) {
            if (nullitem) {
                writeFixedHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(parcel, fieldId);
        // Encodes the list as a count followed by one int per element; elements must not be null,
        // since each is unboxed to an int.
        int size = value.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            parcel.writeInt(value.get(i));
        }
        writeHeaderEnd(parcel, start);
    }

    public static void writeLong(Parcel parcel, int fieldId, long value) {
        // The fixed size 8 matches the bytes of a long, just as 4 matches an int or float.
        writeFixedHeader(parcel, fieldId, 8);
        parcel.writeLong(value);
    }

    public static void writeParcelable(Parcel parcel, int fieldId, Parcelable parcelable, int flags, boolean nullitem) {
        if (parcelable == null) {
            if (nullitem) {
                writeFixedHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(parcel, fieldId);
        // The object writes itself with the caller's flags, and the enclosing header records how
        // many bytes it used.
        parcelable.writeToParcel(parcel, flags);
        writeHeaderEnd(parcel, start);
    }

    public static void writeString(Parcel parcel, int fieldId, String value, boolean nullitem) {
        if (value == null) {
            if (nullitem) {
                writeFixedHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(parcel, fieldId);
        parcel.writeString(value);
        writeHeaderEnd(parcel, start);
    }

    public static void writeStringArray(Parcel parcel, int fieldId, String[] value, boolean nullitem) {
        if (value == null) {
            if (nullitem) {
                writeFixedHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(parcel, fieldId);
        parcel.writeStringArray(value);
        writeHeaderEnd(parcel, start);
    }

    public static void writeStringList(Parcel parcel, int fieldId, List<String> value, boolean nullitem) {
        if (value == null) {
            if (nullitem) {
                writeFixedHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(parcel, fieldId);
        parcel.writeStringList(value);
        writeHeaderEnd(parcel, start);
    }

    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int fieldId, T[] value, int flags, boolean nullitem) {
        if (value == null) {
            if (nullitem) {
                writeFixedHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(parcel, fieldId);
        int size = value.length;
        // The count comes first; each null entry is then a single 0 int, and each other entry a
        // length and its data from writeNestedParcelable.
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            T item = value[i];
            if (item == null) {
                parcel.writeInt(0);
            } else {
                writeNestedParcelable(parcel, item, flags);
            }
        }
        writeHeaderEnd(parcel, start);
    }

    public static <T extends Parcelable> void writeParcelableList(Parcel parcel, int fieldId, List<T> value, boolean nullitem) {
        if (value == null) {
            if (nullitem) {
                writeFixedHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = writeHeaderStart(parcel, fieldId);
        int size = value.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            T item = value.get(i);
            if (item == null) {
                parcel.writeInt(0);
            } else {
                // Unlike writeParcelableArray, list items are always written with flags 0.
                writeNestedParcelable(parcel, item, 0);
            }
        }
        writeHeaderEnd(parcel, start);
    }

    // Writes a variable-size header with a size placeholder and returns where the payload starts.
    private static int writeHeaderStart(Parcel parcel, int fieldId) {
        // -65536 is 0xFFFF0000, so the upper 16 bits are all set to mark a variable size; fieldId
        // 3 gives 0xFFFF0003. Masking keeps an id wider than 16 bits from clearing that mark.
        parcel.writeInt((fieldId & 65535) | -65536);
        parcel.writeInt(0);
        // The payload begins right after the 4-byte placeholder, so start - 4 locates the
        // placeholder later.
        return parcel.dataPosition();
    }

    // Goes back and fills in the payload size written as a placeholder by writeHeaderStart.
    private static void writeHeaderEnd(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        // The length excludes both header ints: with start 8 and end 20 it writes 12.
        parcel.writeInt(end - start);
        // Restoring end lets later writes append after the payload rather than overwrite it.
        parcel.setDataPosition(end);
    }

    // Packs the field id and the payload size (upper 16 bits) into one int.
    private static void writeFixedHeader(Parcel parcel, int fieldId, int size) {
        // The shift binds tighter than |, so fieldId 5 with size 4 gives 0x00040005; fieldId is
        // not masked here, so it must fit in 16 bits.
        parcel.writeInt(fieldId | size << 16);
    }

    // Writes a non-null marker, then the item, then patches the item's length in place of the marker.
    private static <T extends Parcelable> void writeNestedParcelable(Parcel parcel, T value, int flags) {
        int position = parcel.dataPosition();
        // The 1 is only a placeholder; the slot is overwritten below with the item's byte length.
        parcel.writeInt(1);
        int start = parcel.dataPosition();
        value.writeToParcel(parcel, flags);
        int end = parcel.dataPosition();
        parcel.setDataPosition(position);
        parcel.writeInt(end - start);
        // Moving back to end keeps the next entry from overwriting this item.
        parcel.setDataPosition(end);
    }
}
