/*
 * Builds the plug-in environment that the test classes share. It creates a standalone extension
 * registry and installs it as the default. It then adds the plug-in's plugin.xml and an inline
 * contributor declaring two descriptors, one with mode "hsm" and one with mode "sim". Finally it
 * starts VolkanoActivator without a bundle context. Every test class calls start from
 * @BeforeClass, and the whole setup runs once per JVM.
 */
package com.ralvelor.s32ds.debug.ide.volkano;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.debug.ide.volkano.internal.core.VolkanoActivator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.variables.VariablesPlugin;

/**
 * Starts the plug-in once per test run, as Eclipse does, on a real extension registry holding the plug-in's own
 * plugin.xml and a test contributor with two volkanoContributor elements.
 */
final class TestPlatform {
    /**
     * The same token serves as the registry's master and user token and is passed to every
     * addContribution call, so the registry accepts these contributions.
     */
    private static final Object TOKEN = new Object();

    private static final String TEST_CONTRIBUTOR = "<plugin>"
            + "<extension point=\"com.ralvelor.s32ds.debug.ide.volkano.volkanoContributors\">"
            + "<volkanoContributor id=\"test.hsm\" name=\"Test HSM\" mode=\"hsm\" location=\"${eclipse_home}\"/>"
            + "<volkanoContributor id=\"test.sim\" name=\"Test simulator\" mode=\"sim\" location=\"/opt/ccs\"/>"
            + "</extension></plugin>";

    /**
     * This method is synchronized and returns early once VolkanoActivator.getBundle() is non-null.
     * That stops a second test class from replacing the default registry provider or starting the
     * activator again.
     */
    static synchronized void start() throws Exception {
        if (VolkanoActivator.getBundle() != null) {
            return;
        }
        IExtensionRegistry registry = RegistryFactory.createRegistry(null, TOKEN, null);
        // After this call, code that asks RegistryFactory for the registry gets this instance
        // instead of an OSGi-backed one.
        RegistryFactory.setDefaultRegistryProvider(() -> registry);
        contribute(registry, "com.ralvelor.s32ds.debug.ide.volkano",
                TestPlatform.class.getResourceAsStream("/plugin.xml"));
        contribute(registry, "volkano.test.contributor",
                new ByteArrayInputStream(TEST_CONTRIBUTOR.getBytes(StandardCharsets.UTF_8)));
        new VariablesPlugin();
        // The activator is started directly with a null BundleContext because no OSGi framework
        // runs here.
        new VolkanoActivator().start(null);
    }

    /**
     * The check requires an exact match on severity, plug-in id and message text.
     */
    static void assertError(String message, IStatus status) {
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals("com.ralvelor.s32ds.debug.ide.volkano", status.getPlugin());
        assertEquals(message, status.getMessage());
    }

    /**
     * addContribution returns false when it refuses the XML. Throwing at that point makes a setup
     * failure show up here rather than as missing descriptors later.
     */
    private static void contribute(IExtensionRegistry registry, String contributor, InputStream xml) {
        if (!registry.addContribution(xml, ContributorFactorySimple.createContributor(contributor), false, contributor,
                null, TOKEN)) {
            throw new IllegalStateException("contribution refused: " + contributor);
        }
    }
}
