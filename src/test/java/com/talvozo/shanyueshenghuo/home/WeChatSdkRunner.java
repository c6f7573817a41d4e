package com.talvozo.shanyueshenghuo.home;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric with the WeChat SDK rewritten on loading, so that its classes (built for Dalvik, without stack maps) pass the JVM's verifier. */
public class WeChatSdkRunner extends RobolectricTestRunner {
    public WeChatSdkRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("com.tencent.mm.opensdk")
                .build();
    }
}
