// Part of the backend stand-in: reads and writes the private fields of the shared API classes.
package stubserver;

import java.lang.reflect.Field;

/**
 * The params and results shared with the app carry only the accessors the app calls (a param the
 * app fills has setters, a result it reads has getters). The server works on the other side, so it
 * reaches the fields by name.
 */
public final class Beans {

	private Beans() {
	}

	public static Object get(Object bean, String name) {
		if (bean == null) {
			return null;
		}
		try {
			return field(bean.getClass(), name).get(bean);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String str(Object bean, String name) {
		Object value = get(bean, name);
		return value == null ? null : value.toString().trim();
	}

	public static Integer integer(Object bean, String name) {
		return (Integer) get(bean, name);
	}

	public static void set(Object bean, String name, Object value) {
		try {
			field(bean.getClass(), name).set(bean, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(type.getName() + " has no field " + name);
	}
}
