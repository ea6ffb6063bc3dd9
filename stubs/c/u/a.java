// Stand-in for the library's versioned parcel base (c.u.a): a writer/reader of numbered fields.
// A subclass opens a field with l(id), closes the open one with a(), finds a field again with
// h(id) and reads a nested object through the child that b() returns. The three maps cache
// reflection look-ups and are shared with the children.
package c.u;

import java.lang.reflect.Method;

public abstract class a {
    public final c.e.a<String, Method> a;
    public final c.e.a<String, Method> b;
    public final c.e.a<String, Class> c;

    public a(c.e.a<String, Method> readCache, c.e.a<String, Method> writeCache, c.e.a<String, Class> classCache) {
        this.a = readCache;
        this.b = writeCache;
        this.c = classCache;
    }

    public abstract void a();

    public abstract void l(int fieldId);

    public abstract a b();

    public abstract boolean h(int fieldId);
}
