package androidx.versionedparcelable;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/** A writer (and reader, of sorts) of {@link Parcel}able objects. */
public class VersionedParcelParcel extends VersionedParcel {

  public final Parcel parcel;
  // Position the reading starts from.
  public final int offset;
  // Position the reading ends at.
  public final int end;
  public final String prefix;
  // Start position of each written field, by field id.
  public final SparseIntArray positionLookup = new SparseIntArray();
  // Id of the field being written, -1 before the first one.
  public int currentField = -1;
  // Position of the next field to read.
  public int nextRead = 0;
  // Id of the last field read.
  public int readFieldId = -1;

  /** Creates a new instance of {@code VersionedParcelParcel}. */
  public VersionedParcelParcel(Parcel parcel) {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
        new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
  }

  public VersionedParcelParcel(Parcel parcel, int startPosition, int dataSize, String indent,
      ArrayMap<String, Method> readCache,
      ArrayMap<String, Method> writeCache,
      ArrayMap<String, Class> classCache) {
    super(readCache, writeCache, classCache);
    this.parcel = parcel;
    this.offset = startPosition;
    this.end = dataSize;
    this.nextRead = startPosition;
    this.prefix = indent;
  }

  /**
   * Closes the open field by writing its byte length, counted from the start of its size int, into
   * the placeholder at its start, then moving back to the end. Start 40, end 60 writes 20 at 40.
   */
  @Override public void closeField() {
    if (currentField >= 0) {
      int fieldStart = positionLookup.get(currentField);
      int fieldEnd = parcel.dataPosition();
      parcel.setDataPosition(fieldStart);
      parcel.writeInt(fieldEnd - fieldStart);
      parcel.setDataPosition(fieldEnd);
    }
  }

  @Override public void setOutputField(int fieldId) {
    closeField();
    this.currentField = fieldId;
    // Record the current position for later to write the field size to.
    int fieldStart = parcel.dataPosition();
    positionLookup.put(fieldId, fieldStart);
    // Placeholder size, overwritten by closeField() when the next field begins.
    parcel.writeInt(0);
    parcel.writeInt(fieldId);
  }

  @Override public VersionedParcel createSubParcel() {
    // While nextRead still equals offset no header has been read, so the child runs to end.
    int fieldEnd = nextRead == offset ? end : nextRead;
    return new VersionedParcelParcel(parcel, parcel.dataPosition(), fieldEnd, prefix + "  ",
        readCache, writeCache, classCache);
  }

  @Override public boolean readField(int fieldId) {
    while (nextRead < end) {
      if (readFieldId == fieldId) { return true; }
      if (String.valueOf(readFieldId).compareTo(String.valueOf(fieldId)) > 0) {
        return false;
      }
      parcel.setDataPosition(nextRead);
      int fieldSize = parcel.readInt();
      readFieldId = parcel.readInt();
      // The size includes the header, so nextRead lands on the next header.
      nextRead += fieldSize;
    }
    return readFieldId == fieldId;
  }
}
