package com.zenronix.star;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the Hessian library left to the ordinary class loader: Hessian checks the
 * serializers that its jar lists against its own interface through every loader of the chain, which
 * fails when the sandbox loads a second copy of the library.
 */
public class StarTestRunner extends RobolectricTestRunner {

	public StarTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.caucho.").build();
	}
}
