/*
 * Robolectric tests that read back, int by int, what ParcelWriter puts into a real Parcel: the
 * object header and its patched length, field headers that pack a size with a field id, null
 * fields, and nested parcelables.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {

    /**
     * Its body is one int, so each element written for it takes exactly four bytes.
     */
    static final class Point implements Parcelable {
        final int x;

        Point(int x) {
            this.x = x;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(x);
        }
    }

    @Test
    public void writesHeadersAndPatchesLengths() {
        Parcel parcel = Parcel.obtain();
        // The returned mark is where the object body starts, so end minus mark is the length that
        // endObjectHeader must write into the placeholder.
        int object = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 3, 7);
        ParcelWriter.writeString(parcel, 2, "ab", false);
        ParcelWriter.endObjectHeader(parcel, object);
        int end = parcel.dataPosition();

        parcel.setDataPosition(0);
        assertEquals(0xFFFF4F45, parcel.readInt());
        assertEquals(end - object, parcel.readInt());
        // A short field packs its size in the high half and its id in the low half: four bytes for
        // id 3.
        assertEquals(0x00040003, parcel.readInt());
        assertEquals(7, parcel.readInt());
        // A high half of 0xFFFF means the size follows as its own int, here the string's byte
        // count.
        assertEquals(0xFFFF0002, parcel.readInt());
        int length = parcel.readInt();
        int payload = parcel.dataPosition();
        assertEquals("ab", parcel.readString());
        assertEquals(parcel.dataPosition() - payload, length);
        parcel.recycle();
    }

    @Test
    public void nullFieldsAreAnEmptyHeaderOrLeftOut() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter.writeString(parcel, 4, null, false);
        ParcelWriter.writeBundle(parcel, 5, null, false);
        // With false, a null field writes nothing; with true, it writes a header of size 0, the
        // single int 6.
        assertEquals(0, parcel.dataPosition());
        ParcelWriter.writeIntArray(parcel, 6, null, true);
        parcel.setDataPosition(0);
        assertEquals(6, parcel.readInt());
        assertEquals(4, parcel.dataSize());
        parcel.recycle();
    }

    @Test
    public void nestedParcelablesCarryTheirLengthAndNullsAZero() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter.writeParcelableArray(parcel, 1, new Point[] {new Point(9), null}, 0, false);
        parcel.setDataPosition(0);
        assertEquals(0xFFFF0001, parcel.readInt());
        // Sixteen bytes: the count 2, the first element's length 4 and value 9, and a 0 for the
        // null element.
        assertEquals(16, parcel.readInt());
        assertEquals(2, parcel.readInt());
        assertEquals(4, parcel.readInt());
        assertEquals(9, parcel.readInt());
        assertEquals(0, parcel.readInt());
        parcel.recycle();
    }
}
