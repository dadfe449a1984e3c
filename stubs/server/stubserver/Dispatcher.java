// Part of the backend stand-in: the service object behind each endpoint, a Proxy over a handler.
package stubserver;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Implements a service interface by sending each call to the public method of the same name and
 * parameters of the first of its handlers that has one (a service's ops may be split over several
 * handlers). A method no handler has (or a service with no handler) throws, so the client gets a Hessian
 * fault.
 */
public class Dispatcher implements InvocationHandler {

	private final Class<?> api;
	private final List<Object> handlers;

	private Dispatcher(Class<?> api, List<Object> handlers) {
		this.api = api;
		this.handlers = handlers;
	}

	public static Object create(Class<?> api, List<Object> handlers) {
		return Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api }, new Dispatcher(api, handlers));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			if ("equals".equals(method.getName())) {
				return proxy == args[0];
			}
			if ("hashCode".equals(method.getName())) {
				return System.identityHashCode(proxy);
			}
			return api.getSimpleName() + " -> " + handlers.size() + " handlers";
		}
		Method target = null;
		Object handler = null;
		for (Object h : handlers) {
			try {
				target = h.getClass().getMethod(method.getName(), method.getParameterTypes());
				handler = h;
				break;
			} catch (NoSuchMethodException e) {
				target = null;
			}
		}
		if (target == null) {
			String name = api.getSimpleName() + "." + method.getName();
			System.out.println("[stub] not served yet: " + name);
			throw new UnsupportedOperationException("not served yet: " + name);
		}
		try {
			return target.invoke(handler, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Call.Expired) {
				return expired(method.getReturnType());
			}
			throw e.getCause();
		}
	}

	/** The result a call gets when it needs a logged-in user and there is none. */
	private static Object expired(Class<?> type) throws Exception {
		if (type == Pair.class) {
			Base base = new Base();
			base.setExpired();
			return new Pair<Base, Object>(base, null);
		}
		if (Base.class.isAssignableFrom(type)) {
			Base base = (Base) type.getConstructor().newInstance();
			base.setExpired();
			return base;
		}
		return null;
	}
}
