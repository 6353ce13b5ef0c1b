/*
 * Plug-in activator that, on start, publishes itself in the static bundle field and reads every
 * volkanoContributor element of its volkanoContributors extension point into a map of descriptors
 * keyed by id. Static helpers in this package read message ids, logging and the descriptor
 * registry through getBundle, so they depend on start having run. stop clears both the instance
 * and the map, so getBundle and getDescriptors return null afterwards. Elements that share an id
 * overwrite one another, and the last one read stays.
 */
package com.ralvelor.s32ds.debug.ide.volkano.internal.core;

import com.ralvelor.s32ds.debug.ide.volkano.VolkanoDescriptor;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 *
 */
@SuppressWarnings("nls")
public class VolkanoActivator extends RcpBundle {
    private static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.volkano";

    private static final String EXTENSION_POINT_NAME = "volkanoContributors";
    private static final String EXTENSION_POINT_ELEMENT = "volkanoContributor";
    private static final String EXTENSION_POINT_ATTR_ID = "id";
    private static final String EXTENSION_POINT_ATTR_NAME = "name";
    private static final String EXTENSION_POINT_ATTR_MODE = "mode";
    private static final String EXTENSION_POINT_ATTR_LOCATION = "location";

    private Map<String, VolkanoDescriptor> descriptors = new HashMap<>();

    public static VolkanoActivator bundle;

    @Override
    public String getBundleId() {
        return BUNDLE_ID;
    }

    public static VolkanoActivator getBundle() {
        return bundle;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);

        // Set only after super.start returns, so getBundle returns null during the parent start.
        bundle = this;

        getVolkanoContributors();
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);

        bundle = null;
        // Nulls the map rather than clearing it, so callers that keep using getDescriptors after
        // stop receive null.
        descriptors = null;
    }

    private void getVolkanoContributors() {
        List<IConfigurationElement> elements = Extensions.getConfigrationElements(BUNDLE_ID, EXTENSION_POINT_NAME,
                EXTENSION_POINT_ELEMENT);

        for (IConfigurationElement element : elements) {
            // Attribute values are read as plain strings; an attribute absent from the element
            // comes back as null and is stored as it is.
            String id = element.getAttribute(EXTENSION_POINT_ATTR_ID);
            String name = element.getAttribute(EXTENSION_POINT_ATTR_NAME);
            String mode = element.getAttribute(EXTENSION_POINT_ATTR_MODE);
            String location = element.getAttribute(EXTENSION_POINT_ATTR_LOCATION);
            descriptors.put(id, new VolkanoDescriptorImpl(id, name, mode, location));
        }
    }

    /**
     * Returns the live map, so additions made through it go straight into the registry.
     */
    public Map<String, VolkanoDescriptor> getDescriptors() {
        return descriptors;
    }
}
