package sal;

import java.lang.reflect.Field;

/**
 * Reads a panel's private field, to reach the widget a user would touch.
 */
public class Fields {
    public static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
