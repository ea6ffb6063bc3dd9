// Stand-in for androidx.versionedparcelable.VersionedParcel: a writer/reader of numbered fields.
// A subclass opens a field with setOutputField(id), closes the open one with closeField(), finds a
// field again with readField(id) and reads a nested object through the child that
// createSubParcel() returns. The three maps cache reflection look-ups and are shared with the
// children.
package androidx.versionedparcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public abstract class VersionedParcel {
    public final ArrayMap<String, Method> readCache;
    public final ArrayMap<String, Method> writeCache;
    public final ArrayMap<String, Class> classCache;

    public VersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> classCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.classCache = classCache;
    }

    public abstract void closeField();

    public abstract void setOutputField(int fieldId);

    public abstract VersionedParcel createSubParcel();

    public abstract boolean readField(int fieldId);
}
