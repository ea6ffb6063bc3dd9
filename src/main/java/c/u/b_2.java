package c.u;

import android.os.Parcel;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

/** A writer (and reader, of sorts) of {@link Parcel}able objects. */
public class b_2 extends a {

  public final Parcel e;
  // Position the reading starts from.
  public final int f;
  // Position the reading ends at.
  public final int g;
  public final String h;
  // Start position of each written field, by field id.
  public final SparseIntArray d_4 = new SparseIntArray();
  // Id of the field being written, -1 before the first one.
  public int i = -1;
  // Position of the next field to read.
  public int j = 0;
  // Id of the last field read.
  public int k = -1;

  /** Creates a new instance of {@code b_2}. */
  public b_2(Parcel parcel) {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
        new c.e.a<String, Method>(), new c.e.a<String, Method>(), new c.e.a<String, Class>());
  }

  public b_2(Parcel parcel, int startPosition, int dataSize, String indent,
      c.e.a<String, Method> firstMethodCache,
      c.e.a<String, Method> secondMethodCache,
      c.e.a<String, Class> classCache) {
    super(firstMethodCache, secondMethodCache, classCache);
    this.e = parcel;
    this.f = startPosition;
    this.g = dataSize;
    this.j = startPosition;
    this.h = indent;
  }

  /**
   * Closes the open field by writing its byte length, counted from the start of its size int, into
   * the placeholder at its start, then moving back to the end. Start 40, end 60 writes 20 at 40.
   */
  @Override public void a() {
    if (i >= 0) {
      int fieldStart = d_4.get(i);
      int fieldEnd = e.dataPosition();
      e.setDataPosition(fieldStart);
      e.writeInt(fieldEnd - fieldStart);
      e.setDataPosition(fieldEnd);
    }
  }

  @Override public void l(int fieldId) {
    a();
    this.i = fieldId;
    // Record the current position for later to write the field size to.
    int fieldStart = e.dataPosition();
    d_4.put(fieldId, fieldStart);
    // Placeholder size, overwritten by a() when the next field begins.
    e.writeInt(0);
    e.writeInt(fieldId);
  }

  @Override public a b() {
    // While j still equals f no header has been read, so the child runs to g.
    int fieldEnd = j == f ? g : j;
    b_2 result =
        new b_2(e, e.dataPosition(), fieldEnd, h + "  ",
            a, b, c);
    return result;
  }

  @Override public boolean h(int fieldId) {
    while (j < g) {
      if (k == fieldId) { return true; }
      if (String.valueOf(k).compareTo(String.valueOf(fieldId)) > 0) {
        return false;
      }
      e.setDataPosition(j);
      int fieldSize = e.readInt();
      k = e.readInt();
      // The size includes the header, so j lands on the next header.
      j += fieldSize;
    }
    return k == fieldId;
  }
}
